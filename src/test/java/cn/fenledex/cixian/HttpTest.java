/*
 * Tests both stages of the HTTP error path. CustomGsonConverterFactory unwraps the server's
 * envelope of code, msg and data, returning data or throwing CustomException, and
 * HttpExceptionHandle maps any failure to a ResponseThrowable whose code and message are then
 * shown to the user.
 */
package cn.fenledex.cixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.fenledex.cixian.constants.HttpConstants;
import cn.fenledex.cixian.http.CustomException;
import cn.fenledex.cixian.http.CustomGsonConverterFactory;
import cn.fenledex.cixian.http.HttpError;
import cn.fenledex.cixian.http.HttpExceptionHandle;
import cn.fenledex.cixian.http.ResponseThrowable;

import com.google.gson.JsonParseException;

import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.HttpException;
import retrofit2.Response;

public class HttpTest extends AppTest {

    /**
     * Asks the factory for a String body converter with no annotations and a null Retrofit, then
     * feeds the JSON through it.
     */
    private static Object convert(String json) throws Exception {
        return CustomGsonConverterFactory.create().responseBodyConverter(String.class, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.get("application/json"), json));
    }

    private static void assertRefused(String json, int code, String message) throws Exception {
        try {
            convert(json);
            // Reaching fail means the body was accepted when it should have been refused.
            fail();
        } catch (CustomException e) {
            assertEquals(code, e.getCode());
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void envelopeGivesTheDataOrTheServersMessage() throws Exception {
        // Code 0 with data present yields the data alone.
        assertEquals("abc", convert("{\"code\":0,\"msg\":\"ok\",\"data\":\"abc\"}"));
        // A non-zero code becomes a CustomException carrying the server's code and msg.
        assertRefused("{\"code\":1,\"msg\":\"验证码错误\",\"data\":null}", 1, "验证码错误");
        // Code 0 with null data is refused too, under HTTP_RESPONSE_EMPTY.
        assertRefused("{\"code\":0,\"msg\":\"ok\",\"data\":null}", HttpConstants.HTTP_RESPONSE_EMPTY, "空空如也");
    }

    private static void assertMapped(Throwable failure, int code, String message) {
        ResponseThrowable mapped = HttpExceptionHandle.handle(failure);
        assertEquals(code, mapped.getCode());
        assertEquals(message, mapped.getMessage());
    }

    @Test
    public void failuresMapToTheirCodeAndMessage() {
        // A CustomException keeps its own code and message.
        assertMapped(new CustomException("验证码错误", 1), 1, "验证码错误");
        assertMapped(new ConnectException("refused"), HttpError.CONNECT_ERROR, "refused");
        assertMapped(new SocketTimeoutException("timeout"), HttpError.TIMEOUT_ERROR, "timeout");
        // Connect and timeout failures keep their own message, while parse and unknown failures
        // get fixed text.
        assertMapped(new JsonParseException("bad"), HttpError.PARSE_ERROR, "解析错误");
        assertMapped(new IllegalStateException(), HttpError.UNKNOWN_ERROR, "咦，网络故障了，请检查一下网络吧");
        // An HttpException maps to NETWORK_ERROR and keeps its message, here the one Retrofit
        // builds for a 500 made by Response.error.
        assertMapped(new HttpException(Response.error(500, ResponseBody.create(null, ""))),
                HttpError.NETWORK_ERROR, "HTTP 500 Response.error()");
    }
}

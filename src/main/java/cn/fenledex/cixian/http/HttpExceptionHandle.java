/*
 * Maps any request failure to a ResponseThrowable carrying an app error code and a display
 * message. The checks run in order and the first matching type wins: Retrofit HTTP errors,
 * timeouts, connection failures, JSON parse errors, server-reported CustomExceptions, then
 * everything else.
 */
package cn.fenledex.cixian.http;

import cn.fenledex.cixian.event.TokenEvent;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 自定义 HTTP 请求方式异常
 */
public class HttpExceptionHandle {

    public static ResponseThrowable handle(Throwable throwable) {
        if (throwable instanceof HttpException) {
            ResponseThrowable ex = new ResponseThrowable(throwable, HttpError.NETWORK_ERROR);
            // A 401 status also posts TokenEvent(true) on the default EventBus so that subscribers
            // can react to an expired login. Other statuses keep the exception's own message but
            // still use NETWORK_ERROR.
            if (((HttpException) throwable).code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                ex.setMessage("登录已过期");
                EventBus.getDefault().post(new TokenEvent(true));
            } else {
                ex.setMessage(throwable.getMessage());
            }
            return ex;
        } else if (throwable instanceof SocketTimeoutException) {
            ResponseThrowable ex = new ResponseThrowable(throwable, HttpError.TIMEOUT_ERROR);
            ex.setMessage(throwable.getMessage());
            return ex;
        } else if (throwable instanceof ConnectException) {
            ResponseThrowable ex = new ResponseThrowable(throwable, HttpError.CONNECT_ERROR);
            ex.setMessage(throwable.getMessage());
            return ex;
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException) {
            ResponseThrowable ex = new ResponseThrowable(throwable, HttpError.PARSE_ERROR);
            // Both Gson and org.json parse failures get PARSE_ERROR (1001) and a fixed message,
            // hiding the parser's text.
            ex.setMessage("解析错误");
            return ex;
        } else if (throwable instanceof CustomException) {
            // Keeps the server's own code instead of an HttpError constant, for example 2001 or
            // the converter's 4000.
            ResponseThrowable ex = new ResponseThrowable(throwable, ((CustomException) throwable).getCode());
            ex.setMessage(throwable.getMessage());
            return ex;
        } else {
            // Catches anything not matched above. For example, an UnknownHostException is neither
            // a ConnectException nor a SocketTimeoutException, so it ends here with UNKNOWN_ERROR
            // (1000).
            ResponseThrowable ex = new ResponseThrowable(throwable, HttpError.UNKNOWN_ERROR);
            ex.setMessage("咦，网络故障了，请检查一下网络吧");
            return ex;
        }
    }
}

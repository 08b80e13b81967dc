/*
 * A Retrofit converter that reads a response body as a ResultData envelope and returns only its
 * data. A nonzero code, or success with null data, becomes a CustomException. Trailing content
 * after the JSON is rejected, and the body is closed on every path.
 */
package cn.fenledex.cixian.http;

import cn.fenledex.cixian.constants.HttpConstants;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class CustomResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<ResultData<T>> adapter;

    CustomResponseBodyConverter(Gson gson, TypeAdapter<ResultData<T>> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            ResultData<T> result = adapter.read(jsonReader);
            // Rejects a body whose envelope parsed but which has more JSON after it.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            // For example, code 2001 with msg "x" throws CustomException("x", 2001).
            // HttpExceptionHandle later keeps that 2001 as the error code.
            if (result.getCode() != HttpConstants.HTTP_RESPONSE_SUCCESS) {
                throw new CustomException(result.getMsg(), result.getCode());
            } else if (null == result.getData()) {
                // A success response with null data becomes code 4000 (HTTP_RESPONSE_EMPTY), so
                // subscribers never receive a null item.
                throw new CustomException("空空如也", HttpConstants.HTTP_RESPONSE_EMPTY);
            } else {
                return result.getData();
            }
        } finally {
            value.close();
        }
    }
}

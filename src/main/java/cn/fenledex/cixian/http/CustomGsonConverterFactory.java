/*
 * Makes Retrofit read every response body as a ResultData envelope around the requested type. It
 * then hands the typed Gson adapter to CustomResponseBodyConverter. The private constructor leaves
 * create() with a default Gson as the only way to build one.
 */
package cn.fenledex.cixian.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 按 ResultData 解析返回值的 Gson 转换工厂
 */
public class CustomGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // TypeToken.getParameterized wraps the body type Retrofit asks for, so a
        // CheckVersionEntity body is parsed as ResultData<CheckVersionEntity>; the cast only
        // changes the static type.
        TypeAdapter<ResultData<Object>> adapter = (TypeAdapter<ResultData<Object>>) gson.getAdapter(
                TypeToken.getParameterized(ResultData.class, type));
        return new CustomResponseBodyConverter<>(gson, adapter);
    }
}

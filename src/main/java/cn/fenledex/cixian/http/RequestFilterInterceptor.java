/*
 * OkHttp interceptor that copies the stored token into a token header on every outgoing request
 * before passing it down the chain; header() replaces any earlier value rather than adding a
 * second one.
 */
package cn.fenledex.cixian.http;

import cn.fenledex.cixian.utils.SystemUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上登录后保存的 token
 */
public class RequestFilterInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("token", SystemUtil.getToken())
                .build();
        return chain.proceed(request);
    }
}

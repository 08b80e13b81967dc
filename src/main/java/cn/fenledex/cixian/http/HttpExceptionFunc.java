/*
 * An RxJava error mapper for onErrorResumeNext. It replaces any upstream error with the
 * ResponseThrowable built by HttpExceptionHandle and re-emits it as an error.
 */
package cn.fenledex.cixian.http;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class HttpExceptionFunc<T> implements Function<Throwable, Observable<T>> {
    /**
     * 处理出错
     *
     * @param throwable 错误
     * @return 对错误的拦截错误，发送给观察者
     */
    @Override
    public Observable<T> apply(Throwable throwable) {
        return Observable.error(HttpExceptionHandle.handle(throwable));
    }
}

/*
 * An error hook for onErrorResumeNext. apply runs the overridable call for side effects, then
 * re-emits the same throwable unchanged.
 */
package cn.fenledex.cixian.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class HttpFailFunc<T> implements Function<Throwable, ObservableSource<? extends T>> {

    @Override
    public final ObservableSource<? extends T> apply(Throwable throwable) {
        // apply is final, so subclasses customise only call, and the error always still reaches
        // subscribers.
        call(throwable);
        return Observable.error(throwable);
    }

    /**
     * 处理错误
     */
    public void call(Throwable throwable) {

    }

}

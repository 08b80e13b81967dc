/*
 * A pass-through map step. apply runs the overridable call, which is empty by default, on each
 * result and returns the result unchanged.
 */
package cn.fenledex.cixian.http;

import io.reactivex.functions.Function;

public class HttpSuccessFunc<T> implements Function<T, T> {

    @Override
    public final T apply(T result) {
        call(result);
        return result;
    }

    /**
     * 处理结果
     */
    public void call(T result) {

    }

}

/*
 * A callback that receives a failed request as a ResponseThrowable.
 */
package cn.fenledex.cixian.http;

/**
 * 请求失败回调方法
 */
public interface HttpErrorListener {
    void onError(ResponseThrowable responseThrowable);
}

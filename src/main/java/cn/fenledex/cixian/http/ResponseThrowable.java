/*
 * Checked exception that wraps the original failure with a numeric code and a user-facing message
 * set separately.
 */
package cn.fenledex.cixian.http;

/**
 * 交给观察者的请求异常，message 为给用户看的提示
 */
public class ResponseThrowable extends Exception {

    private final int code;

    private String message;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns only what setMessage stored, so it is null until then and never falls back to the
     * wrapped cause's text.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}

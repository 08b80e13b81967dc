/*
 * Unchecked error that carries the server's business code next to its message, readable through
 * getCode.
 */
package cn.fenledex.cixian.http;

/**
 * 服务器返回的业务错误
 */
public class CustomException extends RuntimeException {

    private final int code;

    public CustomException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Generic response envelope; Gson fills code, msg and data by field, so the class has getters
 * only.
 */
package cn.fenledex.cixian.http;

/**
 * 接口返回的统一格式 {code, msg, data}
 */
public class ResultData<T> {

    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

package cn.fenledex.cixian.constants;

/**
 * 请求参数常量
 */
public class HttpConstants {

    /**
     * 请求成功（Success）：后台返回的具体值
     */
    public static final int HTTP_RESPONSE_SUCCESS = 0;

    /**
     * 请求的数据为空
     */
    public static final int HTTP_RESPONSE_EMPTY = 4000;

    /**
     * HTTP 请求 TOKEN 失效
     */
    public static final int HTTP_RESPONSE_TOKEN_INVALID = 2001;
}

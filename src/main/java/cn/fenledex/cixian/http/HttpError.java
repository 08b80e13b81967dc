package cn.fenledex.cixian.http;

/**
 * 网络请求过程中的异常
 */
public class HttpError {

    /**
     * 	未知错误
     */
    public static final int UNKNOWN_ERROR = 1000;

    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1001;

    /**
     * 网络错误
     */
    public static final int NETWORK_ERROR = 1002;

    /**
     * 请求超时
     */
    public static final int TIMEOUT_ERROR = 1003;

    /**
     * 服务器连接错误
     */
    public static final int CONNECT_ERROR = 1004;
}

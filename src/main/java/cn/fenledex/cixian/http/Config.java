/*
 * Holds the API base URL. init reads the system property cixian.api and falls back to a built-in
 * default. Until init runs, getApiServerUrl returns null.
 */
package cn.fenledex.cixian.http;

public final class Config {

    public static Config Instance = new Config();

    private String mApiServerUrl;

    private Config() {
    }

    public void init() {
        // 系统属性 cixian.api 可指向别的服务器（如本机的接口替身）
        mApiServerUrl = System.getProperty("cixian.api", "http://203.0.113.10:1323/api/");
    }

    public String getApiServerUrl() {
        return mApiServerUrl;
    }
}

package cn.fenledex.cixian.http;

public final class Config {

    public static Config Instance = new Config();

    private String mApiServerUrl;

    private Config() {
    }

    public void init() {
        mApiServerUrl = "http://203.0.113.10:1323/api/";
    }

    public String getApiServerUrl() {
        return mApiServerUrl;
    }
}

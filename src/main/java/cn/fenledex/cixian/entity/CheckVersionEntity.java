/*
 * The server's latest version; AboutActivity compares versionCode with the installed build and
 * shows versionName.
 */
package cn.fenledex.cixian.entity;

public class CheckVersionEntity {

    private int versionCode;
    private String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}

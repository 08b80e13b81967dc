/*
 * One banner entry carrying a url, read back through its only getter.
 */
package cn.fenledex.cixian.entity;

public class BannerEntity {

    private String url;

    public String getUrl() {
        return url;
    }
}

/*
 * Customer-service contact data: the QR code content and an account name, both read-only once
 * parsed.
 */
package cn.fenledex.cixian.entity;

public class QrCodeEntity {

    // 二维码内容
    private String qrcode;
    // 客服微信号
    private String weixin;

    public String getQrcode() {
        return qrcode;
    }

    public String getWeixin() {
        return weixin;
    }
}

/*
 * Holds one order's values as plain strings set one by one; only content and total_fee can be read
 * back from it.
 */
package com.velmenex.android.alipay;

/**
 * 支付宝订单：XmlStringReader 从服务器返回的订单 XML 中读出的各项
 */
public class Order {
    private String content;
    private String partner;
    private String seller;
    private String out_trade_no;
    private String subject;
    private String body;
    /**
     * The amount stays text exactly as it was set; nothing here parses or checks it.
     */
    private String total_fee;
    private String notify_url;
    /**
     * sign and sign_type are stored with no getter, so no method here reads them back.
     */
    private String sign;
    private String sign_type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }
}

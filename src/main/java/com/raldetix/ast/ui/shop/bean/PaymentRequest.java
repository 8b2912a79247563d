/*
 * Carries one payment request: order number, amount, subject and body text, channel, app id,
 * client IP and an extra map of string pairs. All values, amount included, are strings. There are
 * no setters, so values come only from whatever fills the fields directly.
 */
package com.raldetix.ast.ui.shop.bean;

import java.util.Map;

/**
 * The fields of a payment request, named as the payment API names its form fields.
 */
public class PaymentRequest {
    private String order_no;
    private String amount;
    private String subject;
    private String body;
    private String channel;
    private String app_id;
    private String client_ip;
    private Map<String, String> extra;

    public String getOrder_no() {
        return order_no;
    }

    public String getAmount() {
        return amount;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getChannel() {
        return channel;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}

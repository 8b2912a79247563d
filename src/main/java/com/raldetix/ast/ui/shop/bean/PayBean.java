/*
 * The head gives the response code and message of the payment call, while the body is a plain
 * string rather than a nested object, so reading it needs no further parsing.
 */
package com.raldetix.ast.ui.shop.bean;

/**
 * The reply to paying orders; the body is the message shown after a successful payment.
 */
public class PayBean {
    private HeadBean head;
    private String body;

    public HeadBean getHead() {
        return head;
    }

    public String getBody() {
        return body;
    }

    public static class HeadBean {
        private String respCode;
        private String respContent;

        public String getRespCode() {
            return respCode;
        }

        public String getRespContent() {
            return respContent;
        }
    }
}

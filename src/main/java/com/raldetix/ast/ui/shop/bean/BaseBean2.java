/*
 * Has the same head shape as BaseBean but its own nested HeadBean type, so the two heads are not
 * interchangeable in code.
 */
package com.raldetix.ast.ui.shop.bean;

/**
 * The reply envelope for calls whose body is a single string, such as a message or a new id.
 */
public class BaseBean2 {
    private HeadBean head;
    /**
     * Null when the reply has no body.
     */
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

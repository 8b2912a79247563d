/*
 * Used when only the outcome of a call matters. The head carries a code and a message as strings,
 * and no code is mapped or interpreted here.
 */
package com.raldetix.ast.ui.shop.bean;

/**
 * The reply envelope read only for its head and to check that a body is present. The body is
 * left as whatever Gson makes of it (a map, a list, a string or a number), so any reply parses.
 */
public class BaseBean {
    private HeadBean head;
    /**
     * Typed as Object, so without a cast a null check is all a caller can do with it.
     */
    private Object body;

    public HeadBean getHead() {
        return head;
    }

    public Object getBody() {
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

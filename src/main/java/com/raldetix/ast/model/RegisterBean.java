/*
 * Reply with the usual head plus a body that is a single String rather than an object.
 */
package com.raldetix.ast.model;

//注册、改密码等接口返回的数据  body 是一段提示文字
public class RegisterBean {
    private HeadBean head;
    /**
     * Null when the reply carries no body text.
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

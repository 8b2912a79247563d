/*
 * Holds a bank list reply: a head with a response code and a message, next to a body that is
 * itself the list of bank name and code pairs, not an object wrapping rows.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class BankListBean {
    private HeadBean head;
    private List<BodyBean> body;

    public HeadBean getHead() {
        return head;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class HeadBean {
        /**
         * The code is text, so callers compare it with equals.
         */
        private String respCode;
        private String respContent;

        public String getRespCode() {
            return respCode;
        }

        public String getRespContent() {
            return respContent;
        }
    }

    public static class BodyBean {
        private String bankName;
        private String bankCode;

        public String getBankName() {
            return bankName;
        }

        public String getBankCode() {
            return bankCode;
        }
    }
}

package com.raldetix.ast.ui.my.bean;

import java.util.List;

/**
 * Wraps a list of return reasons read from JSON. There are no setters, and the list is null when
 * the reply lacks a body.
 */
public class ReturnResonBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * One return reason: the text shown and the code sent.
     */
    public static class BodyBean {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}

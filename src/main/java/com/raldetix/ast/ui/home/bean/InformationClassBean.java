package com.raldetix.ast.ui.home.bean;

import java.util.List;

/**
 * The information types; each type id opens one tab.
 */
public class InformationClassBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}

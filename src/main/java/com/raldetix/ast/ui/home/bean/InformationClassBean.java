/*
 * Gson target for the list of information types, each with an id and a name.
 */
package com.raldetix.ast.ui.home.bean;

import java.util.List;

/**
 * The information types; each type id opens one tab, named by the type's name.
 */
public class InformationClassBean {
    private List<BodyBean> body;

    /**
     * Null when the response carries no body.
     */
    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

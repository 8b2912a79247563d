package com.raldetix.ast.ui.my.bean;

import java.util.List;

/**
 * Maps a reply whose body is directly a list of user kinds, each a type code and display name,
 * read from JSON with getters only.
 */
public class TypeClassBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * One kind of user to sign in as; type "6" is a parent.
     */
    public static class BodyBean {
        private String type;
        private String typeName;

        public String getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}

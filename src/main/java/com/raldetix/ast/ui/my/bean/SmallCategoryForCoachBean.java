package com.raldetix.ast.ui.my.bean;

import java.util.List;

/**
 * Carries the same id and name pairs as the sub-category reply, but here body itself is the list,
 * with no rows wrapper.
 */
public class SmallCategoryForCoachBean {
    private List<BodyBean> body;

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

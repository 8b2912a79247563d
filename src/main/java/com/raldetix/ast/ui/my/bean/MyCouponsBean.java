/*
 * Holds the user's coupons as a plain list body, each with only a name and an intro line to show.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class MyCouponsBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String name;
        private String intro;

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }
    }
}

/*
 * Holds the forum boards as a plain list body, each with its id, name, intro, picture, and theme
 * and post counts.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class MyForumBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * One forum board; the counts are shown as text.
     */
    public static class BodyBean {
        private String id;
        private String name;
        private String intro;
        private String imgUrl;
        /**
         * Both counts are strings, so parse them before adding: "3" + "4" as strings gives "34",
         * not 7.
         */
        private String themeNum;
        private String postNum;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getThemeNum() {
            return themeNum;
        }

        public String getPostNum() {
            return postNum;
        }
    }
}

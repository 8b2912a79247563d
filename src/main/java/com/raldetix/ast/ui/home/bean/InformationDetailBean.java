/*
 * Gson target for a single article, with its title, content, creation time and views read through
 * getters.
 */
package com.raldetix.ast.ui.home.bean;

/**
 * One information article. content is HTML and createTime a millisecond timestamp kept as a
 * string.
 */
public class InformationDetailBean {
    /**
     * body stays null if the response has no body object, so callers must check it before reading.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String title;
        private String content;
        private String createTime;
        private String views;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getViews() {
            return views;
        }
    }
}

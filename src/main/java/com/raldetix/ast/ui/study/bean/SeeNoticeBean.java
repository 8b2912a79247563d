/*
 * Maps a reply whose body is a bare list of notices, each with a title, text, publisher and
 * creation time, all kept as strings.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_classNotice/doReadClassNoticeListStu: one page of the notices sent to the
 * student's classes; the body is the list itself.
 */
public class SeeNoticeBean {

    /**
     * A plain list with no rows wrapper, unlike SeeNoticeTeacherBean; null when the reply has no
     * body.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String title;
        private String content;
        private String publisher;
        /**
         * Epoch milliseconds as a string; may be empty.
         */
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}

/*
 * Maps a reply whose body wraps the notices in a rows list; each row carries the class a notice
 * went to instead of a publisher.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_classNotice/doReadClassNoticeList: one page of the notices a teacher published.
 */
public class SeeNoticeTeacherBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Null when the reply leaves rows out, so callers must check it before iterating.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String title;
            private String content;
            /**
             * Names the receiving class, where the student-side SeeNoticeBean has publisher
             * instead.
             */
            private String className;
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

            public String getClassName() {
                return className;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}

/*
 * Maps a page of the student's own records as body, rows and one RowsBean per task, carrying the
 * task's title, text and time, the attached file, the handed-in design, its comment and the start
 * link.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_submitJob/doReadSubmitJobListStu: one page of the student's homework records.
 */
public class StudentJobRecord {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * An empty designUrl means nothing was handed in yet; an empty comment means the work is
         * not graded yet. href is the link that starts the task.
         */
        public static class RowsBean {
            private String id;
            private String designType;
            private String title;
            private String content;
            /**
             * Epoch milliseconds.
             */
            private long createTime;
            private String filePath;
            /**
             * The field has no default, so an absent value arrives as null as well as empty; a
             * not-handed-in check should cover both.
             */
            private String designUrl;
            private String comment;
            /**
             * Read only through gethref; there is no getHref accessor.
             */
            private String href;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            /**
             * A primitive long, unlike the String createTime in the other beans, so an absent
             * value reads as 0 rather than null.
             */
            public long getCreateTime() {
                return createTime;
            }

            public String getFilePath() {
                return filePath;
            }

            public String getDesignUrl() {
                return designUrl;
            }

            public String getComment() {
                return comment;
            }

            /**
             * Named with a lower-case h, as the record screen calls it.
             */
            public String gethref() {
                return href;
            }

            public String getId() {
                return id;
            }

            public String getDesignType() {
                return designType;
            }
        }
    }
}

/*
 * Maps a submission page as body, rows and one RowsBean per student, holding the student's name
 * and photo together with the handed-in file's address and type and the grading comment.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_submitJob/doReadSubmitJobList: one page of a class's submissions for one task.
 */
public class StudentJobList1Bean {

    /**
     * Null when the reply has no body, and getRows cannot be reached then.
     */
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
         * An empty designUrl means the student has not handed in yet; an empty comment means the
         * submission is not graded yet. designType is the file's dot-prefixed extension.
         */
        public static class RowsBean {
            private String id;
            private String studentName;
            private String studentPhoto;
            private String designUrl;
            /**
             * For a file named work.png this holds ".png", dot included.
             */
            private String designType;
            /**
             * The field has no default, so a missing comment arrives as null rather than empty; an
             * ungraded check should cover both.
             */
            private String comment;

            public String getId() {
                return id;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getStudentPhoto() {
                return studentPhoto;
            }

            public String getDesignUrl() {
                return designUrl;
            }

            public String getDesignType() {
                return designType;
            }

            public String getComment() {
                return comment;
            }
        }
    }
}

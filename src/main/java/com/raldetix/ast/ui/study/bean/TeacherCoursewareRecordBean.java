/*
 * Maps a courseware page as body, rows and one RowsBean per item; unlike the student-side
 * StudyCoursewareRecordBean, the items sit under a rows wrapper and name a class instead of a
 * publisher.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_classroomCourseware/doReadClassroomCoursewareList: one page of the courseware a
 * teacher sent to classes.
 */
public class TeacherCoursewareRecordBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Null when the reply leaves rows out.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * fileType ends in "pdf", "mp4" or "mp3".
         */
        public static class RowsBean {
            private String title;
            private String describe;
            private String className;
            /**
             * Kept as a string, with no parsing here.
             */
            private String createTime;
            private String fileUrl;
            /**
             * Uses the same three endings as StudyCoursewareRecordBean, so one type check can
             * serve both lists.
             */
            private String fileType;

            public String getTitle() {
                return title;
            }

            public String getDescribe() {
                return describe;
            }

            public String getClassName() {
                return className;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public String getFileType() {
                return fileType;
            }
        }
    }
}

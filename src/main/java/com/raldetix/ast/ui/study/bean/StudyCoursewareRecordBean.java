/*
 * Maps a reply whose body is a bare list of courseware items, each with a title, description,
 * publisher, creation time and the file's address and type.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_classroomCourseware/doReadClassroomCoursewareListStu as the courseware record
 * reads it: one page of the courseware sent to the student; the body is the list itself.
 */
public class StudyCoursewareRecordBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * fileType ends in "pdf", "mp4" or "mp3".
     */
    public static class BodyBean {
        private String title;
        private String describe;
        private String publisher;
        /**
         * A string here, not a number; any conversion to a date is left to the caller.
         */
        private String createTime;
        private String fileUrl;
        /**
         * Only the ending is fixed, so endsWith("pdf") identifies a type where equals may not.
         */
        private String fileType;

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getPublisher() {
            return publisher;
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

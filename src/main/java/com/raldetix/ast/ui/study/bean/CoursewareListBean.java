/*
 * Holds one page of the list as a reply with only a body; each entry has a title, creation time,
 * description and file address.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_classroomCourseware/doReadClassroomCoursewareListStu: one page of the courseware
 * pushed to the student's classes; the body is the list itself.
 */
public class CoursewareListBean {

    /**
     * Stays null when absent, so a missing body reads differently from an empty page.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String title;
        /**
         * Creation time as the server sends it, formatted by DateUtils for display.
         */
        private String createTime;
        private String describe;
        /**
         * fileUrl is a single address per entry, held as sent.
         */
        private String fileUrl;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDescribe() {
            return describe;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }
}

/*
 * Holds one parsed reply as a head, with the response code and message, and a body with the list
 * of tutor offers. Every class here is read-only: the fields are private with no setters, so only
 * reflection can fill them. Each getter returns null for a field that was never filled.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_teacherReservation/doReadTeacherReservationList: one page of tutors offering
 * appointments.
 */
public class ApointmentBean {

    private HeadBean head;
    private BodyBean body;

    public HeadBean getHead() {
        return head;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class HeadBean {
        private String respCode;
        private String respContent;

        public String getRespCode() {
            return respCode;
        }

        public String getRespContent() {
            return respContent;
        }
    }

    public static class BodyBean {
        /**
         * Stays null unless filled, so callers check it before iterating.
         */
        private List<TeacherReservationListBean> teacherReservationList;

        public List<TeacherReservationListBean> getTeacherReservationList() {
            return teacherReservationList;
        }

        public static class TeacherReservationListBean {
            private String id;
            private String teacherUrl;
            private String teacherName;
            /**
             * Price and sales count are strings as sent, not numbers; parse them before any
             * arithmetic.
             */
            private String price;
            private String salesVolume;

            public String getId() {
                return id;
            }

            public String getTeacherUrl() {
                return teacherUrl;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getPrice() {
                return price;
            }

            public String getSalesVolume() {
                return salesVolume;
            }
        }
    }
}

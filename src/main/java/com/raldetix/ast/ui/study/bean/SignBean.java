/*
 * Models the sign-up reply as a head with the response code and text, and a body that joins three
 * parts: a mobile-verify flag, one TeacherReservationBean with the place and price, and the list
 * of scheduled sessions. All values are strings with no defaults, so callers need both a head
 * check and null checks.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_teacherReservation/doTeacherReservation1: the training to sign up for, with its
 * teacher's address and the course schedule.
 */
public class SignBean {

    /**
     * Head and body are independent fields; nothing here stops a body from being read when
     * respCode reports a failure.
     */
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
        private String mobileVerify;
        private TeacherReservationBean teacherReservation;
        private List<CurriculumSchedulesBean> curriculumSchedules;

        public String getMobileVerify() {
            return mobileVerify;
        }

        public TeacherReservationBean getTeacherReservation() {
            return teacherReservation;
        }

        public List<CurriculumSchedulesBean> getCurriculumSchedules() {
            return curriculumSchedules;
        }

        /**
         * A different class from TrainBean.BodyBean.TeacherReservationBean despite the same simple
         * name, and not Serializable, so imports must name the right outer class.
         */
        public static class TeacherReservationBean {
            private String id;
            private String provinceName;
            private String cityName;
            private String areaName;
            private String address;
            private String mainImgUrl;
            /**
             * Kept as a string, so any arithmetic needs parsing by the caller.
             */
            private String price;

            public String getId() {
                return id;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getAddress() {
                return address;
            }

            public String getMainImgUrl() {
                return mainImgUrl;
            }

            public String getPrice() {
                return price;
            }
        }

        public static class CurriculumSchedulesBean {
            private String className;
            /**
             * Named dateStr here, while the schedule entries in TrainDetailBean use date.
             */
            private String dateStr;
            private String time;

            public String getClassName() {
                return className;
            }

            public String getDateStr() {
                return dateStr;
            }

            public String getTime() {
                return time;
            }
        }
    }
}

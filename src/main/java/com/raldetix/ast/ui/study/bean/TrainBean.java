/*
 * Models the booking reply as a head with a response code and text, and a body that collects the
 * slot (date, weekday, part of day, time span, hours), the user's address in PersonalInforBean and
 * the teacher's offer in TeacherReservationBean. Only the body side is Serializable, so the head
 * stays behind when the body is handed on. All values are strings without defaults, so numbers
 * need parsing and missing keys read as null.
 */
package com.raldetix.ast.ui.study.bean;

import java.io.Serializable;

/**
 * Reply of app_teacherReservation/doTeacherReservation2: the booked tutoring slot to confirm.
 * The body is handed to ConfirmList2Activity in a Bundle, so it and its parts are Serializable.
 */
public class TrainBean {

    /**
     * The head is neither Serializable nor part of the body, so a screen that only receives the
     * body cannot read respCode.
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

    /**
     * Serializable together with both nested types, so Java serialization can write the whole
     * body; adding a field of a type that is not Serializable would make writing it fail at
     * runtime.
     */
    public static class BodyBean implements Serializable {
        /**
         * "1" when the user must still verify a mobile number before ordering.
         */
        private String mobileVerify;
        /**
         * Kept apart from teacherReservation.id; the two are different fields, and nothing here
         * checks one against the other.
         */
        private String teacherArrangeId;
        private String date;
        /**
         * Held as a string next to date, not computed from it.
         */
        private String week;
        /**
         * "上午", "下午" or "晚上".
         */
        private String timeTypeStr;
        private String timeDetail;
        /**
         * Number of hours, parsed as a double.
         */
        private String totalHour;
        private PersonalInforBean personalInfor;
        private TeacherReservationBean teacherReservation;

        public String getMobileVerify() {
            return mobileVerify;
        }

        public String getTeacherArrangeId() {
            return teacherArrangeId;
        }

        public String getDate() {
            return date;
        }

        public String getWeek() {
            return week;
        }

        public String getTimeTypeStr() {
            return timeTypeStr;
        }

        public String getTimeDetail() {
            return timeDetail;
        }

        public String getTotalHour() {
            return totalHour;
        }

        public PersonalInforBean getPersonalInfor() {
            return personalInfor;
        }

        public TeacherReservationBean getTeacherReservation() {
            return teacherReservation;
        }

        /**
         * Address parts only, split into province, city, area and street; joining them is left to
         * callers.
         */
        public static class PersonalInforBean implements Serializable {
            private String provinceName;
            private String cityName;
            private String areaName;
            private String street;

            public String getProvinceName() {
                return provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getStreet() {
                return street;
            }
        }

        /**
         * Shares its simple name with SignBean's TeacherReservationBean, but this one is
         * Serializable and also carries publisher.
         */
        public static class TeacherReservationBean implements Serializable {
            private String id;
            /**
             * Price per hour, parsed as a double.
             */
            private String price;
            private String mainImgUrl;
            private String publisher;

            public String getId() {
                return id;
            }

            public String getPrice() {
                return price;
            }

            public String getMainImgUrl() {
                return mainImgUrl;
            }

            public String getPublisher() {
                return publisher;
            }
        }
    }
}

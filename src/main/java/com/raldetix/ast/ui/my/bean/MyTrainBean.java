/*
 * Holds the trainings the user signed up for, each with its teacher, picture, price, profile, time
 * span, enrolment count, place, collection id, overtime mark and list of lessons. Only
 * CurriculumSchedulesBean is Serializable, so a lesson list can be passed on while a RowsBean
 * itself cannot. To be passed, the list must be held in a type that is Serializable itself, such
 * as ArrayList, since List is not.
 */
package com.raldetix.ast.ui.my.bean;

import java.io.Serializable;
import java.util.List;

public class MyTrainBean {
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
         * One training the user signed up for.
         */
        public static class RowsBean {
            private String id;
            private String teacherName;
            private String mainImgUrl;
            private String price;
            private String trainProfile;
            private String trainTimeInterval;
            private String enrolledNum;
            private String provinceName;
            private String cityName;
            private String areaName;
            private String address;
            private String collectId;
            /**
             * Kept as text like the other marks, so it is compared as a string rather than tested
             * as a boolean.
             */
            private String isOvertime;
            private List<CurriculumSchedulesBean> curriculumSchedules;

            public String getId() {
                return id;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getMainImgUrl() {
                return mainImgUrl;
            }

            public String getPrice() {
                return price;
            }

            public String getTrainProfile() {
                return trainProfile;
            }

            public String getTrainTimeInterval() {
                return trainTimeInterval;
            }

            public String getEnrolledNum() {
                return enrolledNum;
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

            public String getCollectId() {
                return collectId;
            }

            public String getIsOvertime() {
                return isOvertime;
            }

            /**
             * Returns the stored list itself, so changes made through the result show in this row;
             * it is null, not empty, when the response has no lessons.
             */
            public List<CurriculumSchedulesBean> getCurriculumSchedules() {
                return curriculumSchedules;
            }

            /**
             * One lesson of the training; the list goes to the details screen as an intent extra.
             */
            public static class CurriculumSchedulesBean implements Serializable {
                /**
                 * No serialVersionUID is declared, so one is derived from the class; changing
                 * these three fields changes it and breaks reading a copy written before the
                 * change.
                 */
                private String riqi;
                private String shijian;
                private String className;

                public String getRiqi() {
                    return riqi;
                }

                public String getShijian() {
                    return shijian;
                }

                public String getClassName() {
                    return className;
                }
            }
        }
    }
}

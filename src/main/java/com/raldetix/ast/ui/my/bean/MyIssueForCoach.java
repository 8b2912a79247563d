/*
 * Carries a user's published tutor record: its review state and phone, its pictures, its weekly
 * time slots and the offer itself. ProductImagesBean is the only part with setters. App code can
 * therefore rewrite picture entries in the list that getProductImages returns, and that list is
 * the stored one itself. Every other value stays as it was filled in, and any part the response
 * leaves out stays null.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class MyIssueForCoach {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String reviewState;
        private String mobile;
        private List<ProductImagesBean> productImages;
        private List<TeacherArrangesBean> teacherArranges;
        private TeacherReservationBean teacherReservation;

        /**
         * Null when the user has published no tutor record yet.
         */
        public String getReviewState() {
            return reviewState;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * Returns the field itself, so adding or removing entries in the result changes this
         * bean's list; it is null, not empty, when never set.
         */
        public List<ProductImagesBean> getProductImages() {
            return productImages;
        }

        public List<TeacherArrangesBean> getTeacherArranges() {
            return teacherArranges;
        }

        public TeacherReservationBean getTeacherReservation() {
            return teacherReservation;
        }

        /**
         * imageOriginName "0" marks a picture picked on the device and not yet uploaded.
         */
        public static class ProductImagesBean {
            private String imageUrl;
            private String imageOriginName;

            public String getImageUrl() {
                return imageUrl;
            }

            /**
             * The two setters change imageUrl and imageOriginName independently, so nothing here
             * keeps them consistent with each other; whoever changes one decides whether the other
             * must change too.
             */
            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getImageOriginName() {
                return imageOriginName;
            }

            public void setImageOriginName(String imageOriginName) {
                this.imageOriginName = imageOriginName;
            }
        }

        /**
         * timeDetail holds a range as "HH:mm,HH:mm"; day and timeType are numbers as strings.
         */
        public static class TeacherArrangesBean {
            private String day;
            private String timeType;
            /**
             * The range is kept as one string and not checked here; for example "08:00,10:30"
             * splits at the comma into a start of 08:00 and an end of 10:30.
             */
            private String timeDetail;
            private String isReserve;

            public String getDay() {
                return day;
            }

            public String getTimeType() {
                return timeType;
            }

            public String getTimeDetail() {
                return timeDetail;
            }

            public String getIsReserve() {
                return isReserve;
            }
        }

        public static class TeacherReservationBean {
            private String id;
            private String bigCategoryId;
            private String bigCategoryName;
            private String smallCategoryId;
            private String smallCategoryName;
            /**
             * A primitive double, so a missing price reads as 0.0 rather than null, unlike the
             * string fields beside it, and a price of 0.0 cannot be told apart from no price.
             */
            private double price;
            private String teacherDetail;
            private String teacherImgUrl;
            private String teacherImgOriginName;

            public String getId() {
                return id;
            }

            public String getBigCategoryId() {
                return bigCategoryId;
            }

            public String getBigCategoryName() {
                return bigCategoryName;
            }

            public String getSmallCategoryId() {
                return smallCategoryId;
            }

            public String getSmallCategoryName() {
                return smallCategoryName;
            }

            public double getPrice() {
                return price;
            }

            public String getTeacherDetail() {
                return teacherDetail;
            }

            public String getTeacherImgUrl() {
                return teacherImgUrl;
            }

            public String getTeacherImgOriginName() {
                return teacherImgOriginName;
            }
        }
    }
}

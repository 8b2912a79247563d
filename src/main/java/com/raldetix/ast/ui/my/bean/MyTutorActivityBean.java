/*
 * Holds a response whose body is a list of bookings, each with the booker's name, photo, phone,
 * place and training time. Here body is a list itself, so getBody returns the bookings directly
 * and is null, not empty, when the response omits them.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class MyTutorActivityBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * One booking made with the tutor.
     */
    public static class BodyBean {
        private String id;
        private String name;
        private String photo;
        private String mobile;
        private String provinceName;
        private String cityName;
        private String areaName;
        /**
         * The three time fields are stored as given; they are not parsed, combined or checked
         * here.
         */
        private String trainTimeDetail;
        private String trainTimeStr;
        private String trainTimeTypeStr;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getMobile() {
            return mobile;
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

        public String getTrainTimeDetail() {
            return trainTimeDetail;
        }

        public String getTrainTimeStr() {
            return trainTimeStr;
        }

        public String getTrainTimeTypeStr() {
            return trainTimeTypeStr;
        }
    }
}

/*
 * User record from the login reply, held under body with no head declared. It carries identity
 * fields, status flags and an address. Every field is a String, flags included.
 */
package com.raldetix.ast.model;

//登陆接口返回的用户数据
public class LoginBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String id;
        private String type;
        /**
         * A String flag, so comparisons must be made against string values.
         */
        private String infoStatus;
        private String realname;
        private String account;
        private String mobile;
        /**
         * A String flag, so comparisons must be made against string values.
         */
        private String isagree;
        /**
         * Each address level has an id and a display name, the same id and name form used by the
         * area list beans; street is free text.
         */
        private String provinceId;
        private String provinceName;
        private String cityId;
        private String cityName;
        private String areaId;
        private String areaName;
        private String street;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getInfoStatus() {
            return infoStatus;
        }

        public String getRealname() {
            return realname;
        }

        public String getAccount() {
            return account;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIsagree() {
            return isagree;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getStreet() {
            return street;
        }
    }
}

package com.raldetix.ast.ui.my.bean;

/**
 * Carries the stored sales representative application, read from JSON into private fields that
 * have getters only. The body holds the applicant's details, the front and back card photos each
 * as a URL plus a type, and the address as province, city and area id and name pairs followed by a
 * free-text street.
 */
public class SalesmanDetailBean {
    /**
     * Null when the reply has no body; every string inside is also null if its key is absent.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    /**
     * The user's application as sales representative: name, phone, identity card number and the two
     * photos of the card with their file types.
     */
    public static class BodyBean {
        private String id;
        private String aname;
        private String aphone;
        private String idcard;
        /**
         * Photos A and B are kept as separate url and type pairs rather than a list, so each side
         * is read through its own two getters.
         */
        private String imgAurl;
        private String imgAtype;
        private String imgBurl;
        private String imgBtype;
        private String provinceId;
        private String provinceName;
        private String cityId;
        private String cityName;
        private String areaId;
        private String areaName;
        /**
         * The street is free text with no id, unlike the three area levels above it.
         */
        private String street;

        public String getId() {
            return id;
        }

        public String getAname() {
            return aname;
        }

        public String getAphone() {
            return aphone;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getImgAurl() {
            return imgAurl;
        }

        public String getImgAtype() {
            return imgAtype;
        }

        public String getImgBurl() {
            return imgBurl;
        }

        public String getImgBtype() {
            return imgBtype;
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

/*
 * Holds the user's delivery addresses as a list, plus a head with the response code and message.
 * Each address keeps province, city and area both as an id and as a name, along with the street
 * and full address lines.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class MyAddressBean {
    private HeadBean head;
    private List<BodyBean> body;

    public HeadBean getHead() {
        return head;
    }

    public List<BodyBean> getBody() {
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
     * One delivery address; defaultaddrss "1" marks the default one, "0" the others.
     */
    public static class BodyBean {
        private String id;
        private String receiver;
        private String cellphone;
        /**
         * A string, so a postcode's leading zeros are kept.
         */
        private String postcode;
        /**
         * Each region level comes as an id and a name. They are separate strings and nothing here
         * keeps them matched.
         */
        private String provinceid;
        private String provincename;
        private String cityid;
        private String cityname;
        private String areaid;
        private String areaname;
        private String street;
        private String address;
        /**
         * Nothing here ensures that exactly one entry is marked "1", so a search for the default
         * has to handle none or several.
         */
        private String defaultaddrss;

        public String getId() {
            return id;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getPostcode() {
            return postcode;
        }

        public String getProvinceid() {
            return provinceid;
        }

        public String getProvincename() {
            return provincename;
        }

        public String getCityid() {
            return cityid;
        }

        public String getCityname() {
            return cityname;
        }

        public String getAreaid() {
            return areaid;
        }

        public String getAreaname() {
            return areaname;
        }

        public String getStreet() {
            return street;
        }

        public String getAddress() {
            return address;
        }

        public String getDefaultaddrss() {
            return defaultaddrss;
        }
    }
}

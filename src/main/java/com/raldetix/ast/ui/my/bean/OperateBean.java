/*
 * Holds a response whose head carries a code and text and whose body is a list of organisations.
 * Each organisation has its type, name, address, code, manager and phone, print waiting figures
 * and a position. body is a list itself, so getBody is null when the response omits it.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class OperateBean {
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
     * One organisation shown on the map; lon and lat are numbers in strings, empty when unknown.
     */
    public static class BodyBean {
        private String type;
        private String name;
        private String address;
        private String orgCode;
        private String manager;
        private String managerTel;
        private String printWaitTime;
        private String printWaitTotal;
        /**
         * Coordinates must be parsed before use; for example lat "31.23" gives 31.23 with
         * Double.parseDouble, while an empty or null value throws, so an entry with no position
         * has to be skipped first.
         */
        private String lon;
        private String lat;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public String getManager() {
            return manager;
        }

        public String getManagerTel() {
            return managerTel;
        }

        public String getPrintWaitTime() {
            return printWaitTime;
        }

        public String getPrintWaitTotal() {
            return printWaitTotal;
        }

        public String getLon() {
            return lon;
        }

        public String getLat() {
            return lat;
        }
    }
}

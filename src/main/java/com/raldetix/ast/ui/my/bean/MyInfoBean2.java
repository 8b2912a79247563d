/*
 * Holds a response split into a head with a code and text, and a body with the merchant's
 * completion mark and account details. Nothing here sets a field, so each value stays null until
 * something writes the private fields directly. A caller reading getBody().getAppUser() must allow
 * for null at every step.
 */
package com.raldetix.ast.ui.my.bean;

/**
 * The merchant's account.
 */
public class MyInfoBean2 {
    private HeadBean head;
    private BodyBean body;

    public HeadBean getHead() {
        return head;
    }

    public BodyBean getBody() {
        return body;
    }

    /**
     * Each response bean declares its own HeadBean, so this type and the HeadBean of the other
     * beans are separate classes that cannot be assigned to one another, even though their fields
     * match.
     */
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
        private String judgeType;
        private AppUserBean appUser;

        /**
         * "已完善" when the merchant's information is complete, "未完善" when not.
         */
        public String getJudgeType() {
            return judgeType;
        }

        public AppUserBean getAppUser() {
            return appUser;
        }

        public static class AppUserBean {
            private String realname;
            private String mobile;
            private String cardNo;
            private String provinceName;
            private String cityName;
            private String areaName;
            private String street;

            public String getRealname() {
                return realname;
            }

            public String getMobile() {
                return mobile;
            }

            public String getCardNo() {
                return cardNo;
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

            public String getStreet() {
                return street;
            }
        }
    }
}

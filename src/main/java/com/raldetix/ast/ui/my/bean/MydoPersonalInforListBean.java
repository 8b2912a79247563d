/*
 * Holds a response with a head of code and text and a body with the user's saved booking details.
 * These are the nickname, phone and photo, plus an address given as ids and names for province,
 * city and area, and the street. Every field is a string and stays null when the response leaves
 * it out.
 */
package com.raldetix.ast.ui.my.bean;

public class MydoPersonalInforListBean {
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
        private PersonalInforBean personalInfor;

        /**
         * Null when the response has no personalInfor object at all, which differs from an object
         * whose id is null, so callers check this before reading id.
         */
        public PersonalInforBean getPersonalInfor() {
            return personalInfor;
        }

        /**
         * The user's booking details; id is null when none have been saved.
         */
        public static class PersonalInforBean {
            private String id;
            private String nickName;
            private String mobile;
            private String photo;
            /**
             * Each level of the address comes as an id and a name side by side; nothing here ties
             * them together, so one can be set while the other is null.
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

            public String getNickName() {
                return nickName;
            }

            public String getMobile() {
                return mobile;
            }

            public String getPhoto() {
                return photo;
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
}

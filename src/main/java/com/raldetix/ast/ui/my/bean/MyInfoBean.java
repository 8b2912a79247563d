/*
 * Holds what the account screens read about the user in one body, reached through getBody(). Every
 * value is a string, including flags and balances, and the address is split into an id and a name
 * for each region level. No field has a setter, so showing a changed value needs a newly bound
 * object.
 */
package com.raldetix.ast.ui.my.bean;

/**
 * The signed-in user's account: profile, address, balances and bank card.
 */
public class MyInfoBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String account;
        private String nickName;
        private String realname;
        private String firstName;
        /**
         * A code held as text; nothing here maps it to a label.
         */
        private String sex;
        private String photo;
        private String email;
        private String mobile;
        private String mobileVerify;
        private String type;
        /**
         * Compare with "1". A missing value is null and matches no flag.
         */
        private String isagree;
        private String infoStatus;
        private String provinceId;
        private String provinceName;
        private String cityId;
        private String cityName;
        private String areaId;
        private String areaName;
        private String street;
        /**
         * The balances are separate strings and nothing here adds them up. A total must parse each
         * one: "10", "5" and "2" give 17.
         */
        private String gold;
        private String activityGold;
        private String welfareGold;
        /**
         * Points as text, so parse before comparing.
         */
        private String integral;
        /**
         * Two separate strings; nothing here derives one from the other.
         */
        private String containAmount;
        private String usedContainAmount;
        private String znqxPtzw;
        /**
         * Check for null before isEmpty(), because calling isEmpty() on a null field throws.
         */
        private String bankCardId;
        private String bankName;
        private String bankNum;
        private String bankCode;

        public String getAccount() {
            return account;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRealname() {
            return realname;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getSex() {
            return sex;
        }

        public String getPhoto() {
            return photo;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * "1" when the user must first complete a mobile number.
         */
        public String getMobileVerify() {
            return mobileVerify;
        }

        public String getType() {
            return type;
        }

        /**
         * "0" until the user has accepted the agreement, then "1".
         */
        public String getIsagree() {
            return isagree;
        }

        /**
         * "0" while the user's information is incomplete.
         */
        public String getInfoStatus() {
            return infoStatus;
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

        public String getGold() {
            return gold;
        }

        public String getActivityGold() {
            return activityGold;
        }

        public String getWelfareGold() {
            return welfareGold;
        }

        public String getIntegral() {
            return integral;
        }

        public String getContainAmount() {
            return containAmount;
        }

        public String getUsedContainAmount() {
            return usedContainAmount;
        }

        public String getZnqxPtzw() {
            return znqxPtzw;
        }

        /**
         * Empty when the user has no bank card.
         */
        public String getBankCardId() {
            return bankCardId;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankNum() {
            return bankNum;
        }

        public String getBankCode() {
            return bankCode;
        }
    }
}

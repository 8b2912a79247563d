/*
 * Holds the print settlement reply. Its body carries the chosen centre, print and freight types,
 * money and print-hour figures, the design to print, the delivery address, postage templates per
 * province and the user's discounts. The body and every nested type are Serializable, so the whole
 * tree can be put into an intent as one extra. All getters are read-only, so the confirm screen
 * can read the settlement but not change it.
 */
package com.raldetix.ast.ui.my.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The print settlement; its body goes to the confirm screen as an intent extra.
 */
public class ConfirmPrintOrderBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    /**
     * Java serialization writes nested fields too, so every nested type must stay Serializable, or
     * passing the body on fails at runtime.
     */
    public static class BodyBean implements Serializable {
        private String mobileVerify;
        private String orgId;
        /**
         * printType and freightType are codes kept as text; compare them with equals.
         */
        private String printType;
        private String freightType;
        /**
         * totalMoney, freePrintHour and price are numbers held in strings; any sum or comparison
         * needs parsing first.
         */
        private String totalMoney;
        private String freePrintHour;
        private String price;
        private DesignResultBean designResult;
        private ShoppingAddresseBean shoppingAddresse;
        /**
         * Both lists are null rather than empty when the reply leaves them out, so check before
         * iterating.
         */
        private List<FreightTemplatesBean> freightTemplates;
        private List<MyDiscountsListBean> myDiscountsList;

        /**
         * "1" when the user must first complete a mobile number.
         */
        public String getMobileVerify() {
            return mobileVerify;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getPrintType() {
            return printType;
        }

        public String getFreightType() {
            return freightType;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public String getFreePrintHour() {
            return freePrintHour;
        }

        public String getPrice() {
            return price;
        }

        public DesignResultBean getDesignResult() {
            return designResult;
        }

        public ShoppingAddresseBean getShoppingAddresse() {
            return shoppingAddresse;
        }

        public List<FreightTemplatesBean> getFreightTemplates() {
            return freightTemplates;
        }

        public List<MyDiscountsListBean> getMyDiscountsList() {
            return myDiscountsList;
        }

        public static class DesignResultBean implements Serializable {
            private String id;
            private String name;
            private String mainImage;
            /**
             * printHour is text while discountsNum is an int, so comparing the two needs a parse
             * first.
             */
            private String printHour;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMainImage() {
                return mainImage;
            }

            public String getPrintHour() {
                return printHour;
            }
        }

        public static class ShoppingAddresseBean implements Serializable {
            private String id;
            private String receiver;
            private String mobile;
            private String provinceName;
            private String cityName;
            private String areaName;
            /**
             * The address arrives split into parts, and nothing here joins them, so a caller
             * builds any full address line itself.
             */
            private String street;

            public String getId() {
                return id;
            }

            public String getReceiver() {
                return receiver;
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

            public String getStreet() {
                return street;
            }
        }

        /**
         * Postage for one province; ordFee is the ordinary and speFee the express fee, as numbers
         * in strings.
         */
        public static class FreightTemplatesBean implements Serializable {
            private String province;
            private String ordFee;
            /**
             * Each fee must be parsed before use, and a null or non-numeric value makes that parse
             * throw.
             */
            private String speFee;

            public String getProvince() {
                return province;
            }

            public String getOrdFee() {
                return ordFee;
            }

            public String getSpeFee() {
                return speFee;
            }
        }

        /**
         * A discount of discountsNum free print hours.
         */
        public static class MyDiscountsListBean implements Serializable {
            private String id;
            private String discountsName;
            /**
             * A primitive int, so it reads 0, not null, when the reply omits it.
             */
            private int discountsNum;

            public String getId() {
                return id;
            }

            public String getDiscountsName() {
                return discountsName;
            }

            public int getDiscountsNum() {
                return discountsNum;
            }
        }
    }
}

/*
 * Parses the settlement reply for a single product and carries its own head, so the response code
 * can be checked on the same object that holds the data. The body brings together the address, a
 * freight table keyed by province name strings, the product lines and the points balance. Nothing
 * is computed here; every total is read as sent.
 */
package com.raldetix.ast.ui.shop.bean;

import java.util.List;

/**
 * The settlement of a "buy now" product: the default address, the freight per province, the
 * product lines and the user's points. Amounts that the screen computes with are numbers; the
 * others are kept as the strings the server sends.
 */
public class DoBuyNowsettlementBean {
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
        /**
         * Kept as a string, so its meaning rests on comparing it with values the server defines.
         */
        private String mobileVerify;
        /**
         * A primitive boolean, so a missing key reads as false.
         */
        private boolean haveCenterProduct;
        /**
         * A double that reads as 0 when absent. deductionPercentage beside it stays a string and
         * must be parsed before any arithmetic with this value.
         */
        private double totalIntegral;
        private String deductionPercentage;
        /**
         * Null when the reply has no address, so screens reading its fields must check it first.
         */
        private ShoppingAddresseBean shoppingAddresse;
        /**
         * One entry per province, with ordFee and speFee as strings. Nothing here links an entry
         * to the address, so matching one needs a string comparison of province with provinceName,
         * then parsing the chosen fee.
         */
        private List<FreightTemplatesBean> freightTemplates;
        private List<SettlementResultsBean> settlementResults;

        public String getMobileVerify() {
            return mobileVerify;
        }

        public boolean isHaveCenterProduct() {
            return haveCenterProduct;
        }

        public double getTotalIntegral() {
            return totalIntegral;
        }

        public String getDeductionPercentage() {
            return deductionPercentage;
        }

        public ShoppingAddresseBean getShoppingAddresse() {
            return shoppingAddresse;
        }

        public List<FreightTemplatesBean> getFreightTemplates() {
            return freightTemplates;
        }

        public List<SettlementResultsBean> getSettlementResults() {
            return settlementResults;
        }

        public static class ShoppingAddresseBean {
            private String id;
            private String receiver;
            private String mobile;
            private String provinceName;
            private String cityName;
            private String areaName;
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

        public static class FreightTemplatesBean {
            private String province;
            private String ordFee;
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

        public static class SettlementResultsBean {
            private String productName;
            private String mainImage;
            /**
             * price is a string while totalPrice is a double, so only totalPrice can be summed
             * without parsing.
             */
            private String price;
            private double totalPrice;
            /**
             * The flag is kept as the raw string from the server. It is never turned into a
             * boolean here, so callers compare strings.
             */
            private String isDeduction;
            private String maxDeductionPrice;
            /**
             * The chosen specification arrives as a single string per line, not as a structured
             * list.
             */
            private String specifications;
            /**
             * An int quantity that reads as 0 when absent.
             */
            private int total;

            public String getProductName() {
                return productName;
            }

            public String getMainImage() {
                return mainImage;
            }

            public String getPrice() {
                return price;
            }

            public double getTotalPrice() {
                return totalPrice;
            }

            public String getIsDeduction() {
                return isDeduction;
            }

            public String getMaxDeductionPrice() {
                return maxDeductionPrice;
            }

            public String getSpecifications() {
                return specifications;
            }

            public int getTotal() {
                return total;
            }
        }
    }
}

/*
 * Shares its body shape with DoBuyNowsettlementBean, minus the address, the freight table and the
 * center-product flag. It has no head field, so this type alone gives no response code. Its lines
 * name the publisher instead of a specification and carry no quantity.
 */
package com.raldetix.ast.ui.shop.bean;

import java.util.List;

/**
 * The settlement of a "buy now" design result: the product lines and the user's points. Amounts
 * that the screen computes with are numbers; the others are kept as the strings the server sends.
 */
public class DoBuyNowsettlementBean2 {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String mobileVerify;
        /**
         * A primitive double, so a missing key reads as 0.
         */
        private double totalIntegral;
        private String deductionPercentage;
        /**
         * Uses its own nested line type, separate from the first settlement bean's, so code
         * handling both must read them separately.
         */
        private List<SettlementResultsBean> settlementResults;

        public String getMobileVerify() {
            return mobileVerify;
        }

        public double getTotalIntegral() {
            return totalIntegral;
        }

        public String getDeductionPercentage() {
            return deductionPercentage;
        }

        public List<SettlementResultsBean> getSettlementResults() {
            return settlementResults;
        }

        public static class SettlementResultsBean {
            private String productName;
            private String mainImage;
            private String price;
            /**
             * A double that can be summed as is. price beside it is a raw string.
             */
            private double totalPrice;
            private String isDeduction;
            private String maxDeductionPrice;
            private String publisherName;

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

            public String getPublisherName() {
                return publisherName;
            }
        }
    }
}

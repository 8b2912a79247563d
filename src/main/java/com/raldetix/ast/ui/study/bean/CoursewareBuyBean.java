/*
 * Holds the settlement body: the mobile verification flag, the total price, the user's points, the
 * deduction share and one entry per product being bought. Being Serializable lets the whole tree
 * travel in a Bundle. Every nested class must stay Serializable, since a single non-serializable
 * field would make writing the Bundle fail.
 */
package com.raldetix.ast.ui.study.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app_shoppingCar/doBuyNowSettlement2 for courseware: what is being bought and the
 * points that may pay part of it. The whole reply is handed to ConfirmList3Activity in a Bundle,
 * so it and its parts are Serializable.
 */
public class CoursewareBuyBean implements Serializable {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        /**
         * "1" when the user must still verify a mobile number before ordering.
         */
        private String mobileVerify;
        /**
         * Total price and the user's points, as decimal strings.
         */
        private String allTotalPrice;
        private String totalIntegral;
        /**
         * Share of the points' value that may be deducted.
         */
        private double deductionPercentage;
        private List<SettlementResultsBean> settlementResults;

        /**
         * Compare it with "1" as a string, putting the literal first in equals, since it stays
         * null when the reply omits it.
         */
        public String getMobileVerify() {
            return mobileVerify;
        }

        public String getAllTotalPrice() {
            return allTotalPrice;
        }

        public String getTotalIntegral() {
            return totalIntegral;
        }

        public double getDeductionPercentage() {
            return deductionPercentage;
        }

        public List<SettlementResultsBean> getSettlementResults() {
            return settlementResults;
        }

        /**
         * One entry per product; the list may hold several, and each carries its own deduction
         * cap.
         */
        public static class SettlementResultsBean implements Serializable {
            private String productId;
            private String productName;
            private String publisherName;
            private String mainImage;
            /**
             * price and total are strings, so any sum over the list needs parsing first.
             */
            private String price;
            private String total;
            private String category;
            /**
             * Most that points may deduct, as a decimal string.
             */
            private String maxDeductionPrice;

            public String getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getPublisherName() {
                return publisherName;
            }

            public String getMainImage() {
                return mainImage;
            }

            public String getPrice() {
                return price;
            }

            public String getTotal() {
                return total;
            }

            public String getCategory() {
                return category;
            }

            public String getMaxDeductionPrice() {
                return maxDeductionPrice;
            }
        }
    }
}

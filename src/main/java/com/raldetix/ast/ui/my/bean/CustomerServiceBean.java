/*
 * Holds the after-sale order list. body wraps a list of orders, each giving its number, status and
 * category codes, the product and seller, price figures, the return fee, reason and time, and the
 * delivery contact and address. Orders are Serializable so a screen can pass one whole order to
 * the refund detail screen instead of fetching it again.
 */
package com.raldetix.ast.ui.my.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerServiceBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Null, not empty, when the reply leaves the list out.
         */
        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        /**
         * One after-sale order; goes to the refund detail screen in a Bundle. status is a code "1"
         * to "11" and category "14" marks a price per hour.
         */
        public static class OrdersBean implements Serializable {
            /**
             * Every field is a String, so the order serializes as it is; a field of a
             * non-Serializable type added here would make putting the order in a Bundle fail.
             */
            private String orderNo;
            /**
             * status and category are codes held as text; compare them with equals, or parse them
             * for a range check such as 1 to 11.
             */
            private String status;
            private String category;
            private String productName;
            private String mainImage;
            private String sellerName;
            private String specifications;
            /**
             * price, total and returnFee are amounts kept as text; they can be shown as sent but
             * must be parsed before any sum.
             */
            private String price;
            private String total;
            private String returnFee;
            private String returnReason;
            private String returnTime;
            private String deliveryMan;
            private String telephone;
            private String deliveryAddress;

            public String getOrderNo() {
                return orderNo;
            }

            public String getStatus() {
                return status;
            }

            public String getCategory() {
                return category;
            }

            public String getProductName() {
                return productName;
            }

            public String getMainImage() {
                return mainImage;
            }

            public String getSellerName() {
                return sellerName;
            }

            public String getSpecifications() {
                return specifications;
            }

            public String getPrice() {
                return price;
            }

            public String getTotal() {
                return total;
            }

            public String getReturnFee() {
                return returnFee;
            }

            public String getReturnReason() {
                return returnReason;
            }

            public String getReturnTime() {
                return returnTime;
            }

            public String getDeliveryMan() {
                return deliveryMan;
            }

            public String getTelephone() {
                return telephone;
            }

            public String getDeliveryAddress() {
                return deliveryAddress;
            }
        }
    }
}

/*
 * Carries a parsed order reply as three nested holders: the outer object wraps BodyBean, and
 * BodyBean holds the joined id string, the balance and a list of OrdersBean entries. Fields have
 * only getters and no initial values, so anything the reply leaves out reaches callers as null.
 */
package com.raldetix.ast.ui.study.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the order-creating and order-paying calls: the new orders, their ids joined for the
 * pay call, and the user's remaining balance. The orders list goes to ConfirmPayActivity in a
 * Bundle, so each order is Serializable.
 */
public class OrderBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Stored exactly as received; nothing here splits it into single ids.
         */
        private String idStrs;
        /**
         * Remaining balance as a decimal string; may be empty.
         */
        private String surplusMoney;
        private List<OrdersBean> orders;

        public String getIdStrs() {
            return idStrs;
        }

        public String getSurplusMoney() {
            return surplusMoney;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        /**
         * Only this entry type is Serializable and BodyBean is not, so the orders list can go into
         * a Bundle but the whole body cannot.
         */
        public static class OrdersBean implements Serializable {
            private String orderNo;
            private String productName;
            /**
             * Amounts as decimal strings; originalMoney may be missing or empty.
             */
            private String originalMoney;
            private String totalPrice;
            private String category;

            public String getOrderNo() {
                return orderNo;
            }

            public String getProductName() {
                return productName;
            }

            /**
             * Named with a lower-case o, as the pay screen calls it.
             */
            public String getoriginalMoney() {
                return originalMoney;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public String getCategory() {
                return category;
            }
        }
    }
}

/*
 * Holds the reply to placing a "buy now" order. The head carries the response code and message;
 * the body carries the created orders, the single id string used to pay them, and the remaining
 * balance, all as strings. There are no setters, so each field keeps whatever the reply filled in
 * and stays null otherwise.
 */
package com.raldetix.ast.ui.shop.bean;

import java.util.List;

/**
 * The orders created by "buy now", with the ids to pay them by and the user's remaining balance.
 */
public class DobuyNowSaveProductOrderBean {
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
        private String surplusMoney;
        /**
         * One string covering all the orders, unlike orders, which has one entry per order.
         */
        private String idStrs;
        private List<OrdersBean> orders;

        public String getSurplusMoney() {
            return surplusMoney;
        }

        public String getIdStrs() {
            return idStrs;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public static class OrdersBean {
            private String orderNo;
            private String productName;
            private String totalPrice;

            public String getOrderNo() {
                return orderNo;
            }

            public String getProductName() {
                return productName;
            }

            public String getTotalPrice() {
                return totalPrice;
            }
        }
    }
}

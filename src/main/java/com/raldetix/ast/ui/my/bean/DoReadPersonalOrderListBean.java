/*
 * Holds the user's list of lesson bookings, reached through getBody().getOrders(). Each booking
 * carries the lesson name, a picture address and a contact number beside its time text. Every
 * value is read-only once the object is bound.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class DoReadPersonalOrderListBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        /**
         * One booking of a tutor's lesson, with its date and time already as display text.
         */
        public static class OrdersBean {
            private String productName;
            private String mainUrl;
            private String telephone;
            /**
             * Nothing here parses these strings, so sorting or comparing bookings by date means
             * parsing them first.
             */
            private String trainDateStr;
            private String trainTimeStr;
            private String trainTimeTypeStr;
            private String trainTimeDetail;

            public String getProductName() {
                return productName;
            }

            public String getMainUrl() {
                return mainUrl;
            }

            public String getTelephone() {
                return telephone;
            }

            public String getTrainDateStr() {
                return trainDateStr;
            }

            public String getTrainTimeStr() {
                return trainTimeStr;
            }

            public String getTrainTimeTypeStr() {
                return trainTimeTypeStr;
            }

            public String getTrainTimeDetail() {
                return trainTimeDetail;
            }
        }
    }
}

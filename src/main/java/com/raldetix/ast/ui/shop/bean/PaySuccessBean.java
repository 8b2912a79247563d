/*
 * Holds a body that is a list, unlike the replies whose body is a single object. Each entry mixes
 * several groups of fields: a delivery address, recipient and phone; a training address, date and
 * time; a print time, type and organisation; and a logistics category and pickup number. category
 * and isPlatform are kept as strings, and nothing here decides which groups are filled. Every
 * field stays null when the reply does not fill it.
 */
package com.raldetix.ast.ui.shop.bean;

import java.util.List;

/**
 * The paid orders, one entry per order, each with its product lines and the recommended
 * products. All values are kept as the strings the server sends.
 */
public class PaySuccessBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * orderNo identifies the entry; nothing here keeps entries unique or in any order.
         */
        private String orderNo;
        private String category;
        private String isPlatform;
        private String productName;
        private String totalPrice;
        private String deliveryAddress;
        private String deliveryMan;
        private String telephone;
        private String trainAddress;
        /**
         * The training time is split into a date string, a time type string and a detail string,
         * each kept as sent.
         */
        private String trainDateStr;
        private String trainTimeTypeStr;
        private String trainTimeDetail;
        private String printTime;
        private String printType;
        private String printOrgName;
        private String printOrgAddress;
        private String logisticsCategory;
        private String takeProductNo;
        /**
         * The product lines of this order, each with a product name and a total string.
         */
        private List<OrderProductsBean> orderProducts;
        /**
         * Products offered after payment, each with an id, category, name, image and price; they
         * are held per order entry rather than once for the whole reply.
         */
        private List<RecommendedProductsBean> recommendedProducts;

        public String getOrderNo() {
            return orderNo;
        }

        public String getCategory() {
            return category;
        }

        public String getIsPlatform() {
            return isPlatform;
        }

        public String getProductName() {
            return productName;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public String getDeliveryMan() {
            return deliveryMan;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getTrainAddress() {
            return trainAddress;
        }

        public String getTrainDateStr() {
            return trainDateStr;
        }

        public String getTrainTimeTypeStr() {
            return trainTimeTypeStr;
        }

        public String getTrainTimeDetail() {
            return trainTimeDetail;
        }

        public String getPrintTime() {
            return printTime;
        }

        public String getprintType() {
            return printType;
        }

        public String getPrintOrgName() {
            return printOrgName;
        }

        public String getPrintOrgAddress() {
            return printOrgAddress;
        }

        public String getLogisticsCategory() {
            return logisticsCategory;
        }

        public String getTakeProductNo() {
            return takeProductNo;
        }

        public List<OrderProductsBean> getOrderProducts() {
            return orderProducts;
        }

        public List<RecommendedProductsBean> getRecommendedProducts() {
            return recommendedProducts;
        }

        public static class OrderProductsBean {
            private String productName;
            private String total;

            public String getProductName() {
                return productName;
            }

            public String getTotal() {
                return total;
            }
        }

        public static class RecommendedProductsBean {
            private String id;
            private String category;
            private String name;
            private String mainImage;
            private String price;

            public String getId() {
                return id;
            }

            public String getCategory() {
                return category;
            }

            public String getName() {
                return name;
            }

            public String getMainImage() {
                return mainImage;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}

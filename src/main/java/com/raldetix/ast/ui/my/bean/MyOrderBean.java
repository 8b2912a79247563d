/*
 * Holds the user's order list; each order has its own product fields and an optional list of
 * products. OrdersBean and OrderProductsBean are Serializable. Both are static nested classes, so
 * serializing an order never pulls in the enclosing BodyBean or MyOrderBean, which are not
 * Serializable. The only value app code writes is a product's currentContent, which then travels
 * with the order.
 */
package com.raldetix.ast.ui.my.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderBean {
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
         * One order of the user; goes to the evaluation screen in a Bundle. When orderProducts is
         * empty the order's own product fields describe its single item. Money and counts are
         * numbers in strings; status and category are codes.
         */
        public static class OrdersBean implements Serializable {
            /**
             * No serialVersionUID is declared, so Java derives one from the class shape; adding,
             * removing or retyping a field changes it, and a serialized copy made before the
             * change then fails to read back with InvalidClassException.
             */
            private String id;
            private String orderNo;
            private String createTime;
            private String status;
            private String category;
            private String logisticsCategory;
            private String logisticsNo;
            private String saleName;
            private String salePhoto;
            private String productId;
            private String productName;
            private String specifications;
            private String subjectPicPath;
            /**
             * Money and counts arrive as strings, so sums need parsing first; for example
             * totalPrice "25.50" and freight "5" give 30.5 after Double.parseDouble, while a null
             * or empty string throws rather than reading as zero.
             */
            private String price;
            private String total;
            private String productNum;
            private String totalPrice;
            private String freight;
            /**
             * The declared type List is not Serializable, so writing an order succeeds only when
             * the actual list object is, as ArrayList is, and each element is; OrderProductsBean
             * is.
             */
            private List<OrderProductsBean> orderProducts;

            public String getId() {
                return id;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getStatus() {
                return status;
            }

            public String getCategory() {
                return category;
            }

            public String getLogisticsCategory() {
                return logisticsCategory;
            }

            public String getLogisticsNo() {
                return logisticsNo;
            }

            public String getSaleName() {
                return saleName;
            }

            public String getSalePhoto() {
                return salePhoto;
            }

            public String getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getSpecifications() {
                return specifications;
            }

            public String getSubjectPicPath() {
                return subjectPicPath;
            }

            public String getPrice() {
                return price;
            }

            public String getTotal() {
                return total;
            }

            public String getProductNum() {
                return productNum;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public String getFreight() {
                return freight;
            }

            /**
             * Returns the stored list itself; when it is null or empty the order's own productId,
             * productName, price and the like stand for its one item, so code showing products
             * checks this first.
             */
            public List<OrderProductsBean> getOrderProducts() {
                return orderProducts;
            }

            /**
             * One product of the order. currentContent is not from the server: it holds the review
             * the user types for this product.
             */
            public static class OrderProductsBean implements Serializable {
                private String id;
                private String status;
                private String category;
                private String productId;
                private String productName;
                private String specifications;
                private String subjectPicPath;
                private String price;
                private String total;
                private String deductionPrice;
                /**
                 * Not in the response, so it starts null; it is serialized with the product, so
                 * text set before the order is put in a Bundle arrives with it on the other side.
                 */
                private String currentContent;

                public String getId() {
                    return id;
                }

                public String getStatus() {
                    return status;
                }

                public String getCategory() {
                    return category;
                }

                public String getProductId() {
                    return productId;
                }

                public String getProductName() {
                    return productName;
                }

                public String getSpecifications() {
                    return specifications;
                }

                public String getSubjectPicPath() {
                    return subjectPicPath;
                }

                public String getPrice() {
                    return price;
                }

                public String getTotal() {
                    return total;
                }

                public String getDeductionPrice() {
                    return deductionPrice;
                }

                public String getCurrentContent() {
                    return currentContent;
                }

                /**
                 * The only setter in the order beans; the text is stored as given, and null or
                 * empty is accepted without check.
                 */
                public void setCurrentContent(String currentContent) {
                    this.currentContent = currentContent;
                }
            }
        }
    }
}

/*
 * Holds one order's full details together with the lesson list of a bought online course.
 * OrderBean and its OrderProductsBean are Serializable, and as static nested classes they never
 * pull in BodyBean or OrderDetailBean when written. The lesson list sits in BodyBean beside the
 * order, not inside it, so it is not carried along with a serialized order. Apart from a product's
 * currentContent, which app code sets, every value is as the response gave it, or null.
 */
package com.raldetix.ast.ui.my.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private OrderBean order;
        /**
         * Separate from order, so a null or empty list says nothing about the order itself.
         */
        private List<CurriculumSchedulesBean> curriculumSchedules;

        public OrderBean getOrder() {
            return order;
        }

        public List<CurriculumSchedulesBean> getCurriculumSchedules() {
            return curriculumSchedules;
        }

        /**
         * The order's details; goes to the evaluation screen in a Bundle. When orderProducts is
         * empty the order's own product fields describe its single item. Money is a number in a
         * string, empty when there is none.
         */
        public static class OrderBean implements Serializable {
            /**
             * No serialVersionUID is declared, so Java derives one from this class's fields;
             * adding, removing or retyping any of them changes it, and a serialized copy written
             * before then fails to read back with InvalidClassException.
             */
            private String id;
            private String orderNo;
            private String createTime;
            private String status;
            private String category;
            /**
             * Printing, delivery and training fields sit side by side, and nothing here says which
             * ones a given order fills, so any of them may be null or empty and is checked before
             * use.
             */
            private String printType;
            private String printOrgName;
            private String printOrgAddress;
            private String logisticsCategory;
            private String logisticsNo;
            private String takeProductNo;
            private String deliveryMan;
            private String telephone;
            private String deliveryAddress;
            private String trainAddress;
            private String trainTimeDetail;
            private String productId;
            private String productName;
            private String specifications;
            private String subjectPicPath;
            /**
             * For example price "12.5" parses to 12.5 with Double.parseDouble, while parsing the
             * empty string throws NumberFormatException, so an empty amount is handled before any
             * parsing.
             */
            private String price;
            private String total;
            private String totalPrice;
            private String freight;
            private String deductionPrice;
            /**
             * The declared type List is not Serializable; writing the order works only when the
             * actual list object is, as ArrayList is, and each OrderProductsBean is Serializable
             * too.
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

            public String getPrintType() {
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

            public String getLogisticsNo() {
                return logisticsNo;
            }

            public String getTakeProductNo() {
                return takeProductNo;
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

            public String getTrainAddress() {
                return trainAddress;
            }

            public String getTrainTimeDetail() {
                return trainTimeDetail;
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

            public String getTotalPrice() {
                return totalPrice;
            }

            public String getFreight() {
                return freight;
            }

            public String getDeductionPrice() {
                return deductionPrice;
            }

            /**
             * Returns the stored list itself; when it is null or empty the order's own product
             * fields stand for its one item, so code listing products checks this before choosing
             * a source.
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
                 * Not part of the response, so it starts null; because it is a serialized field,
                 * text set before the order goes in a Bundle is carried with it.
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
                 * Stores the text as given with no check, so null or empty is kept as is.
                 */
                public void setCurrentContent(String currentContent) {
                    this.currentContent = currentContent;
                }
            }
        }

        /**
         * One lesson of a bought online course.
         */
        public static class CurriculumSchedulesBean {
            /**
             * Not Serializable, unlike the order classes, so these lessons cannot be written out
             * as they stand; date and time are text and are not parsed here.
             */
            private String date;
            private String time;
            private String className;

            public String getDate() {
                return date;
            }

            public String getTime() {
                return time;
            }

            public String getClassName() {
                return className;
            }
        }
    }
}

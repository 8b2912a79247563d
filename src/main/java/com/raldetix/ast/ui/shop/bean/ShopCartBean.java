/*
 * Holds the body of the cart settlement reply: totals and integral counts, the default shopping
 * address, freight templates by province, and one settlement group per supplier with its product
 * lines. Only BodyBean and the types inside it implement Serializable, so the body can go into an
 * Intent but the outer bean cannot. The three setters on SettlementResultsBean are the only way to
 * change values after the bean is filled. Getters return the lists themselves, so a change made
 * through one of them changes the bean.
 */
package com.raldetix.ast.ui.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The settlement of the selected cart items, grouped by supplier. The body is passed to the
 * order confirmation screen as a Serializable extra. remark, postWay and porPrice hold what the
 * user picks on that screen. Amounts are kept as the strings the server sends.
 */
public class ShopCartBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    /**
     * Every type reachable from here must stay Serializable, or writing the body into an Intent
     * throws NotSerializableException at run time. That covers the nested beans, and the lists
     * must be a serializable implementation too.
     */
    public static class BodyBean implements Serializable {
        private String mobileVerify;
        /**
         * A primitive boolean, so it is false when nothing fills it, where the string fields would
         * be null.
         */
        private boolean haveCenterProduct;
        /**
         * allTotalPrice, totalIntegral and productTotalIntegral are strings, so any sum over them
         * needs parsing first.
         */
        private String allTotalPrice;
        private String totalIntegral;
        private String productTotalIntegral;
        private ShoppingAddresseBean shoppingAddresse;
        /**
         * One entry per province with two fee strings, ordFee and speFee; choosing between them is
         * left to the screen.
         */
        private List<FreightTemplatesBean> freightTemplates;
        /**
         * One group per supplier, named and pictured by productCategoryName and
         * productCategoryPhoto.
         */
        private List<SettlementResultsBean> settlementResults;

        public String getMobileVerify() {
            return mobileVerify;
        }

        public boolean isHaveCenterProduct() {
            return haveCenterProduct;
        }

        public String getAllTotalPrice() {
            return allTotalPrice;
        }

        public String getTotalIntegral() {
            return totalIntegral;
        }

        public String getProductTotalIntegral() {
            return productTotalIntegral;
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

        public static class ShoppingAddresseBean implements Serializable {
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

        public static class FreightTemplatesBean implements Serializable {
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

        public static class SettlementResultsBean implements Serializable {
            private String productCategoryName;
            private String productCategoryPhoto;
            /**
             * Unless the reply fills them, remark, postWay and porPrice stay null until their
             * setters are called; they travel with the group when the body is passed on.
             */
            private String remark;
            private String postWay;
            private String porPrice;
            private List<ProductListBean> productList;

            public String getProductCategoryName() {
                return productCategoryName;
            }

            public String getProductCategoryPhoto() {
                return productCategoryPhoto;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getPostWay() {
                return postWay;
            }

            public void setPostWay(String postWay) {
                this.postWay = postWay;
            }

            public String getPorPrice() {
                return porPrice;
            }

            public void setPorPrice(String porPrice) {
                this.porPrice = porPrice;
            }

            public List<ProductListBean> getProductList() {
                return productList;
            }

            public static class ProductListBean implements Serializable {
                private String shoppingCarId;
                private String category;
                private String productName;
                private String mainImage;
                /**
                 * Each line keeps price and total as separate strings; nothing here checks that
                 * one follows from the other.
                 */
                private String price;
                private String total;
                /**
                 * A single string, not a list like the specification list in ParticularsBean.
                 */
                private String specifications;

                public String getShoppingCarId() {
                    return shoppingCarId;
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

                public String getPrice() {
                    return price;
                }

                public String getTotal() {
                    return total;
                }

                public String getSpecifications() {
                    return specifications;
                }
            }
        }
    }
}

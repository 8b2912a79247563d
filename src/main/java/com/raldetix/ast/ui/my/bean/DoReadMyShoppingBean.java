/*
 * Holds the cart as a tree: body, then category groups, then entries, and for each entry an
 * optional picture. The data from the response is read through getters. allcount, allmoney,
 * allSelect and the isselected flags are written only by their setters, so they start at 0, 0.0
 * and false.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

/**
 * The shopping cart: products grouped by product category. The selection flags and the running
 * count and money are kept by the screen.
 */
public class DoReadMyShoppingBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String total;
        /**
         * Changed only by setAllcount; nothing here ties it to total or to the entries in the
         * list.
         */
        private int allcount;
        /**
         * A double, while unit prices and quantities arrive as strings, so each one is parsed
         * before it is added here. For example, two of "12.50" add 25.0.
         */
        private double allmoney;
        /**
         * Nothing here updates this flag when a group's or an entry's flag changes. All three
         * levels are set separately.
         */
        private boolean allSelect;
        private List<ShoppingCarListBean> shoppingCarList;

        /**
         * The number of items in the cart, as a number in a string.
         */
        public String getTotal() {
            return total;
        }

        public int getAllcount() {
            return allcount;
        }

        public void setAllcount(int allcount) {
            this.allcount = allcount;
        }

        public double getAllmoney() {
            return allmoney;
        }

        public void setAllmoney(double allmoney) {
            this.allmoney = allmoney;
        }

        public boolean isAllSelect() {
            return allSelect;
        }

        public void setAllSelect(boolean allSelect) {
            this.allSelect = allSelect;
        }

        public List<ShoppingCarListBean> getShoppingCarList() {
            return shoppingCarList;
        }

        public static class ShoppingCarListBean {
            private String productCategoryName;
            private String productCategoryPhoto;
            /**
             * The group's own flag; setting it does not change the flags of its entries.
             */
            private boolean isselected;
            private List<ProductListBean> productList;

            public String getProductCategoryName() {
                return productCategoryName;
            }

            public String getProductCategoryPhoto() {
                return productCategoryPhoto;
            }

            public boolean isselected() {
                return isselected;
            }

            public void setIsselected(boolean isselected) {
                this.isselected = isselected;
            }

            public List<ProductListBean> getProductList() {
                return productList;
            }

            /**
             * One cart entry; id is the cart entry's id, productId the product's. total is the
             * quantity and price the unit price, both numbers in strings.
             */
            public static class ProductListBean {
                private String id;
                private String productId;
                private String category;
                private String productName;
                private String specifications;
                private String price;
                /**
                 * Apart from the flag, this is the only entry field with a setter, so the quantity
                 * can be changed in place. The entry's share of the money is price times this
                 * value: "8" and "3" give 24.
                 */
                private String total;
                /**
                 * Null when the entry has no picture, so check getSubjectPic() before calling
                 * getFilePath() on it.
                 */
                private SubjectPicBean subjectPic;
                private boolean isselected;

                public String getId() {
                    return id;
                }

                public String getProductId() {
                    return productId;
                }

                public String getCategory() {
                    return category;
                }

                public String getProductName() {
                    return productName;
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

                public void setTotal(String total) {
                    this.total = total;
                }

                public SubjectPicBean getSubjectPic() {
                    return subjectPic;
                }

                public boolean isselected() {
                    return isselected;
                }

                public void setIsselected(boolean isselected) {
                    this.isselected = isselected;
                }

                public static class SubjectPicBean {
                    private String filePath;

                    public String getFilePath() {
                        return filePath;
                    }
                }
            }
        }
    }
}

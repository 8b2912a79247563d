/*
 * Holds the two menus as nested lists: sort options as name and value pairs, and big categories
 * that each own their small categories. Only getters exist, so the tree is fixed once it is
 * parsed.
 */
package com.raldetix.ast.ui.shop.bean;

import java.util.List;

/**
 * The search menus of the product list: the sort options and the big categories, each with its
 * small categories.
 */
public class DesignClassBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Null if the reply omits the key. No sorting happens here, so the order is the reply's
         * order.
         */
        private List<SortListBean> sortList;
        private List<BigCategorysBean> bigCategorys;

        public List<SortListBean> getSortList() {
            return sortList;
        }

        public List<BigCategorysBean> getBigCategorys() {
            return bigCategorys;
        }

        public static class SortListBean {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }

        public static class BigCategorysBean {
            private String id;
            private String name;
            /**
             * Small categories nest under their big category, so finding one by id means walking
             * both levels. Nothing here ties a small category's id to its parent's id.
             */
            private List<SmallCategorysBean> smallCategorys;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<SmallCategorysBean> getSmallCategorys() {
                return smallCategorys;
            }

            public static class SmallCategorysBean {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}

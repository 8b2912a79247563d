/*
 * Holds the detail of one design result as read from a response: a body with its text, price,
 * category codes and names, and two image lists. Callers go through getBody() and then the
 * BodyBean getters. Only the ProductImagesBean entries have setters, so they are the one part a
 * screen can change in place, for example to mark each picture's type.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class DesignDetailBean {
    /**
     * Stays null until the object is bound from a response, so a caller of getBody() has to check
     * for null before reading from it.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String id;
        private String name;
        private String intro;
        private String detail;
        /**
         * Price is kept as text, so any sum or comparison has to parse it first; as strings, "9"
         * sorts after "10".
         */
        private String price;
        /**
         * Each category comes twice, as a code and as a name for display. They are separate
         * strings and nothing here keeps them matched.
         */
        private String bigCategory;
        private String bigCategoryName;
        private String smallCategory;
        private String smallCategoryName;
        private List<ProductImagesBean> productImages;
        /**
         * Only plain paths or addresses, unlike productImages, whose entries also carry a name and
         * a type for each picture.
         */
        private List<String> detailImages;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public String getDetail() {
            return detail;
        }

        public String getPrice() {
            return price;
        }

        public String getBigCategory() {
            return bigCategory;
        }

        public String getBigCategoryName() {
            return bigCategoryName;
        }

        public String getSmallCategory() {
            return smallCategory;
        }

        public String getSmallCategoryName() {
            return smallCategoryName;
        }

        public List<ProductImagesBean> getProductImages() {
            return productImages;
        }

        public List<String> getDetailImages() {
            return detailImages;
        }

        /**
         * One main picture of the result. type is set by the screens, not the server: 1 for a
         * picture online (or just uploaded), 2 for a local file path.
         */
        public static class ProductImagesBean {
            private String productImagePath;
            private String productImageOriginName;
            private String fileName;
            /**
             * An int, so an entry made without setType reads 0, which is neither 1 nor 2.
             */
            private int type;

            public String getProductImagePath() {
                return productImagePath;
            }

            public void setProductImagePath(String productImagePath) {
                this.productImagePath = productImagePath;
            }

            public String getProductImageOriginName() {
                return productImageOriginName;
            }

            public void setProductImageOriginName(String productImageOriginName) {
                this.productImageOriginName = productImageOriginName;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}

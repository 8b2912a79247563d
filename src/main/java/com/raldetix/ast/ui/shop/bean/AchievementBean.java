/*
 * Holds the parsed reply for one design result. Every field is private and has only a getter, with
 * no setter or constructor, so values come only from deserialization and the object is read-only
 * to the rest of the app. A key missing from the reply leaves its field null, or 0 for price, so
 * callers must check strings and lists before using them.
 */
package com.raldetix.ast.ui.shop.bean;

import java.util.List;

/**
 * The detail of one design result in the shop. price is a number; the counts and statuses are
 * kept as the strings the server sends.
 */
public class AchievementBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String name;
        private String intro;
        /**
         * A primitive double, so a missing price reads as 0 rather than null. Formatting it for
         * display is left to the caller.
         */
        private double price;
        private String printTime;
        private String shareUrl;
        private String stlFile;
        private String publisherNickName;
        private String publisherPhoto;
        private String salesVolume;
        private String evaluationNum;
        private String shoppingCarNum;
        private String likeNum;
        /**
         * The like and collection ids and statuses are kept as unparsed strings, so any test of a
         * status is a string comparison made by the caller.
         */
        private String likeId;
        private String likeStatus;
        private String collectionId;
        private String collectionStatus;
        /**
         * Each image entry is wrapped in an object holding one productImagePath, while
         * detailImages below is a plain list of strings. The two lists must therefore be read
         * differently.
         */
        private List<ProductImagesBean> productImages;
        private List<String> detailImages;

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public double getPrice() {
            return price;
        }

        public String getPrintTime() {
            return printTime;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getStlFile() {
            return stlFile;
        }

        public String getPublisherNickName() {
            return publisherNickName;
        }

        public String getPublisherPhoto() {
            return publisherPhoto;
        }

        public String getSalesVolume() {
            return salesVolume;
        }

        public String getEvaluationNum() {
            return evaluationNum;
        }

        public String getShoppingCarNum() {
            return shoppingCarNum;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public String getLikeId() {
            return likeId;
        }

        public String getLikeStatus() {
            return likeStatus;
        }

        public String getCollectionId() {
            return collectionId;
        }

        public String getCollectionStatus() {
            return collectionStatus;
        }

        public List<ProductImagesBean> getProductImages() {
            return productImages;
        }

        public List<String> getDetailImages() {
            return detailImages;
        }

        public static class ProductImagesBean {
            private String productImagePath;

            public String getProductImagePath() {
                return productImagePath;
            }
        }
    }
}

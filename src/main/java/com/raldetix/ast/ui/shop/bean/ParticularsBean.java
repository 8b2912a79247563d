/*
 * Holds the body of a product detail reply: the product's text, counts and stock, its publisher,
 * the like and collection ids with their status, one evaluation, the image lists and the
 * specifications. specification gives each specification's name and possible values.
 * specificationStockAndPrices gives a price and stock per combination of values, named in
 * specificationGroupNames and keyed by productStockPriceId. Every getter returns the field itself,
 * lists included, so callers share one instance.
 */
package com.raldetix.ast.ui.shop.bean;

import java.util.List;

/**
 * The detail of one shop product with its specifications. Prices, stock and counts are kept as
 * the strings the server sends; priceSection is the price text shown as is.
 */
public class ParticularsBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String id;
        private String name;
        private String priceSection;
        private String detail;
        private String shareUrl;
        /**
         * Product-level stock as one string, separate from the per-combination stock further down.
         */
        private String stock;
        private String salesVolume;
        private String likeNum;
        private String evaluationNum;
        private String shoppingCarNum;
        private String publisherNickName;
        private String publisherPhoto;
        /**
         * likeId with likeStatus, like collectionId with collectionStatus below, come as pairs of
         * strings; the status is not a boolean and its values are not checked here.
         */
        private String likeId;
        private String likeStatus;
        private String collectionId;
        private String collectionStatus;
        /**
         * A string flag kept as sent; nothing here turns it into a boolean.
         */
        private String isCanSize;
        // read but never used by the screens, so left as whatever the reply holds
        private Object attr;
        /**
         * A single evaluation, not a list, with the same four fields as an entry of Evaluatebean's
         * comments.
         */
        private EvaluationBean evaluation;
        /**
         * Both image lists hold one string per image, in the order the reply gives them.
         */
        private List<String> productImages;
        private List<String> detailImages;
        /**
         * One entry per specification, each with a name and a list of values; TypeBean holds one
         * such value together with a selected flag for the grid.
         */
        private List<SpecificationBean> specification;
        private List<SpecificationStockAndPricesBean> specificationStockAndPrices;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPriceSection() {
            return priceSection;
        }

        public String getDetail() {
            return detail;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getStock() {
            return stock;
        }

        public String getSalesVolume() {
            return salesVolume;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public String getEvaluationNum() {
            return evaluationNum;
        }

        public String getShoppingCarNum() {
            return shoppingCarNum;
        }

        public String getPublisherNickName() {
            return publisherNickName;
        }

        public String getPublisherPhoto() {
            return publisherPhoto;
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

        public String getIsCanSize() {
            return isCanSize;
        }

        public Object getAttr() {
            return attr;
        }

        public EvaluationBean getEvaluation() {
            return evaluation;
        }

        public List<String> getProductImages() {
            return productImages;
        }

        public List<String> getDetailImages() {
            return detailImages;
        }

        public List<SpecificationBean> getSpecification() {
            return specification;
        }

        public List<SpecificationStockAndPricesBean> getSpecificationStockAndPrices() {
            return specificationStockAndPrices;
        }

        public static class EvaluationBean {
            private String userName;
            private String userPhoto;
            private String content;
            private String createTime;

            public String getUserName() {
                return userName;
            }

            public String getUserPhoto() {
                return userPhoto;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }

        public static class SpecificationBean {
            private String specificationName;
            private List<String> specificationValues;

            public String getSpecificationName() {
                return specificationName;
            }

            public List<String> getSpecificationValues() {
                return specificationValues;
            }
        }

        public static class SpecificationStockAndPricesBean {
            private String productStockPriceId;
            /**
             * The combination this entry prices, as a single string; matching it against the
             * values a user picked is left to the caller.
             */
            private String specificationGroupNames;
            /**
             * price and stock here belong to one combination, unlike priceSection and stock on the
             * product as a whole.
             */
            private String price;
            private String stock;

            public String getProductStockPriceId() {
                return productStockPriceId;
            }

            public String getSpecificationGroupNames() {
                return specificationGroupNames;
            }

            public String getPrice() {
                return price;
            }

            public String getStock() {
                return stock;
            }
        }
    }
}

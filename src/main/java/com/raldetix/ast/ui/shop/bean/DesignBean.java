/*
 * Wraps one page of products as flat string records. No paging state is kept, so each page's reply
 * becomes a new object and merging pages is up to the caller.
 */
package com.raldetix.ast.ui.shop.bean;

import java.util.List;

/**
 * One page of shop products. price and salesVolume are kept as the strings the server sends;
 * priceSection is the price range text for the categories that show one.
 */
public class DesignBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<ProductsBean> products;

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class ProductsBean {
            private String id;
            private String category;
            private String name;
            private String subjectPicPath;
            /**
             * A string, so sorting or summing by price needs parsing first, and an unparsable
             * value fails only at that point.
             */
            private String price;
            /**
             * Held beside price rather than in place of it. Both are read exactly as given,
             * whichever one the category fills.
             */
            private String priceSection;
            private String salesVolume;

            public String getId() {
                return id;
            }

            public String getCategory() {
                return category;
            }

            public String getName() {
                return name;
            }

            public String getSubjectPicPath() {
                return subjectPicPath;
            }

            public String getPrice() {
                return price;
            }

            public String getPriceSection() {
                return priceSection;
            }

            public String getSalesVolume() {
                return salesVolume;
            }
        }
    }
}

/*
 * Wraps the collection list of one reply. The entries are flat records of strings with getters
 * only, and nothing here parses, sorts or groups them.
 */
package com.raldetix.ast.ui.shop.bean;

import java.util.List;

/**
 * The user's collected items. category tells which kind of item businessId points to.
 */
public class CollectBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Null when the reply has no collections key. An empty list in the reply gives an empty
         * list instead.
         */
        private List<CollectionsBean> collections;

        public List<CollectionsBean> getCollections() {
            return collections;
        }

        public static class CollectionsBean {
            private String id;
            private String businessId;
            private String category;
            private String name;
            /**
             * Range text rather than a number, so it is shown as sent and cannot be summed or
             * compared without parsing.
             */
            private String priceSection;
            private String salerName;
            private String subjectPicPath;

            public String getId() {
                return id;
            }

            public String getBusinessId() {
                return businessId;
            }

            public String getCategory() {
                return category;
            }

            public String getName() {
                return name;
            }

            public String getPriceSection() {
                return priceSection;
            }

            public String getSalerName() {
                return salerName;
            }

            public String getSubjectPicPath() {
                return subjectPicPath;
            }
        }
    }
}

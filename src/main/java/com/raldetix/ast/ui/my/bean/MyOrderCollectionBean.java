/*
 * Holds the list of tutor offers the user has collected. Each entry has its id, the offer's
 * product id, name, phone, main picture and sale mark. The list and every field are null when the
 * response omits them.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class MyOrderCollectionBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<CollectListBean> collectList;

        public List<CollectListBean> getCollectList() {
            return collectList;
        }

        /**
         * One collected tutor offer; isSale "1" while it is still offered.
         */
        public static class CollectListBean {
            private String id;
            private String productId;
            private String name;
            private String telephone;
            private String mainUrl;
            /**
             * Kept as a string, so a check for "1" compares text, as "1".equals(isSale), which
             * also gives false on null instead of throwing.
             */
            private String isSale;

            public String getId() {
                return id;
            }

            public String getProductId() {
                return productId;
            }

            public String getName() {
                return name;
            }

            public String getTelephone() {
                return telephone;
            }

            public String getMainUrl() {
                return mainUrl;
            }

            public String getIsSale() {
                return isSale;
            }
        }
    }
}

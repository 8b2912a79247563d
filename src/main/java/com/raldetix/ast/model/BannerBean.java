/*
 * Reply made of a head with respCode and respContent and a body whose rows each carry one
 * imageUrl.
 */
package com.raldetix.ast.model;

import java.util.List;

//轮播图接口返回的数据
public class BannerBean {
    private HeadBean head;
    private BodyBean body;

    public HeadBean getHead() {
        return head;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class HeadBean {
        private String respCode;
        private String respContent;

        public String getRespCode() {
            return respCode;
        }

        public String getRespContent() {
            return respContent;
        }
    }

    public static class BodyBean {
        /**
         * Null when the reply has no rows; the getter returns the field as it is, so callers must
         * check for null.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }
}

/*
 * Models the category reply as a head with a response code and text, and a body holding rows; each
 * row pairs an id with a display name. Nothing here checks respCode, so callers decide whether the
 * body is usable.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_productCategory/doReadProductCategoryList: one level of product categories, each
 * an id and a name.
 */
public class ReservationBean {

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
         * Null when the reply leaves rows out, because there is no empty-list default.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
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

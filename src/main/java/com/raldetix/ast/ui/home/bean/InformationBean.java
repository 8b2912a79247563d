/*
 * Gson target for one page of the information list; body.rows holds one RowsBean per article, with
 * its id, title, intro and creation time.
 */
package com.raldetix.ast.ui.home.bean;

import java.util.List;

/**
 * One page of the information list. createTime is a millisecond timestamp kept as a string.
 */
public class InformationBean {
    /**
     * Gson fills these private fields by reflection; there are no setters, so instances are only
     * read after parsing.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String id;
            private String title;
            private String intro;
            private String createTime;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIntro() {
                return intro;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}

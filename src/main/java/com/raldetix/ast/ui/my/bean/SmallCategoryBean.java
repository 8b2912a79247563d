package com.raldetix.ast.ui.my.bean;

import java.util.List;

/**
 * Maps a reply whose body wraps a rows list of sub-categories, each an id and a name. Unlike the
 * coach variant, the list sits one level down under body.rows.
 */
public class SmallCategoryBean {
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

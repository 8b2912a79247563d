/*
 * Holds the user's membership activations as rows of a name, a start time and an end time, reached
 * through getBody().getRows().
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class MyActivatonListBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One membership activation; the times go through DateFormatUtils for display.
         */
        public static class RowsBean {
            private String name;
            private String createTime;
            /**
             * Raw text; to check whether it has passed, parse it instead of comparing strings.
             */
            private String endTime;

            public String getName() {
                return name;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}

/*
 * Holds the user's gold seed history: a head with the response code and message, and a body of
 * rows. Each row has a week, content, time, direction, status and amount.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class MyGoldSeedRecordBean {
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
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One gold seed record; payType "1" is spending, status a result code.
         */
        public static class RowsBean {
            private String week;
            private String content;
            private String createTime;
            /**
             * Compared as a string; under that rule anything other than "1" is not a spend, and
             * nothing here names the other values.
             */
            private String payType;
            private String status;
            /**
             * Whether the amount is added or taken away comes from payType: gold "5" with payType
             * "1" means 5 spent.
             */
            private String gold;

            public String getWeek() {
                return week;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getPayType() {
                return payType;
            }

            public String getStatus() {
                return status;
            }

            public String getGold() {
                return gold;
            }
        }
    }
}

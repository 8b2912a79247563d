/*
 * Holds the free-hours reply: a head with the response code and message, and a body with the
 * current free hours and the history rows. Head and body are separate objects, so either may be
 * null on its own.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class DoGetAllFreeHoursBean {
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
         * The balance is text and must be parsed before any arithmetic.
         */
        private String freeHour;
        private List<RowsBean> rows;

        public String getFreeHour() {
            return freeHour;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One gain or use of free print hours; type "1" is a gain.
         */
        public static class RowsBean {
            private String type;
            /**
             * Because the field names begin with "get", their getters read as getGetHour and
             * getGetReason.
             */
            private String getHour;
            private String getReason;

            public String getType() {
                return type;
            }

            public String getGetHour() {
                return getHour;
            }

            public String getGetReason() {
                return getReason;
            }
        }
    }
}

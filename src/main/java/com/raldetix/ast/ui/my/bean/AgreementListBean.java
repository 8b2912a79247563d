/*
 * Holds an agreement list reply: body wraps a list of rows, one per contract, each carrying its
 * number, business and pay details, place, validity period, links, fees and several status flags.
 * Every field is a string with only a getter, so the bean is read-only once filled. Any number,
 * time or flag must be parsed or compared as text by the caller.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class AgreementListBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Stays null when the reply has no rows, since nothing here sets an empty default, so
         * callers check before iterating.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String id;
            private String contractNumber;
            private String businessType;
            private String payStatus;
            private String payType;
            /**
             * startTime and endTime are kept as the server's text, with no parsing or time zone
             * handling here.
             */
            private String startTime;
            private String endTime;
            private String contractPlaceName;
            private String imgWh;
            private String jumpLink;
            private String jumpLinkUrl;
            /**
             * cost is an amount held as text; arithmetic on it needs parsing first, which fails on
             * null or non-numeric values.
             */
            private String cost;
            private String sendType;
            private String courseNumber;
            /**
             * isfree, auditStatus, sendStatus and released are flags in string form; compare them
             * with equals, since == on strings tests identity, not content.
             */
            private String isfree;
            private String notPassReason;
            private String auditStatus;
            private String sendStatus;
            private String released;

            public String getId() {
                return id;
            }

            public String getContractNumber() {
                return contractNumber;
            }

            public String getBusinessType() {
                return businessType;
            }

            public String getPayStatus() {
                return payStatus;
            }

            public String getPayType() {
                return payType;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getContractPlaceName() {
                return contractPlaceName;
            }

            public String getImgWh() {
                return imgWh;
            }

            public String getJumpLink() {
                return jumpLink;
            }

            public String getJumpLinkUrl() {
                return jumpLinkUrl;
            }

            public String getCost() {
                return cost;
            }

            public String getSendType() {
                return sendType;
            }

            public String getCourseNumber() {
                return courseNumber;
            }

            public String getIsfree() {
                return isfree;
            }

            public String getNotPassReason() {
                return notPassReason;
            }

            public String getAuditStatus() {
                return auditStatus;
            }

            public String getSendStatus() {
                return sendStatus;
            }

            public String getReleased() {
                return released;
            }
        }
    }
}

/*
 * Holds the list of contracts ordered by customers, each with its contract number, the customer's
 * name and phone and the advert type. The list is null when the response omits it.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class OrderListBean {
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
         * One contract ordered by a customer; businessType "1" is an image advert, "2" a message
         * advert, "3" a training advert.
         */
        public static class RowsBean {
            private String contractNumber;
            private String realName;
            private String mobile;
            /**
             * Kept as text, so "1".equals(businessType) picks image adverts without failing on
             * null; a value outside "1" to "3" matches none of the three kinds.
             */
            private String businessType;

            public String getContractNumber() {
                return contractNumber;
            }

            public String getRealName() {
                return realName;
            }

            public String getMobile() {
                return mobile;
            }

            public String getBusinessType() {
                return businessType;
            }
        }
    }
}

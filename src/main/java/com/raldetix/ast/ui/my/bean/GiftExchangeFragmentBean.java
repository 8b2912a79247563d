/*
 * Holds the user's energy balance and the gifts that can be exchanged for it, reached through
 * getBody(). It has the same shape as the exchange record, but each row is an offer with an id, a
 * picture, a cost and the stock left.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class GiftExchangeFragmentBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String energy;
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public String getEnergy() {
            return energy;
        }

        /**
         * One gift on offer; giftNumber is the stock left, "0" when none.
         */
        public static class RowsBean {
            private String id;
            private String giftName;
            private String subjectPicPath;
            /**
             * The cost in energy, as text like the balance, so compare the two as numbers. As
             * strings, "9" sorts after "10".
             */
            private String requiredEnergy;
            private String giftNumber;

            public String getId() {
                return id;
            }

            public String getGiftName() {
                return giftName;
            }

            public String getSubjectPicPath() {
                return subjectPicPath;
            }

            public String getRequiredEnergy() {
                return requiredEnergy;
            }

            public String getGiftNumber() {
                return giftNumber;
            }
        }
    }
}

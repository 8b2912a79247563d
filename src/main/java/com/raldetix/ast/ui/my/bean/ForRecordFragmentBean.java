/*
 * Holds the user's energy balance and the list of past gift exchanges, both reached through
 * getBody().
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class ForRecordFragmentBean {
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
         * One gift exchange; createTime is epoch milliseconds in a string.
         */
        public static class RowsBean {
            private String giftName;
            private String energyNumber;
            /**
             * Parse it as a long, not an int, because present-day epoch milliseconds are beyond
             * the int range; for example, "1000" is one second after the epoch.
             */
            private String createTime;

            public String getGiftName() {
                return giftName;
            }

            public String getEnergyNumber() {
                return energyNumber;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}

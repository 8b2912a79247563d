/*
 * Holds the user's own design results, reached through getBody().getDesignResults(). Each result
 * has its text, price and picture, plus its shelf and recommended flags.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class MyAchievementBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<DesignResultsBean> designResults;

        public List<DesignResultsBean> getDesignResults() {
            return designResults;
        }

        /**
         * One of the user's design results. isSale is its shelf state ("0" not on sale, "1" on
         * sale, "3" rejected, ...); recommended "1" means it may not be taken off sale.
         */
        public static class DesignResultsBean {
            private String id;
            private String name;
            private String intro;
            private String price;
            private String subjectPicPath;
            /**
             * Compared as a string. Values other than the listed ones can arrive, so any switch on
             * it needs a default branch.
             */
            private String isSale;
            /**
             * Null when absent; comparing with "1".equals(...) keeps a missing value from
             * throwing.
             */
            private String recommended;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIntro() {
                return intro;
            }

            public String getPrice() {
                return price;
            }

            public String getSubjectPicPath() {
                return subjectPicPath;
            }

            public String getIsSale() {
                return isSale;
            }

            public String getRecommended() {
                return recommended;
            }
        }
    }
}

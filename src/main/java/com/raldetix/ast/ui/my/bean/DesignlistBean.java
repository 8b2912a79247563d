/*
 * Holds a list of design results, reached through getBody().getDesignResults(). Each result has
 * its name, intro, price, a file path and a main picture.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class DesignlistBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Null when the response had no list, which callers must treat apart from an empty list.
         */
        private List<DesignResultsBean> designResults;

        public List<DesignResultsBean> getDesignResults() {
            return designResults;
        }

        public static class DesignResultsBean {
            private String id;
            private String name;
            private String intro;
            private String price;
            private String filePath;
            private String subjectPicPath;
            /**
             * The shelf state is text, not a boolean, so it is compared as a string, for example
             * with "1".equals(...), which also copes with null.
             */
            private String isSale;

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

            public String getFilePath() {
                return filePath;
            }

            public String getSubjectPicPath() {
                return subjectPicPath;
            }

            public String getIsSale() {
                return isSale;
            }
        }
    }
}

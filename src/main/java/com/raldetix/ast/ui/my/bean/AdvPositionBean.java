/*
 * Holds an ad position list reply: body wraps rows, and each row has an id, a name, the next start
 * time and the image width and height, all as strings.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class AdvPositionBean {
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
            private String nextStartDate;
            /**
             * Width and height stay strings, so a caller wanting pixel sizes must parse them and
             * handle null or non-numeric text.
             */
            private String imgW;
            private String imgH;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * Epoch milliseconds as a string; the screen parses it with Long.parseLong.
             */
            public String getNextStartDate() {
                return nextStartDate;
            }

            public String getImgW() {
                return imgW;
            }

            public String getImgH() {
                return imgH;
            }
        }
    }
}

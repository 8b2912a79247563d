/*
 * Maps a training page as a head with a response code and text, and a body of rows; each row
 * carries an id, teacher name, picture address, price and sales count, all as strings.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_teacherReservation/doReadTrainList: one page of offline trainings.
 */
public class TrainListBean {

    /**
     * Not checked here, so callers read respCode themselves before trusting rows.
     */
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

        public static class RowsBean {
            private String id;
            private String teacherName;
            private String mainImgUrl;
            /**
             * price and salesVolume are strings, so sorting or summing them needs parsing first;
             * as text, "10" sorts before "9".
             */
            private String price;
            private String salesVolume;

            public String getId() {
                return id;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getMainImgUrl() {
                return mainImgUrl;
            }

            public String getPrice() {
                return price;
            }

            public String getSalesVolume() {
                return salesVolume;
            }
        }
    }
}

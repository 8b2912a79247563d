/*
 * Holds one page of courseware rows. Each row carries its name, texts, price, paths, file type and
 * several status flags, all as strings behind getters only. Screens branch on the type and sale
 * state shown in the field notes below, always by comparing text, not numbers.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

/**
 * Reply of app_courseware/doReadMyCoursewareList: the coursewares the user published or bought.
 */
public class CoursewareListBean {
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
            private String intro;
            private String detail;
            /**
             * A number kept as text, so a null or non-numeric value fails any parse the caller
             * does.
             */
            private String price;
            private String imagePath;
            private String filePath;
            /**
             * fileType is a field of its own, apart from type, which carries the PPT mark.
             */
            private String fileType;
            /**
             * "2" for a PPT, played in a web view.
             */
            private String type;
            /**
             * "0" not on sale, "1" on sale, "2" under review, "3" review failed.
             */
            private String isSale;
            /**
             * recommended, isPlatformIssue and isevaluate are flags held as strings; compare them
             * with equals, not ==.
             */
            private String recommended;
            private String isPlatformIssue;
            private String isevaluate;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIntro() {
                return intro;
            }

            public String getDetail() {
                return detail;
            }

            public String getPrice() {
                return price;
            }

            public String getImagePath() {
                return imagePath;
            }

            public String getFilePath() {
                return filePath;
            }

            public String getFileType() {
                return fileType;
            }

            public String getType() {
                return type;
            }

            public String getIsSale() {
                return isSale;
            }

            public String getRecommended() {
                return recommended;
            }

            public String getIsPlatformIssue() {
                return isPlatformIssue;
            }

            public String getIsevaluate() {
                return isevaluate;
            }
        }
    }
}

/*
 * Holds one courseware: its descriptive fields and categories, plus a list of picture entries. The
 * courseware part is read-only. The picture entries have setters, so screens can edit server
 * entries or add their own, local ones, to the same list. A screen that mixes local and online
 * pictures tells them apart only by each entry's type.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

/**
 * Reply of app_courseware/doGetCoursewareDetailzxpx as the owner's screens read it.
 */
public class CoursewareDetailBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private CoursewareBean courseware;
        /**
         * Null when the reply has no pictures; a screen adding entries must first put a list in
         * place.
         */
        private List<ListProductImageBean> listProductImage;

        public CoursewareBean getCourseware() {
            return courseware;
        }

        public List<ListProductImageBean> getListProductImage() {
            return listProductImage;
        }

        /**
         * One picture of the courseware. type is set by the screens, not the server: 1 for a
         * picture online (or just uploaded), 2 for a local file path.
         */
        public static class ListProductImageBean {
            private String productImagePath;
            private String productImageOriginName;
            /**
             * fileName, productImagePath and productImageOriginName each have their own setter,
             * and nothing keeps the three in step.
             */
            private String fileName;
            /**
             * An int, so a newly built entry reads 0, neither 1 nor 2, until a screen sets it.
             */
            private int type;

            public String getProductImagePath() {
                return productImagePath;
            }

            public void setProductImagePath(String productImagePath) {
                this.productImagePath = productImagePath;
            }

            public String getProductImageOriginName() {
                return productImageOriginName;
            }

            public void setProductImageOriginName(String productImageOriginName) {
                this.productImageOriginName = productImageOriginName;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        public static class CoursewareBean {
            private String id;
            private String name;
            private String intro;
            private String detail;
            /**
             * price is an amount kept as text; parse it before any arithmetic.
             */
            private String price;
            /**
             * Each category level comes as two strings, the value and its name, and both are
             * read-only here.
             */
            private String bigCategory;
            private String bigCategoryName;
            private String smallCategory;
            private String smallCategoryName;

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

            public String getBigCategory() {
                return bigCategory;
            }

            public String getBigCategoryName() {
                return bigCategoryName;
            }

            public String getSmallCategory() {
                return smallCategory;
            }

            public String getSmallCategoryName() {
                return smallCategoryName;
            }
        }
    }
}

/*
 * Maps a reply whose body is a bare list of design results, each with a name, two category names,
 * a picture and a file path, plus one field that the screen fills in itself.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_designResult/doGetMyResultListForSubmitJob: one page of the user's design results
 * that can be handed in as homework; the body is the list itself.
 */
public class StudySubmitHomeworkBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String name;
        private String bigCategoryName;
        private String smallCategoryName;
        private String subjectPicPath;
        private String filePath;
        /**
         * "check" or "uncheck" as the screen sets it; not part of the reply.
         */
        private String isCkeck;

        public String getName() {
            return name;
        }

        public String getBigCategoryName() {
            return bigCategoryName;
        }

        public String getSmallCategoryName() {
            return smallCategoryName;
        }

        public String getSubjectPicPath() {
            return subjectPicPath;
        }

        public String getFilePath() {
            return filePath;
        }

        /**
         * Null until setIsCkeck is called, so a fresh item is neither "check" nor "uncheck".
         */
        public String getIsCkeck() {
            return isCkeck;
        }

        /**
         * The only setter among these beans; it changes the item in place, so every holder of the
         * same list sees the new state.
         */
        public void setIsCkeck(String isCkeck) {
            this.isCkeck = isCkeck;
        }
    }
}

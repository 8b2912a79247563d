/*
 * Models the training detail reply as a head with a response code and text, and a large body:
 * descriptive strings, counters, a share link, like and collection state with their ids, banner
 * pictures and the schedule. Only the schedule entries are Serializable, so that list can be
 * handed on alone while the body itself cannot. Counters and price stay strings, so any arithmetic
 * needs parsing first.
 */
package com.raldetix.ast.ui.study.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app_teacherReservation/doGetTrainDetail: one offline training with its publisher,
 * pictures, course schedule and the user's like and collection state. The schedule goes to
 * CourseCatalogActivity in a Bundle, so its entries are Serializable.
 */
public class TrainDetailBean {

    /**
     * Head and body are filled separately, and nothing here checks respCode before body is read.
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

    /**
     * Not Serializable, unlike its schedule entries, so the whole body cannot be put into a Bundle
     * as Serializable.
     */
    public static class BodyBean {
        private String id;
        private String name;
        private String price;
        /**
         * enrolledNum, likeNum and evaluationNum are counters kept as strings, so changing one, as
         * from "12" to "13", means parsing and formatting again.
         */
        private String enrolledNum;
        private String likeNum;
        private String evaluationNum;
        private String detail;
        private String teacherDetailImg;
        private String publisherName;
        private String publisherPhoto;
        private String shareUrl;
        /**
         * "1" when liked or collected, "0" otherwise.
         */
        private String likeStatus;
        /**
         * Uses the same "1" and "0" scheme as likeStatus.
         */
        private String collectionStatus;
        /**
         * likeId and collectionId are strings kept separate from id and from each other.
         */
        private String likeId;
        private String collectionId;
        /**
         * Picture addresses for the banner.
         */
        private List<String> productImageList;
        /**
         * Null when the reply has no schedule; each entry carries a class name, date and time.
         */
        private List<ListCurriculumScheduleBean> listCurriculumSchedule;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getEnrolledNum() {
            return enrolledNum;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public String getEvaluationNum() {
            return evaluationNum;
        }

        public String getDetail() {
            return detail;
        }

        public String getTeacherDetailImg() {
            return teacherDetailImg;
        }

        public String getPublisherName() {
            return publisherName;
        }

        public String getPublisherPhoto() {
            return publisherPhoto;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getLikeStatus() {
            return likeStatus;
        }

        public String getCollectionStatus() {
            return collectionStatus;
        }

        public String getLikeId() {
            return likeId;
        }

        public String getCollectionId() {
            return collectionId;
        }

        public List<String> getProductImageList() {
            return productImageList;
        }

        public List<ListCurriculumScheduleBean> getListCurriculumSchedule() {
            return listCurriculumSchedule;
        }

        public static class ListCurriculumScheduleBean implements Serializable {
            private String className;
            /**
             * Called date here, where the schedule entries in SignBean use dateStr.
             */
            private String date;
            private String time;

            public String getClassName() {
                return className;
            }

            public String getDate() {
                return date;
            }

            public String getTime() {
                return time;
            }
        }
    }
}

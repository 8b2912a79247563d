/*
 * Maps the detail reply into a head and a body; the body groups the courseware itself, its
 * pictures, its file, the publisher, one evaluation, and the user's like and collection state.
 * Nothing changes after parsing: every field has only a getter, so each value is what the reply
 * gave, or null when a part was missing. Like and collection each come as both an id and a status
 * string.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_courseware's detail calls: one courseware with its pictures, file, publisher,
 * latest evaluation and the user's like and collection state.
 */
public class CoursewareDetailBean {

    private HeadBean head;
    /**
     * The body holds all the content; the head's response code and message are the part to check
     * first.
     */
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
        private String likeId;
        /**
         * Ids of the user's like and collection, paired with the status strings below.
         */
        private String collectionId;
        /**
         * "1" when liked or collected, "0" or empty otherwise.
         */
        private String likeStatus;
        /**
         * collectionStatus follows the same "1" rule; compare with "1".equals so that a null
         * status counts as not set.
         */
        private String collectionStatus;
        private String shareUrl;
        /**
         * A single evaluation object, not a list; it is null when the reply had none, so check
         * before showing it.
         */
        private EvaluationBean evaluation;
        /**
         * Picture addresses, one wrapped in each entry, unlike the file, which is one object.
         */
        private List<ListProductImageBean> listProductImage;
        private CoursewareBean courseware;
        private AppUserBean appUser;
        private CoursewareFileBean coursewareFile;

        public String getLikeId() {
            return likeId;
        }

        public String getCollectionId() {
            return collectionId;
        }

        public String getLikeStatus() {
            return likeStatus;
        }

        public String getCollectionStatus() {
            return collectionStatus;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public EvaluationBean getEvaluation() {
            return evaluation;
        }

        public List<ListProductImageBean> getListProductImage() {
            return listProductImage;
        }

        public CoursewareBean getCourseware() {
            return courseware;
        }

        public AppUserBean getAppUser() {
            return appUser;
        }

        public CoursewareFileBean getCoursewareFile() {
            return coursewareFile;
        }

        public static class EvaluationBean {
            private String userName;
            private String userPhoto;
            /**
             * createTime is a string as sent, not a parsed date.
             */
            private String createTime;
            private String content;

            public String getUserName() {
                return userName;
            }

            public String getUserPhoto() {
                return userPhoto;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getContent() {
                return content;
            }
        }

        public static class ListProductImageBean {
            private String productImagePath;

            public String getProductImagePath() {
                return productImagePath;
            }
        }

        public static class CoursewareBean {
            private String id;
            private String name;
            private String bigCategoryName;
            /**
             * Price and the counts are strings; parse them before arithmetic and expect null when
             * omitted.
             */
            private String price;
            private String salesVolume;
            private String likeNum;
            private String evaluationNum;
            private String shoppingCarNum;
            /**
             * intro and detail are two separate texts held as sent.
             */
            private String intro;
            private String detail;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getBigCategoryName() {
                return bigCategoryName;
            }

            public String getPrice() {
                return price;
            }

            public String getSalesVolume() {
                return salesVolume;
            }

            public String getLikeNum() {
                return likeNum;
            }

            public String getEvaluationNum() {
                return evaluationNum;
            }

            public String getShoppingCarNum() {
                return shoppingCarNum;
            }

            public String getIntro() {
                return intro;
            }

            public String getDetail() {
                return detail;
            }
        }

        public static class AppUserBean {
            private String photo;
            /**
             * The publisher's picture and name; the evaluation carries its own userName and
             * userPhoto for the reviewer.
             */
            private String nickName;

            public String getPhoto() {
                return photo;
            }

            public String getNickName() {
                return nickName;
            }
        }

        /**
         * fileType is an extension such as "mp4" or "mp3"; filePath30 is the address the play
         * button opens.
         */
        public static class CoursewareFileBean {
            private String filePath;
            /**
             * Two separate addresses; the play button uses filePath30, so filePath is not the one
             * that plays.
             */
            private String filePath30;
            private String fileType;

            public String getFilePath() {
                return filePath;
            }

            public String getFilePath30() {
                return filePath30;
            }

            public String getFileType() {
                return fileType;
            }
        }
    }
}

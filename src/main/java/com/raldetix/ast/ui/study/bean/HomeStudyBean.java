/*
 * Models the study page reply as a head and a body; the body holds five separate lists, one for
 * each section of the page. Four list types share id, name, mainImage, price and salesVolume, and
 * two of them add a type. Each is still its own class, so a change to one section's shape touches
 * only that class. The user's own courseware list differs: it carries the file type and path, the
 * class name and an evaluation flag in place of price and sales.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_teacherReservation/doGetLearnDefaultData: the study page's lists of platform
 * courseware, courseware, offline training, tutors and the user's own courseware.
 */
public class HomeStudyBean {

    private HeadBean head;
    /**
     * Either part stays null if missing, so read the head's code before the body.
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
        /**
         * Each list stays null rather than empty when absent, so every section needs its own null
         * check.
         */
        private List<PlatformCoursewareListBean> platformCoursewareList;
        /**
         * This nested CoursewareListBean is not the top-level CoursewareListBean in the same
         * package; qualify it as HomeStudyBean.BodyBean.CoursewareListBean where both are in
         * reach.
         */
        private List<CoursewareListBean> coursewareList;
        private List<TrainListBean> trainList;
        private List<CoachListBean> coachList;
        /**
         * The user's own courseware; its entries use MyCoursewareListBean, the only shape here
         * without a price.
         */
        private List<MyCoursewareListBean> myCoursewareList;

        public List<PlatformCoursewareListBean> getPlatformCoursewareList() {
            return platformCoursewareList;
        }

        public List<CoursewareListBean> getCoursewareList() {
            return coursewareList;
        }

        public List<TrainListBean> getTrainList() {
            return trainList;
        }

        public List<CoachListBean> getCoachList() {
            return coachList;
        }

        public List<MyCoursewareListBean> getMyCoursewareList() {
            return myCoursewareList;
        }

        public static class PlatformCoursewareListBean {
            private String id;
            private String name;
            private String mainImage;
            /**
             * Price and salesVolume are strings as sent, as in the other section classes; parse
             * them before comparing or summing.
             */
            private String price;
            private String salesVolume;
            /**
             * type is a string as sent; its values are not fixed in this class.
             */
            private String type;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMainImage() {
                return mainImage;
            }

            public String getPrice() {
                return price;
            }

            public String getSalesVolume() {
                return salesVolume;
            }

            public String getType() {
                return type;
            }
        }

        public static class CoursewareListBean {
            private String id;
            private String name;
            private String mainImage;
            private String price;
            private String salesVolume;
            private String type;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMainImage() {
                return mainImage;
            }

            public String getPrice() {
                return price;
            }

            public String getSalesVolume() {
                return salesVolume;
            }

            public String getType() {
                return type;
            }
        }

        /**
         * Training entries have no type field, unlike the two courseware sections.
         */
        public static class TrainListBean {
            private String id;
            private String name;
            private String mainImage;
            private String price;
            private String salesVolume;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMainImage() {
                return mainImage;
            }

            public String getPrice() {
                return price;
            }

            public String getSalesVolume() {
                return salesVolume;
            }
        }

        /**
         * Tutor entries match the training shape field for field but stay a separate class.
         */
        public static class CoachListBean {
            private String id;
            private String name;
            private String mainImage;
            private String price;
            private String salesVolume;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMainImage() {
                return mainImage;
            }

            public String getPrice() {
                return price;
            }

            public String getSalesVolume() {
                return salesVolume;
            }
        }

        public static class MyCoursewareListBean {
            private String id;
            private String name;
            private String mainImage;
            private String fileType;
            private String filePath;
            private String className;
            /**
             * isevaluate is a string flag, not a boolean, so compare it as text; its values are
             * not fixed here.
             */
            private String isevaluate;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMainImage() {
                return mainImage;
            }

            public String getFileType() {
                return fileType;
            }

            public String getFilePath() {
                return filePath;
            }

            public String getClassName() {
                return className;
            }

            public String getIsevaluate() {
                return isevaluate;
            }
        }
    }
}

/*
 * Models the detail reply as a head and a body; the body carries the user's collection and like
 * ids, a share address, the tutor offer, the weekly timetable, pictures and the bookable weeks.
 * Only WeekMapsBean and its TimeMapsBean change after parsing: their checked and check flags
 * record the screen's picks, and MyWeekAdapter reads checked to colour each day. Every other field
 * has only a getter, so it keeps what the reply put in it, or null.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_teacherReservation/doGetTeacherReservationDetail: one tutor's offer, the weekly
 * timetable, pictures, and the weeks with their bookable time slots.
 */
public class AppointmentBean {

    /**
     * Head and body stay null if the reply lacks them, so check both before reading the code or
     * the lists.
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
        /**
         * Empty when the user has not collected or liked the offer.
         */
        private String collectionId;
        private String likeId;
        private String shareUrl;
        /**
         * The offer is a single object, while the timetable, pictures and weeks are lists; any of
         * them stays null if absent.
         */
        private TeacherReservationBean teacherReservation;
        private List<TeacherArrangesBean> teacherArranges;
        private List<ProductImageListBean> productImageList;
        private List<WeekMapsBean> weekMaps;

        public String getCollectionId() {
            return collectionId;
        }

        public String getLikeId() {
            return likeId;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public TeacherReservationBean getTeacherReservation() {
            return teacherReservation;
        }

        public List<TeacherArrangesBean> getTeacherArranges() {
            return teacherArranges;
        }

        public List<ProductImageListBean> getProductImageList() {
            return productImageList;
        }

        public List<WeekMapsBean> getWeekMaps() {
            return weekMaps;
        }

        public static class TeacherReservationBean {
            private String id;
            private String publisherName;
            /**
             * Price and the counts below are strings as sent; parse them before doing arithmetic.
             */
            private String price;
            private String salesVolume;
            private String likeNum;
            private String evaluationNum;
            /**
             * teacherDetail and imgUrl are held as sent; imgUrl is a single address, separate from
             * the pictures in productImageList.
             */
            private String teacherDetail;
            private String imgUrl;

            public String getId() {
                return id;
            }

            public String getPublisherName() {
                return publisherName;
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

            public String getTeacherDetail() {
                return teacherDetail;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }

        /**
         * One cell of the weekly timetable: day "1" is Sunday through "7" Saturday, timeType
         * "1"/"2"/"3" morning/afternoon/evening, timeDetail a comma-separated time range.
         */
        public static class TeacherArrangesBean {
            private String day;
            private String timeType;
            /**
             * Example: day "2", timeType "1" and timeDetail "8:00,10:00" read as Monday morning
             * from 8:00 to 10:00.
             */
            private String timeDetail;

            public String getDay() {
                return day;
            }

            public String getTimeType() {
                return timeType;
            }

            public String getTimeDetail() {
                return timeDetail;
            }
        }

        public static class ProductImageListBean {
            /**
             * A picture address, used as sent.
             */
            private String filePath;

            public String getFilePath() {
                return filePath;
            }
        }

        /**
         * One bookable day; weekCanSelect "0" means it can't be picked. checked is the screen's
         * selection, not part of the reply.
         */
        public static class WeekMapsBean {
            private String date;
            private String week;
            private String weekCanSelect;
            /**
             * Each slot carries its own timeCanSelect, separate from the day's weekCanSelect.
             */
            private List<TimeMapsBean> timeMaps;
            /**
             * Starts false by Java default; MyWeekAdapter paints a day blue only while this is
             * true.
             */
            private boolean checked;

            public String getDate() {
                return date;
            }

            public String getWeek() {
                return week;
            }

            public String getWeekCanSelect() {
                return weekCanSelect;
            }

            public List<TimeMapsBean> getTimeMaps() {
                return timeMaps;
            }

            public boolean isChecked() {
                return checked;
            }

            /**
             * Changing this alone does not redraw; the adapter has to be told with
             * notifyDataSetChanged.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            /**
             * One time slot of the day; timeCanSelect "0" means it can't be picked. check is the
             * screen's selection, not part of the reply.
             */
            public static class TimeMapsBean {
                private String teacherArrangeId;
                private String time;
                private String timeDetail;
                private String timeCanSelect;
                /**
                 * Starts false. Like checked on the day, it is set by the screen and is
                 * independent of timeCanSelect, so nothing in this class stops a "0" slot from
                 * being marked.
                 */
                private boolean check;

                public String getTeacherArrangeId() {
                    return teacherArrangeId;
                }

                public String getTime() {
                    return time;
                }

                public String getTimeDetail() {
                    return timeDetail;
                }

                public String getTimeCanSelect() {
                    return timeCanSelect;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}

/*
 * Maps a reply into a head with a response code and message and a body made of four typed parts
 * plus one untyped field. The reservation part holds the training's categories, teacher, place,
 * image, capacity and price. contractInfo carries only an audit status, productImageList gives
 * picture paths, and the schedule lists the lessons. Every value, including price, capacity and
 * dates, arrives as a string, and there are only getters, so absent keys stay null.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

/**
 * Reply of app_contractInfo/doGetTrainDetail: one training a merchant published, with its
 * contract, pictures and course schedule.
 */
public class TrainDetailBean {
    /**
     * Null when the JSON has no head, so it needs a check before respCode is read.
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
         * The four typed parts are independent of each other; any of them is null when its key is
         * missing.
         */
        private TeacherReservationBean teacherReservation;
        private ContractInfoBean contractInfo;
        private List<ProductImageListBean> productImageList;
        private List<ListCurriculumScheduleBean> listCurriculumSchedule;
        /**
         * Read by the screens but never used; its shape is not known, so it is left untyped.
         */
        private Object smallCategorys;

        public TeacherReservationBean getTeacherReservation() {
            return teacherReservation;
        }

        public ContractInfoBean getContractInfo() {
            return contractInfo;
        }

        public List<ProductImageListBean> getProductImageList() {
            return productImageList;
        }

        public List<ListCurriculumScheduleBean> getListCurriculumSchedule() {
            return listCurriculumSchedule;
        }

        /**
         * Returned untyped, so anything reading it has to inspect the runtime type before use.
         */
        public Object getSmallCategorys() {
            return smallCategorys;
        }

        public static class TeacherReservationBean {
            private String id;
            /**
             * Categories come as code and name pairs at two levels, big and small, each held as
             * separate strings.
             */
            private String bigCategory;
            private String bigCategoryName;
            private String smallCategory;
            private String smallCategoryName;
            private String teacherName;
            /**
             * Location uses the same id and name pairs for province, city and area, with the
             * address as free text.
             */
            private String provinceId;
            private String provinceName;
            private String cityId;
            private String cityName;
            private String areaId;
            private String areaName;
            private String address;
            private String trainProfile;
            private String teacherDetail;
            /**
             * A single image URL for the reservation itself, kept apart from the productImageList
             * paths.
             */
            private String imgUrl;
            /**
             * Capacity and price are text. For example, a price of "99.00" must be parsed before
             * any sum, and Double.parseDouble on an empty string throws NumberFormatException.
             */
            private String maxTotal;
            private String price;

            public String getId() {
                return id;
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

            public String getTeacherName() {
                return teacherName;
            }

            public String getProvinceId() {
                return provinceId;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getCityId() {
                return cityId;
            }

            public String getCityName() {
                return cityName;
            }

            public String getAreaId() {
                return areaId;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getAddress() {
                return address;
            }

            public String getTrainProfile() {
                return trainProfile;
            }

            public String getTeacherDetail() {
                return teacherDetail;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getMaxTotal() {
                return maxTotal;
            }

            public String getPrice() {
                return price;
            }
        }

        public static class ContractInfoBean {
            /**
             * This is the only contract field that is mapped; Gson drops the other contract keys
             * in the reply.
             */
            private String auditStatus;

            public String getAuditStatus() {
                return auditStatus;
            }
        }

        public static class ProductImageListBean {
            /**
             * Each picture entry holds only a path, and the list order follows the JSON array.
             */
            private String filePath;

            public String getFilePath() {
                return filePath;
            }
        }

        /**
         * One lesson of the schedule. riqi is the day as epoch milliseconds, shijian the time.
         */
        public static class ListCurriculumScheduleBean {
            private String id;
            private String classname;
            /**
             * The text must become a long before it can build a date; non-numeric text makes
             * Long.parseLong throw NumberFormatException.
             */
            private String riqi;
            private String shijian;

            public String getId() {
                return id;
            }

            public String getClassname() {
                return classname;
            }

            public String getRiqi() {
                return riqi;
            }

            public String getShijian() {
                return shijian;
            }
        }
    }
}

/*
 * Holds the gift bundle returned after the profile is completed. The body names an activityType,
 * one discount entry and a list of gift products. The two nested item types implement
 * Serializable, so they can be put into an intent. GiftBean and BodyBean do not implement it, so
 * only those item objects can be passed on.
 */
package com.raldetix.ast.model;

import java.io.Serializable;
import java.util.List;

//完善信息后返回的新人礼包数据  礼包内容通过intent传给MainActivity
public class GiftBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String activityType;
        private NewGiftDiscountsResultBean newGiftDiscountsResult;
        /**
         * Null when the reply has no products; the getter returns the field as it is.
         */
        private List<NewGiftProductResultsBean> newGiftProductResults;

        public String getactivityType() {
            return activityType;
        }

        public NewGiftDiscountsResultBean getNewGiftDiscountsResult() {
            return newGiftDiscountsResult;
        }

        public List<NewGiftProductResultsBean> getNewGiftProductResults() {
            return newGiftProductResults;
        }

        /**
         * Serializable lets this entry be put into an intent extra by itself.
         */
        public static class NewGiftDiscountsResultBean implements Serializable {
            private String name;
            private String unit;
            private String num;

            public String getName() {
                return name;
            }

            public String getUnit() {
                return unit;
            }

            public String getNum() {
                return num;
            }
        }

        /**
         * Serializable lets each product, or a serializable list of them, be put into an intent
         * extra.
         */
        public static class NewGiftProductResultsBean implements Serializable {
            private String id;
            private String name;
            private String imageUrl;
            private String printHour;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getPrintHour() {
                return printHour;
            }
        }
    }
}

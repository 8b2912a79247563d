/*
 * Holds one advertisement's detail together with lists of province and city names, and a head with
 * the response code and message. Inside the body, the advert and the two lists sit side by side,
 * with nothing linking a city to its province.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class InfoAdvDetailBean {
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
        private AdvertisedBean advertised;
        private List<ProvinceListBean> provinceList;
        private List<CityListBean> cityList;

        public AdvertisedBean getAdvertised() {
            return advertised;
        }

        public List<ProvinceListBean> getProvinceList() {
            return provinceList;
        }

        public List<CityListBean> getCityList() {
            return cityList;
        }

        /**
         * imgUrl may hold several image addresses separated by commas.
         */
        public static class AdvertisedBean {
            private String id;
            private String title;
            private String content;
            /**
             * Splitting on commas gives each address: "a,b" yields two images, and a value with no
             * comma is one image.
             */
            private String imgUrl;
            /**
             * Kept as given; nothing here checks it, and it may be null.
             */
            private String jumpLinkUrl;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getJumpLinkUrl() {
                return jumpLinkUrl;
            }
        }

        /**
         * Only the name is carried, with no id or parent, so a city cannot be traced back to its
         * province from this data.
         */
        public static class ProvinceListBean {
            private String areaName;

            public String getAreaName() {
                return areaName;
            }
        }

        public static class CityListBean {
            private String areaName;

            public String getAreaName() {
                return areaName;
            }
        }
    }
}

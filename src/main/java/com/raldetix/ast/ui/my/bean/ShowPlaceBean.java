package com.raldetix.ast.ui.my.bean;

import java.util.List;

/**
 * Holds a reply with a head carrying respCode and respContent and a body with two lists of place
 * names, provinces and cities. Each list entry keeps only areaName, so no ids travel with the
 * names.
 */
public class ShowPlaceBean {
    private HeadBean head;
    private BodyBean body;

    public HeadBean getHead() {
        return head;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class HeadBean {
        /**
         * The response code and message are plain strings; this type does not interpret them.
         */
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
        private List<ProvinceListBean> provinceList;
        /**
         * The city list is independent of the province list; nothing here links a city to its
         * province.
         */
        private List<CityListBean> cityList;

        public List<ProvinceListBean> getProvinceList() {
            return provinceList;
        }

        public List<CityListBean> getCityList() {
            return cityList;
        }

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

/*
 * Reply for an area list: a head with respCode and respContent, and a body that is a flat list of
 * id and areaName pairs.
 */
package com.raldetix.ast.model;

import java.util.List;

//地区列表接口返回的数据
public class DistrictBean {
    private HeadBean head;
    /**
     * Unlike BannerBean, the body is the list itself, with no rows wrapper; getBody returns null
     * when the reply has none.
     */
    private List<BodyBean> body;

    public HeadBean getHead() {
        return head;
    }

    public List<BodyBean> getBody() {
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
        private String id;
        private String areaName;

        public String getId() {
            return id;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}

/*
 * Holds a customer list reply. Each row has an id, a name, a telephone, the region as province,
 * city and area, each given as an id together with its display name, and a street address line.
 * All fields are read-only strings, so the bean only carries what the server sent.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class CustomerListBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Null when the reply has no rows; callers check before iterating.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String id;
            private String name;
            private String telephone;
            /**
             * Each region level is an id paired with its name; a caller that copies one half into
             * a form must carry the other too, or the two go out of step.
             */
            private String provinceId;
            private String provinceName;
            private String cityId;
            private String cityName;
            private String areaId;
            private String areaName;
            private String address;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTelephone() {
                return telephone;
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
        }
    }
}

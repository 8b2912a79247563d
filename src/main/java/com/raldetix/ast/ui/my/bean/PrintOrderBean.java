/*
 * Describes the reply used to place a print order: one body carrying the chosen province, city and
 * area, the printer number, the offered colours, the school, the design to print, and two lists of
 * places that print. Gson fills the private fields directly from JSON, so read-only getters are
 * enough for most parts. Only the two place types have setters, which lets their fields, including
 * checked, be changed after parsing. Any key the JSON omits leaves its field null, or false for
 * the checked booleans.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class PrintOrderBean {
    /**
     * Null when the reply has no body, so every nested read has to go through a null check first.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * The location comes as three id and name pairs for province, city and area; the id and
         * name of a level are separate strings and are never checked against each other here.
         */
        private String provinceId;
        private String provinceName;
        private String cityId;
        private String cityName;
        private String areaId;
        private String areaName;
        private String printerNo;
        /**
         * Colour values are plain strings; the list is null, not empty, when the JSON has no
         * colors key.
         */
        private List<String> colors;
        private SchoolBean school;
        private DesignResultBean designResult;
        /**
         * Both place lists have identical fields but distinct types, so code written for one
         * cannot take the other without copying. Each list carries its own checked flags.
         */
        private List<OrgInfosBean> orgInfos;
        private List<Ckkjs> ckkjs;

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

        public String getPrinterNo() {
            return printerNo;
        }

        public List<String> getColors() {
            return colors;
        }

        public SchoolBean getSchool() {
            return school;
        }

        public DesignResultBean getDesignResult() {
            return designResult;
        }

        public List<OrgInfosBean> getOrgInfos() {
            return orgInfos;
        }

        public List<Ckkjs> getCkkjs() {
            return ckkjs;
        }

        /**
         * The school's lab; a null id means lab printing is not offered, an empty one that there is
         * no lab.
         */
        public static class SchoolBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class DesignResultBean {
            private String id;
            private String name;
            private String mainImage;
            /**
             * The printing time is kept as text exactly as sent; no unit or format is enforced
             * here.
             */
            private String printHour;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMainImage() {
                return mainImage;
            }

            public String getPrintHour() {
                return printHour;
            }
        }

        /**
         * An experience centre that prints; checked marks the one the user picked.
         */
        public static class OrgInfosBean {
            private String id;
            private String orgName;
            private String printWaitTime;
            /**
             * As a primitive this is false unless the JSON sets it or setChecked is called.
             * Nothing here keeps at most one entry checked.
             */
            private boolean checked;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public String getPrintWaitTime() {
                return printWaitTime;
            }

            public void setPrintWaitTime(String printWaitTime) {
                this.printWaitTime = printWaitTime;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }

        /**
         * A maker space that prints; checked marks the one the user picked.
         */
        public static class Ckkjs {
            private String id;
            private String orgName;
            private String printWaitTime;
            /**
             * Follows the same rule as the other place type: false by default and not kept unique
             * across the list.
             */
            private boolean checked;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public String getPrintWaitTime() {
                return printWaitTime;
            }

            public void setPrintWaitTime(String printWaitTime) {
                this.printWaitTime = printWaitTime;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}

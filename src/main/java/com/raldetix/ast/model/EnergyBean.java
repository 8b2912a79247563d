/*
 * Reply for the energy list: the body carries an overall energy value and a rows list of items,
 * each with an image, a name, an intro and two parameters.
 */
package com.raldetix.ast.model;

import java.util.List;

//能量列表接口返回的数据
public class EnergyBean {
    /**
     * No head is declared, so a respCode in the reply is not read through this class.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Kept as a String exactly as received.
         */
        private String energy;
        private List<RowsBean> rows;

        public String getEnergy() {
            return energy;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String image;
            private String name;
            private String intro;
            /**
             * Both parameters are kept as Strings exactly as received.
             */
            private String redParameter;
            private String greenParameter;

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getIntro() {
                return intro;
            }

            public String getRedParameter() {
                return redParameter;
            }

            public String getGreenParameter() {
                return greenParameter;
            }
        }
    }
}

/*
 * Holds a parcel's tracking steps as a plain list in the body, in the order the response gives
 * them; nothing here sorts them.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class LogisticsBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * One step of the parcel's journey: when it happened and what happened.
     */
    public static class BodyBean {
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }
    }
}

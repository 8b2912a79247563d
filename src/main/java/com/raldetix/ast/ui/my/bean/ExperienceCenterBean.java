/*
 * Holds a list of centres, each with an id, a name and a print wait time as text. The body is the
 * list itself, with no wrapper object around it.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class ExperienceCenterBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String id;
        private String orgName;
        private String printWaitTime;

        public String getId() {
            return id;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getPrintWaitTime() {
            return printWaitTime;
        }
    }
}

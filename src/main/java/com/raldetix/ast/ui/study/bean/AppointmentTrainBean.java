/*
 * Holds the head, with the response code and message, and, as the body, a plain list of id and
 * name entries for one category level.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply listing one level of tutoring categories; the body is the list itself, each entry an id
 * and a name.
 */
public class AppointmentTrainBean {

    private HeadBean head;
    /**
     * Unlike most replies here, the body is a List rather than an object; it stays null when
     * absent.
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
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

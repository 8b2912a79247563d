/*
 * Carries only the class list, with no head, so this class gives no response code. Each entry adds
 * a screen-side pick flag beside the id and name.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_classRoom/doGetClassRoomList: the user's classes; the body is the list itself.
 */
public class ClassRoomBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String id;
        private String className;
        /**
         * Whether the class is picked in the screen's list; not part of the reply.
         */
        private boolean isCheck;

        public String getId() {
            return id;
        }

        public String getClassName() {
            return className;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            // The parameter is named check and the field isCheck, so the assignment needs no this.
            isCheck = check;
        }
    }
}

/*
 * Holds a class list reply. Each entry has an id and a class name plus a mutable checked flag that
 * starts false, so no class is picked until the screen marks one.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class ClassListBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String id;
        private String className;
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getClassName() {
            return className;
        }

        /**
         * Set by the screen when the row is picked; not part of the server's reply.
         */
        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}

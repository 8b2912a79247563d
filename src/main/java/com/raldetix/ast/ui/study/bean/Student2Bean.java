/*
 * Maps a reply whose body is a bare list of students, each reduced to a photo address and a real
 * name.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_appUser/doReadUserList: one page of the students of a class; the body is the list
 * itself.
 */
public class Student2Bean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String photo;
        /**
         * Spelled realName, unlike realname in StudentBean.
         */
        private String realName;

        public String getPhoto() {
            return photo;
        }

        public String getRealName() {
            return realName;
        }
    }
}

/*
 * Maps a reply whose body is a bare list of classmates, each reduced to a photo address and a
 * name.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_appUser/doGetUserList: one page of the student's classmates; the body is the
 * list itself.
 */
public class StudentBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String photo;
        /**
         * Spelled realname with a lower-case n, unlike realName in Student2Bean, so the two types
         * are not interchangeable.
         */
        private String realname;

        public String getPhoto() {
            return photo;
        }

        public String getRealname() {
            return realname;
        }
    }
}

/*
 * Maps a reply whose body is a bare list of classes, each an id and a class name, both kept as
 * strings.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_classRoom/doGetClassRoomList as the class teacher reads it: the teacher's classes;
 * the body is the list itself.
 */
public class StudentBean2 {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * A string, so any numeric comparison needs parsing by the caller.
         */
        private String id;
        private String className;

        public String getId() {
            return id;
        }

        public String getClassName() {
            return className;
        }
    }
}

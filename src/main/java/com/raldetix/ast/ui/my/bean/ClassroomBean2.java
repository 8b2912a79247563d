/*
 * Holds a classroom reply made of one object: body gives the school name as text plus nested
 * teacher and class objects, each with its own id and name. Any nested object is null when the
 * reply leaves it out, so callers check before reading getRealname or getClassName.
 */
package com.raldetix.ast.ui.my.bean;

public class ClassroomBean2 {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String school;
        private TeacherBean teacher;
        private ClassesBean classes;

        public String getSchool() {
            return school;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public ClassesBean getClasses() {
            return classes;
        }

        public static class TeacherBean {
            private String id;
            private String realname;

            public String getId() {
                return id;
            }

            public String getRealname() {
                return realname;
            }
        }

        public static class ClassesBean {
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
}

/*
 * Maps a homework page as body, rows and one RowsBean per published task, each with its own id,
 * the id and name of its class, a title, text and creation time.
 */
package com.raldetix.ast.ui.study.bean;

import java.util.List;

/**
 * Reply of app_schoolWorkTeacher/doReadSchoolWorkTeacherList: one page of the homework a teacher
 * published.
 */
public class TeacherJobRecordBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            /**
             * id and classId are separate strings, and neither is derived from the other.
             */
            private String id;
            private String classId;
            private String title;
            private String content;
            private String className;
            /**
             * A string here, while StudentJobRecord keeps its createTime as a long.
             */
            private String createTime;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getClassName() {
                return className;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getId() {
                return id;
            }

            public String getClassId() {
                return classId;
            }
        }
    }
}

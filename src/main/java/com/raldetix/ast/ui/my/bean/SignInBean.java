package com.raldetix.ast.ui.my.bean;

import java.util.List;

/**
 * Maps a reply listing the students of a lesson with their sign-in state. A head carries the
 * response code and message, and a body holds rows giving each student's real name, mobile and
 * signed text.
 */
public class SignInBean {
    private HeadBean head;
    private BodyBean body;

    public HeadBean getHead() {
        return head;
    }

    public BodyBean getBody() {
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
        /**
         * Null if the body has no rows key, so a missing list and an empty list look different to
         * callers.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One student of the lesson; signed is "已签到" once signed in.
         */
        public static class RowsBean {
            private String realname;
            private String mobile;
            /**
             * A string, not a boolean, so checking the state means comparing text.
             */
            private String signed;

            public String getRealname() {
                return realname;
            }

            public String getMobile() {
                return mobile;
            }

            public String getSigned() {
                return signed;
            }
        }
    }
}

package com.raldetix.ast.ui.my.bean;

import java.util.List;

/**
 * Maps a reply carrying the user's system messages under body.systemMessages, each with a title,
 * content, creation time and status. The types have getters only.
 */
public class SysMsgBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<SystemMessagesBean> systemMessages;

        public List<SystemMessagesBean> getSystemMessages() {
            return systemMessages;
        }

        /**
         * One system message; status "1" once read.
         */
        public static class SystemMessagesBean {
            private String title;
            private String content;
            /**
             * The creation time stays the string sent by the server; no parsing or time zone
             * handling happens here.
             */
            private String createTime;
            private String status;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}

/*
 * Gson target for the list of the user's vote entries: head carries the response code and message,
 * and body holds one BodyBean per entry.
 */
package com.raldetix.ast.ui.home.bean;

import java.util.List;

/**
 * The user's vote entries. All values are kept as the strings the server sends.
 */
public class MyVotelistBean {
    /**
     * Unlike the detail bean, this one also maps head, so a caller can check respCode before
     * reading body from the same parse.
     */
    private HeadBean head;
    /**
     * Null when the response has no body array, so it must be checked before iterating.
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

    /**
     * Each entry carries id and type besides the fields it shares with MyVoteDetailBean; score,
     * comment and refusalReason are only in the detail bean.
     */
    public static class BodyBean {
        private String id;
        private String type;
        private String status;
        private String activityName;
        private String productionNo;
        private String name;
        private String file;
        private String previewFile;
        private String previewText;
        private String createTime;
        private String vote;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getProductionNo() {
            return productionNo;
        }

        public String getName() {
            return name;
        }

        public String getFile() {
            return file;
        }

        public String getPreviewFile() {
            return previewFile;
        }

        public String getPreviewText() {
            return previewText;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getVote() {
            return vote;
        }
    }
}

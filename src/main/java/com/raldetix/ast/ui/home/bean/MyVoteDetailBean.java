/*
 * Gson target for the detail of one vote entry. It holds the activity and entry number, the entry
 * name, the file and its preview, the creation time, status, vote, score, comment and refusal
 * reason, each read through a getter.
 */
package com.raldetix.ast.ui.home.bean;

/**
 * One of the user's vote entries. All values are kept as the strings the server sends.
 */
public class MyVoteDetailBean {
    /**
     * Gson fills body and its fields by reflection; a field missing from the response stays null,
     * so a caller must handle null as well as empty strings.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String activityName;
        private String productionNo;
        private String name;
        private String file;
        private String previewFile;
        private String previewText;
        private String createTime;
        private String status;
        private String vote;
        private String score;
        private String comment;
        private String refusalReason;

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

        public String getStatus() {
            return status;
        }

        public String getVote() {
            return vote;
        }

        public String getScore() {
            return score;
        }

        public String getComment() {
            return comment;
        }

        public String getRefusalReason() {
            return refusalReason;
        }
    }
}

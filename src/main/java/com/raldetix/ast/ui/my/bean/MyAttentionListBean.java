/*
 * Holds the forum themes the user follows as a plain list body. Each theme has its id, title, the
 * author's photo and nickname, and like and reply counts.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class MyAttentionListBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * One forum theme the user follows; the counts are shown as text.
     */
    public static class BodyBean {
        private String id;
        private String title;
        private String photo;
        private String nickName;
        /**
         * The counts are text, not numbers, so "9" sorts after "10" unless they are parsed.
         */
        private String likeNum;
        private String reversionNum;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPhoto() {
            return photo;
        }

        public String getNickName() {
            return nickName;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public String getReversionNum() {
            return reversionNum;
        }
    }
}

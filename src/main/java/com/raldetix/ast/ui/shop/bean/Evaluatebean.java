/*
 * Only the body is kept from the reply: a list with one entry per comment, giving the writer's
 * name and photo, the text and the time it was created, each as a string.
 */
package com.raldetix.ast.ui.shop.bean;

import java.util.List;

/**
 * One page of a product's comments.
 */
public class Evaluatebean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * getComments returns this list itself, so a change made through it changes the bean.
         */
        private List<CommentsBean> comments;

        public List<CommentsBean> getComments() {
            return comments;
        }

        public static class CommentsBean {
            private String userName;
            private String userPhoto;
            private String content;
            private String createTime;

            public String getUserName() {
                return userName;
            }

            public String getUserPhoto() {
                return userPhoto;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}

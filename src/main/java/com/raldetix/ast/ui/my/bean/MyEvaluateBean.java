/*
 * Holds the user's product evaluations, reached through getBody().getCommentList(). Each one names
 * its product by id, category, name and picture, beside the text and time of the evaluation.
 */
package com.raldetix.ast.ui.my.bean;

import java.util.List;

public class MyEvaluateBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<CommentListBean> commentList;

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        /**
         * One of the user's product evaluations; createTime goes through DateFormatUtils for
         * display.
         */
        public static class CommentListBean {
            /**
             * The evaluation's own id, distinct from productId below; the two are not
             * interchangeable.
             */
            private String id;
            private String productId;
            private String category;
            private String productName;
            private String productImage;
            private String content;
            /**
             * Raw text until it is formatted, so a value that cannot be parsed fails at that step,
             * not here.
             */
            private String createTime;

            public String getId() {
                return id;
            }

            public String getProductId() {
                return productId;
            }

            public String getCategory() {
                return category;
            }

            public String getProductName() {
                return productName;
            }

            public String getProductImage() {
                return productImage;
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

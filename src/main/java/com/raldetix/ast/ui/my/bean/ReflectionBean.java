package com.raldetix.ast.ui.my.bean;

import java.util.List;

/**
 * Wraps a reply whose body is a list of posts, each with its theme id, author nickname, photo and
 * text. There are only getters, so a missing body or field comes back null.
 */
public class ReflectionBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * One of the user's "reflections" (forum posts); themeid is the theme it belongs to.
     */
    public static class BodyBean {
        private String themeid;
        private String nickName;
        private String photo;
        private String content;

        public String getThemeid() {
            return themeid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getContent() {
            return content;
        }
    }
}

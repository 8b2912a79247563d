/*
 * Gson fills body from the response; host and token are null when absent.
 */
package com.raldetix.ast.ui.home.bean;

/**
 * The document service host and token for previewing one document.
 */
public class WordBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String host;
        private String token;

        public String getHost() {
            return host;
        }

        public String getToken() {
            return token;
        }
    }
}

/*
 * Holds a picture's address and an int mark, both filled through the setters.
 */
package com.raldetix.ast.ui.my.bean;

/**
 * One picture of an advertisement or a training, with a type mark that the screens use to tell a
 * picture just picked on the device from one already on the server.
 */
public class PicTypeBean {
    private String url;
    /**
     * A primitive int, so a bean whose type was never set reads as 0, while url reads as null.
     */
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

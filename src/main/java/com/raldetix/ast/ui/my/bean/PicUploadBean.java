/*
 * Holds one uploaded picture's name, path and original file name. Every field starts null, and
 * each setter replaces its value, so callers fill the object field by field in any order.
 */
package com.raldetix.ast.ui.my.bean;

public class PicUploadBean {
    private String picName;
    private String picPath;
    private String originName;

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }
}

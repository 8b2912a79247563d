/*
 * A mutable coupon record of four strings, each set through its own setter with no checks, so any
 * field may be null until set.
 */
package com.raldetix.ast.ui.my.bean;

public class CouponsBean {
    private String id;
    private String name;
    private String detail;
    private String img;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

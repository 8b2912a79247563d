/*
 * Holds two price strings, totalPrice and postPrice, exactly as given without parsing or
 * formatting; the no-argument constructor leaves both null until the setters fill them.
 */
package com.raldetix.ast.ui.shop.bean;

public class TotalPriceBean {
    private String totalPrice;
    private String postPrice;

    public TotalPriceBean(String totalPrice, String postPrice) {
        this.totalPrice = totalPrice;
        this.postPrice = postPrice;
    }

    public TotalPriceBean() {
    }

    public String getPostPrice() {
        return postPrice;
    }

    public void setPostPrice(String postPrice) {
        this.postPrice = postPrice;
    }

    public String getTotalPrice() {

        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}

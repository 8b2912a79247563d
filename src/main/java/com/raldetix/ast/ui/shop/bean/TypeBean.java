/*
 * Holds a name and a selected flag that screens set and read; isCheck starts false, so a new value
 * is unselected until setCheck(true).
 */
package com.raldetix.ast.ui.shop.bean;

/**
 * One value of a product specification shown in the selection grid, and whether it is selected.
 */
public class TypeBean {
    private String name;
    private boolean isCheck;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}

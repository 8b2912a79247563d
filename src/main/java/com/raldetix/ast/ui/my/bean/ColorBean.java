/*
 * Holds a color name and a checked flag, set through either constructor or the setters; the
 * no-argument constructor leaves the name null and the flag false.
 */
package com.raldetix.ast.ui.my.bean;

public class ColorBean {
    private String colorName;
    private boolean isCheck;

    public ColorBean(String colorName,boolean isCheck){
        this.colorName = colorName;
        this.isCheck = isCheck;
    }
    public ColorBean(){

    }
    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}

/*
 * Mutable holder of a time string and a type string; both stay null until their setters run.
 */
package com.raldetix.ast.ui.my.bean;

public class TeacheartimeBean  {

    private String time;
    private String type;

    public String getTime() {
        return time;
    }

    public void setTime(String name) {
        this.time = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * A mutable pair of strings with a plain getter and setter each and no checks; both are null until
 * set.
 */
package com.raldetix.ast.ui.my.bean;

/**
 * One detail image of a design result; fileName "1" marks a local picture still to upload, "0"
 * one already online. The list of them is sent to the server as JSON.
 */
public class AchievementImgsBean {
    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

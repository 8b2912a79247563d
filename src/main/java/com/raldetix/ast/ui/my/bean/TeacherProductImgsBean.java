/*
 * Filled field by field through setters. The three fields start null and each setter only replaces
 * its value, and filePath can be set but has no getter here.
 */
package com.raldetix.ast.ui.my.bean;

/**
 * One tutor picture for the save request, sent as JSON: an upload gives fileName and originName, a
 * picture already online gives filePath.
 */
public class TeacherProductImgsBean {
    private String fileName;
    private String originName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

/*
 * Mutable record of one arrangement entry: a day, a time type, a time detail and a total hour
 * count, all kept as strings. It can be built empty and filled through setters, or filled at once
 * by the four-argument constructor.
 */
package com.raldetix.ast.ui.my.bean;

public class TeacherArrangesBean {

    private String day;
    private String timeType;
    private String timeDetail;
    private String totalHour;

    public TeacherArrangesBean(){}

    /**
     * Arguments are stored as given with no parsing or checks, so totalHour stays text and may be
     * null.
     */
    public TeacherArrangesBean(String day,String timeType,String timeDetail,String totalHour){
        this.day = day;
        this.timeType =timeType;
        this.timeDetail = timeDetail;
        this.totalHour = totalHour;
    }

    public String getTimeDetail() {
        return timeDetail;
    }

    public void setTimeDetail(String timeDetail) {
        this.timeDetail = timeDetail;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(String totalHour) {
        this.totalHour = totalHour;
    }
}

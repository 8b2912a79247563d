/*
 * Immutable carrier of a search keyword, fixed at construction and only readable afterward.
 */
package com.raldetix.ast.ui.my.eventbusbean;

public class OrderSearchBean {

    private String keyword;
    public OrderSearchBean(String keyword){
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}

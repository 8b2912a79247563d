/*
 * Immutable carrier of one show-or-hide flag, fixed at construction with no setter.
 */
package com.raldetix.ast.ui.my.bean;

public class EventBusShowDialogBean {
    private boolean isShow;

    public EventBusShowDialogBean(boolean isShow){
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}

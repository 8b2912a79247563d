/*
 * Immutable wrapper for one refresh flag, readable but never changed after construction.
 */
package com.raldetix.ast.ui.my.bean;

public class FreshWebViewBean {
    private boolean isFresh;

    public FreshWebViewBean(boolean isFresh){
        this.isFresh = isFresh;
    }

    public boolean isFresh() {
        return isFresh;
    }
}

/*
 * Immutable carrier of a single refresh flag, set only by its constructor.
 */
package com.raldetix.ast.ui.my.bean;

public class ForumFreshBean {
    private boolean isFresh;
    public ForumFreshBean(boolean isFresh){
        this.isFresh = isFresh;
    }

    public boolean isFresh() {
        return isFresh;
    }
}

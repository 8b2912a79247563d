/*
 * Another single-flag refresh event: the boolean is set once in the constructor, read through
 * isFresh, and has no setter.
 */
package com.raldetix.ast.ui.my.eventbusbean;

public class FreshPayDataBean {
    private boolean isFresh;

    /**
     * Carries a single refresh flag that cannot be changed after construction.
     */
    public FreshPayDataBean(boolean isFresh) {
        this.isFresh = isFresh;
    }

    public boolean isFresh() {
        return isFresh;
    }
}

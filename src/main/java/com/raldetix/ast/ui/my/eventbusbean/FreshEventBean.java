/*
 * Holds one boolean given at construction and exposed through isFresh. The class itself is what
 * tells this event apart from its look-alikes.
 */
package com.raldetix.ast.ui.my.eventbusbean;

public class FreshEventBean {
    private boolean isFresh;

    /**
     * Carries a single refresh flag that cannot be changed after construction.
     */
    public FreshEventBean(boolean isFresh) {
        this.isFresh = isFresh;
    }

    public boolean isFresh() {
        return isFresh;
    }
}

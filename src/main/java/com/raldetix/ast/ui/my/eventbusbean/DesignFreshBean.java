/*
 * A refresh event whose single boolean is fixed at construction and read back through isFresh. It
 * is a separate type from the other refresh events that share this shape.
 */
package com.raldetix.ast.ui.my.eventbusbean;

public class DesignFreshBean {
    private boolean isFresh;

    /**
     * Carries a single refresh flag that cannot be changed after construction.
     */
    public DesignFreshBean(boolean isFresh) {
        this.isFresh = isFresh;
    }

    public boolean isFresh() {
        return isFresh;
    }
}

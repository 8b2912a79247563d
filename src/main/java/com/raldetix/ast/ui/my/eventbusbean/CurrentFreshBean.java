package com.raldetix.ast.ui.my.eventbusbean;

/**
 * An event type whose only state is the boolean passed to its constructor. It is a class of its
 * own, so it can be told apart from the other refresh events.
 */
public class CurrentFreshBean {
    private boolean isFresh;

    /**
     * Carries a single refresh flag that cannot be changed after construction. Posted after an
     * evaluation is published; nothing reads the flag.
     */
    public CurrentFreshBean(boolean isFresh) {
        this.isFresh = isFresh;
    }
}

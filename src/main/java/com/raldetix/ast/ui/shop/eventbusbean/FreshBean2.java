/*
 * Immutable carrier of one boolean flag, fixed at construction and read through isfresh().
 */
package com.raldetix.ast.ui.shop.eventbusbean;

public class FreshBean2 {
   private boolean isfresh;

    public FreshBean2(boolean isfresh) {
        this.isfresh = isfresh;
    }

    public boolean isfresh() {
        return isfresh;
    }
}

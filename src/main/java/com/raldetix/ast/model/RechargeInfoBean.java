/*
 * Immutable holder for one flag saying whether a recharge has happened, set only through the
 * constructor.
 */
package com.raldetix.ast.model;

//是否已充值的封装类
public class RechargeInfoBean {
    private boolean isRecharge;

    public boolean isRecharge() {
        return isRecharge;
    }

    public RechargeInfoBean(boolean isRecharge) {
        this.isRecharge = isRecharge;
    }
}

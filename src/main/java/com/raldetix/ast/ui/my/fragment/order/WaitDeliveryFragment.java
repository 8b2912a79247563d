package com.raldetix.ast.ui.my.fragment.order;

/**
 * 待发货：与待收货同一个列表，按订单状态 2 查询
 */
public class WaitDeliveryFragment extends WaitReceiptFragment {

    @Override
    protected String status() {
        return "2";
    }
}

/*
 * Assigns BuyActivity2's six @BindView fields by id from a source view and clears them on unbind.
 * findRequiredViewAsType fails at bind time if a view is missing or has a different type, and the
 * field description it is given names the field in that error. The constructor is marked
 * @UiThread, so binding has to happen on the main thread.
 */
package com.raldetix.ast.ui.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetix.ast.R;

public class BuyActivity2_ViewBinding<T extends BuyActivity2> implements Unbinder {
  protected T target;

  @UiThread
  public BuyActivity2_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts to the declared field type, so a layout that changes rl_shop_info or
    // lv_buy to another widget class fails here instead of at first use.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.lvBuy = Utils.findRequiredViewAsType(source, R.id.lv_buy, "field 'lvBuy'", ListView.class);
    target.tvBuyTotalprice = Utils.findRequiredViewAsType(source, R.id.tv_buy_totalprice, "field 'tvBuyTotalprice'", TextView.class);
    target.tvBuyOrder = Utils.findRequiredViewAsType(source, R.id.tv_buy_order, "field 'tvBuyOrder'", TextView.class);
    target.rlShopInfo = Utils.findRequiredViewAsType(source, R.id.rl_shop_info, "field 'rlShopInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.llBack = null;
    target.lvBuy = null;
    target.tvBuyTotalprice = null;
    target.tvBuyOrder = null;
    target.rlShopInfo = null;

    // Dropping the target reference lets the activity be garbage-collected and arms the
    // already-cleared check for any later call.
    this.target = null;
  }
}

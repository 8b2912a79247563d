/*
 * Binds OrderDetailActivity's view fields from a source view and routes clicks on four of those
 * views to the activity's onViewClicked(View). The constructor looks up every field by id and
 * casts it to its declared type. For the four clickable views it keeps a private reference and
 * attaches a debouncing listener. unbind undoes this: it nulls every target field, detaches and
 * drops the four listeners, then clears target. A binding is meant to be constructed once and
 * unbound once; a second unbind throws.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldetix.ast.R;
import com.raldetix.ast.view.MyListView;
import com.raldetix.ast.view.RoundImageView;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null here as its "already cleared"
   * marker.
   */
  protected T target;

  /**
   * Private references to the four views that carry listeners, kept only so that unbind can detach
   * them.
   */
  private View llBackView;
  private View rlWuLiuView;
  private View btOtherView;
  private View btnSaleServerView;

  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused scratch variable for the clickable views: fetched once, cast into the field,
    // remembered, then given a listener.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The description string names both the field and the method; it is used only in the error
    // message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread re-enables it,
    // so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the single handler can tell the four sources apart by
        // id.
        target.onViewClicked(p0);
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // Second clickable view; its wiring follows the same pattern as ll_back.
    view = Utils.findRequiredView(source, R.id.rl_wuliu, "field 'rlWuLiu' and method 'onViewClicked'");
    target.rlWuLiu = Utils.castView(view, R.id.rl_wuliu, "field 'rlWuLiu'", RelativeLayout.class);
    rlWuLiuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    // The id is tv_addr while the field is tvAddress; the id string must match the layout, not the
    // field name.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddress'", TextView.class);
    target.rlOrderOne = Utils.findRequiredViewAsType(source, R.id.rl_order_one, "field 'rlOrderOne'", RelativeLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.mlv_order_detail, "field 'myListView'", MyListView.class);
    target.llOrderThree = Utils.findRequiredViewAsType(source, R.id.ll_order_three, "field 'llOrderThree'", LinearLayout.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tvCost'", TextView.class);
    target.tvIntegralDeductible = Utils.findRequiredViewAsType(source, R.id.tv_integral_deductible, "field 'tvIntegralDeductible'", TextView.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tvFreight'", TextView.class);
    target.tvActualPayment = Utils.findRequiredViewAsType(source, R.id.tv_actual_payment, "field 'tvActualPayment'", TextView.class);
    target.llCoachOne = Utils.findRequiredViewAsType(source, R.id.ll_coach_one, "field 'llCoachOne'", LinearLayout.class);
    target.tvTutorshipTime = Utils.findRequiredViewAsType(source, R.id.tv_tutorship_time, "field 'tvTutorshipTime'", TextView.class);
    target.llCoachTwo = Utils.findRequiredViewAsType(source, R.id.ll_coach_two, "field 'llCoachTwo'", LinearLayout.class);
    target.tvCoachAddress = Utils.findRequiredViewAsType(source, R.id.tv_coach_address, "field 'tvCoachAddress'", TextView.class);
    target.llTrainOnlineTwo = Utils.findRequiredViewAsType(source, R.id.ll_train_online_two, "field 'llTrainOnlineTwo'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.vLine3 = Utils.findRequiredView(source, R.id.v_line3, "field 'vLine3'");
    target.mlvTrainClass = Utils.findRequiredViewAsType(source, R.id.mlv_train_class, "field 'mlvTrainClass'", MyListView.class);
    target.llTrainAddress = Utils.findRequiredViewAsType(source, R.id.ll_train_address, "field 'llTrainAddress'", LinearLayout.class);
    target.tvTrainAddress = Utils.findRequiredViewAsType(source, R.id.tv_train_address, "field 'tvTrainAddress'", TextView.class);
    // Third clickable view; like the others, it feeds the same onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.bt_other, "field 'btOther' and method 'onViewClicked'");
    target.btOther = Utils.castView(view, R.id.bt_other, "field 'btOther'", Button.class);
    btOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fourth and last clickable view; these four are the only views whose listeners unbind later
    // removes.
    view = Utils.findRequiredView(source, R.id.btn_saleServer, "field 'btnSaleServer' and method 'onViewClicked'");
    target.btnSaleServer = Utils.castView(view, R.id.btn_saleServer, "field 'btnSaleServer'", Button.class);
    btnSaleServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDesignOrder = Utils.findRequiredViewAsType(source, R.id.ll_design_order, "field 'llDesignOrder'", LinearLayout.class);
    target.ivBuyImg = Utils.findRequiredViewAsType(source, R.id.iv_buy_img, "field 'ivBuyImg'", RoundImageView.class);
    target.tvBuyTitle = Utils.findRequiredViewAsType(source, R.id.tv_buy_title, "field 'tvBuyTitle'", TextView.class);
    target.tvBuyFormat = Utils.findRequiredViewAsType(source, R.id.tv_buy_format, "field 'tvBuyFormat'", TextView.class);
    target.tvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'tvBuyPrice'", TextView.class);
    target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
    target.rlIntegralDeductible = Utils.findRequiredViewAsType(source, R.id.rl_integral_deductible, "field 'rlIntegralDeductible'", RelativeLayout.class);
    target.rlFreight = Utils.findRequiredViewAsType(source, R.id.rl_freight, "field 'rlFreight'", RelativeLayout.class);
    target.rlPostCode = Utils.findRequiredViewAsType(source, R.id.rl_post_code, "field 'rlPostCode'", RelativeLayout.class);
    target.tvPostCode = Utils.findRequiredViewAsType(source, R.id.tv_post_code, "field 'tvPostCode'", TextView.class);
    target.rlPrintOrgan = Utils.findRequiredViewAsType(source, R.id.rl_print_organ, "field 'rlPrintOrgan'", RelativeLayout.class);
    // The field name tvPrintOragn is used exactly as the activity declares it; it must match the
    // target's field to compile.
    target.tvPrintOragn = Utils.findRequiredViewAsType(source, R.id.tv_print_organ, "field 'tvPrintOragn'", TextView.class);
    target.rlPrintAddress = Utils.findRequiredViewAsType(source, R.id.rl_print_address, "field 'rlPrintAddress'", RelativeLayout.class);
    target.tvPrintAddress = Utils.findRequiredViewAsType(source, R.id.tv_print_address, "field 'tvPrintAddress'", TextView.class);
  }

  /**
   * Subclasses that override unbind are required to call this implementation.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind; this also means calling unbind before construction completes
    // is impossible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling every field releases the activity's references to its views once the binding is
    // finished.
    target.tvTitle = null;
    target.llBack = null;
    target.tvStatus = null;
    target.rlWuLiu = null;
    target.rlAddress = null;
    target.tvReceiver = null;
    target.tvMobile = null;
    target.tvAddress = null;
    target.rlOrderOne = null;
    target.tvDate = null;
    target.tvOrderState = null;
    target.tvOrderNum = null;
    target.tvGoodsNum = null;
    target.myListView = null;
    target.llOrderThree = null;
    target.tvCost = null;
    target.tvIntegralDeductible = null;
    target.tvFreight = null;
    target.tvActualPayment = null;
    target.llCoachOne = null;
    target.tvTutorshipTime = null;
    target.llCoachTwo = null;
    target.tvCoachAddress = null;
    target.llTrainOnlineTwo = null;
    target.vLine3 = null;
    target.mlvTrainClass = null;
    target.llTrainAddress = null;
    target.tvTrainAddress = null;
    target.btOther = null;
    target.btnSaleServer = null;
    target.llDesignOrder = null;
    target.ivBuyImg = null;
    target.tvBuyTitle = null;
    target.tvBuyFormat = null;
    target.tvBuyPrice = null;
    target.tvBuyCount = null;
    target.tvApply = null;
    target.rlIntegralDeductible = null;
    target.rlFreight = null;
    target.rlPostCode = null;
    target.tvPostCode = null;
    target.rlPrintOrgan = null;
    target.tvPrintOragn = null;
    target.rlPrintAddress = null;
    target.tvPrintAddress = null;

    // Listeners are removed as well, because each anonymous listener holds the target.
    llBackView.setOnClickListener(null);
    llBackView = null;
    rlWuLiuView.setOnClickListener(null);
    rlWuLiuView = null;
    btOtherView.setOnClickListener(null);
    btOtherView = null;
    btnSaleServerView.setOnClickListener(null);
    btnSaleServerView = null;

    // Cleared last, so that a later unbind call hits the guard above.
    this.target = null;
  }
}

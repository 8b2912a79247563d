/*
 * Connects the views of ExamineADMerchantActivity's layout to its fields and sends clicks on the
 * back layout to onViewClicked; unbind reverses this. The constructor looks up each id in source.
 * ButterKnife's required lookups throw if a view is missing or is not of the expected type. unbind
 * clears every field it set, removes the click listener and drops target, so a second call throws.
 */
package com.raldetix.ast.ui.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldetix.ast.R;
import com.raldetix.ast.view.MyGridView;

public class ExamineADMerchantActivity_ViewBinding<T extends ExamineADMerchantActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on the back layout.
   */
  private View llBackView;

  @UiThread
  public ExamineADMerchantActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a burst
    // of taps calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvPicSize = Utils.findRequiredViewAsType(source, R.id.tv_pic_size, "field 'tvPicSize'", TextView.class);
    target.tvHas = Utils.findRequiredViewAsType(source, R.id.tv_has, "field 'tvHas'", TextView.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    target.tvAdCost = Utils.findRequiredViewAsType(source, R.id.tv_ad_cost, "field 'tvAdCost'", TextView.class);
    target.tvAdvTitle = Utils.findRequiredViewAsType(source, R.id.tv_adv_title, "field 'tvAdvTitle'", TextView.class);
    target.tvHref = Utils.findRequiredViewAsType(source, R.id.tv_href, "field 'tvHref'", TextView.class);
    target.mgvPic = Utils.findRequiredViewAsType(source, R.id.mgv_pic, "field 'mgvPic'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.llBack = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvPosition = null;
    target.tvPicSize = null;
    target.tvHas = null;
    target.tvNone = null;
    target.tvAdCost = null;
    target.tvAdvTitle = null;
    target.tvHref = null;
    target.mgvPic = null;

    // The listener is cleared before the reference is dropped, so the view no longer points back
    // at the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}

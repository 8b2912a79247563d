/*
 * Connects Agreement2Activity's annotated fields and click handler to views found in a source
 * view. The constructor looks up the title, WebView and checkbox by id and routes clicks on the
 * agree text and back layout to onclickview. unbind reverses this by clearing the fields and
 * listeners, and it may succeed only once.
 */
package com.raldetix.ast.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldetix.ast.R;

public class Agreement2Activity_ViewBinding<T extends Agreement2Activity> implements Unbinder {
  /**
   * Set to null by unbind, and a null value here marks the bindings as already cleared.
   */
  protected T target;

  /**
   * These two fields keep the clicked views so unbind can detach their listeners.
   */
  private View view2131689799;

  private View view2131689653;

  @UiThread
  public Agreement2Activity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup must succeed, so a layout missing one of these ids fails at bind time rather
    // than later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.wbAgreement = Utils.findRequiredViewAsType(source, R.id.wb_agreement, "field 'wbAgreement'", WebView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'checkBox'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onclickview'");
    view2131689799 = view;
    // The debouncing listener drops further clicks until the next frame, so a fast double tap
    // calls onclickview once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickview(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onclickview'");
    view2131689653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickview(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.wbAgreement = null;
    target.checkBox = null;

    // Listeners are removed before the view references are dropped, so these views no longer call
    // into the finished activity.
    view2131689799.setOnClickListener(null);
    view2131689799 = null;
    view2131689653.setOnClickListener(null);
    view2131689653 = null;

    this.target = null;
  }
}

/*
 * ButterKnife view binding for See3dModelActivity: the constructor looks up the web view and two
 * layouts in the source view and assigns them to the target's fields. unbind clears those fields
 * and the target, and may be called only once.
 */
package com.raldetix.ast.ui.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetix.ast.R;
import com.raldetix.ast.utils.X5WebView;

public class See3dModelActivity_ViewBinding<T extends See3dModelActivity> implements Unbinder {
  protected T target;

  @UiThread
  public See3dModelActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field in its message, when the id is missing or the
    // view has another type.
    target.webview = Utils.findRequiredViewAsType(source, R.id.wb_tribune, "field 'webview'", X5WebView.class);
    target.llHeight = Utils.findRequiredViewAsType(source, R.id.ll_height, "field 'llHeight'", LinearLayout.class);
    target.llWide = Utils.findRequiredViewAsType(source, R.id.ll_wide, "field 'llWide'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webview = null;
    target.llHeight = null;
    target.llWide = null;

    this.target = null;
  }
}

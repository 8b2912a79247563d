/*
 * Binds PushEvaluationActivity's annotated fields and click handler to views inside a given source
 * view. The constructor looks up each required view by id, assigns it to the target's field, and
 * attaches debounced listeners on ll_back and tv_current that both call onViewClicked. unbind
 * undoes this by nulling every field and detaching both listeners. A second unbind call throws.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldetix.ast.R;
import com.raldetix.ast.view.MyListView;
import com.raldetix.ast.view.RoundImageView;

public class PushEvaluationActivity_ViewBinding<T extends PushEvaluationActivity> implements Unbinder {
    /**
     * Held until unbind; a null value marks the binding as already cleared.
     */
    protected T target;

    /**
     * The two click views are kept so unbind can remove their listeners.
     */
    private View llBackView;
    private View tvCurrentView;

    @UiThread
    public PushEvaluationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view;
        // ll_back is both a field and a click source, so it is first found untyped and then cast
        // to LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.myListView = Utils.findRequiredViewAsType(source, R.id.mlv_current, "field 'myListView'", MyListView.class);
        target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
        target.ivBuyImg = Utils.findRequiredViewAsType(source, R.id.iv_buy_img, "field 'ivBuyImg'", RoundImageView.class);
        target.tvBuyTitle = Utils.findRequiredViewAsType(source, R.id.tv_buy_title, "field 'tvBuyTitle'", TextView.class);
        target.tvBuyFormat = Utils.findRequiredViewAsType(source, R.id.tv_buy_format, "field 'tvBuyFormat'", TextView.class);
        target.tvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'tvBuyPrice'", TextView.class);
        target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
        target.etCurrent = Utils.findRequiredViewAsType(source, R.id.et_current, "field 'etCurrent'", EditText.class);
        // tv_current has no field on the target; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.tv_current, "method 'onViewClicked'");
        tvCurrentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws when unbind is called again, since the target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.llBack = null;
        target.myListView = null;
        target.llOrder = null;
        target.ivBuyImg = null;
        target.tvBuyTitle = null;
        target.tvBuyFormat = null;
        target.tvBuyPrice = null;
        target.tvBuyCount = null;
        target.etCurrent = null;

        // Removing the listeners drops the views' references to the target activity.
        llBackView.setOnClickListener(null);
        llBackView = null;
        tvCurrentView.setOnClickListener(null);
        tvCurrentView = null;

        this.target = null;
    }
}

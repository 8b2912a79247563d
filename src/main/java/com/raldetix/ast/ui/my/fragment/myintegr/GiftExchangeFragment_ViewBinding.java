/*
 * Connects GiftExchangeFragment's annotated fields to views in the inflated layout and sends
 * clicks on the two radio buttons to onViewClicked; unbind undoes all of it. The constructor fills
 * the target's fields, and unbind sets them to null, removes the click listeners and clears
 * target, so a second unbind throws.
 */
package com.raldetix.ast.ui.my.fragment.myintegr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;

public class GiftExchangeFragment_ViewBinding<T extends GiftExchangeFragment> implements Unbinder {
    /**
     * Set to null in unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Kept so unbind can remove the click listener without going through the target's fields.
     */
    private View rbAllView;
    private View rbRollView;

    @UiThread
    public GiftExchangeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, with a message naming the field and method, if the layout lacks
        // this id.
        view = Utils.findRequiredView(source, R.id.rb_all, "field 'rbAll' and method 'onViewClicked'");
        target.rbAll = Utils.castView(view, R.id.rb_all, "field 'rbAll'", RadioButton.class);
        rbAllView = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier one is
        // still pending.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_roll, "field 'rbRoll' and method 'onViewClicked'");
        target.rbRoll = Utils.castView(view, R.id.rb_roll, "field 'rbRoll'", RadioButton.class);
        rbRollView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rgClass and ptrListView are only assigned; neither gets a listener here.
        target.rgClass = Utils.findRequiredViewAsType(source, R.id.rg_class, "field 'rgClass'", RadioGroup.class);
        target.ptrListView = Utils.findRequiredViewAsType(source, R.id.ptr_listView, "field 'ptrListView'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice is rejected rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rbAll = null;
        target.rbRoll = null;
        target.rgClass = null;
        target.ptrListView = null;

        // Listeners are removed so the views no longer call into the fragment.
        rbAllView.setOnClickListener(null);
        rbAllView = null;
        rbRollView.setOnClickListener(null);
        rbRollView = null;

        this.target = null;
    }
}

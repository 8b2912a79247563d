/*
 * Connects a shopping-cart activity's fields to views in its layout and routes three clicks to its
 * methods. The constructor looks up each required view in source and assigns it to the matching
 * target field. It hooks back, settle and delete-all clicks to onBack, settle and allDelete
 * through debouncing listeners, which drop rapid repeat taps. Those three views are kept so unbind
 * can remove their listeners. unbind then nulls every field and the target, and may run only once.
 */
package com.raldetix.ast.ui.my.activity.shopcart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldetix.ast.R;
import com.raldetix.ast.view.SmoothCheckBox;

public class ShopCartActivity_ViewBinding<T extends ShopCartActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listeners set in the constructor.
     */
    private View llBackView;
    private View btnSettlementView;
    private View tvAllDeleteView;

    @UiThread
    public ShopCartActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A required lookup fails at once if the id is missing from source or the view has a
        // different type, so layout and field types must agree.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view;
        // Plain lookup followed by castView because this view is both stored in a field and given
        // a click listener.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBack'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // The listener calls target.onBack; a second tap arriving within the debounce window is
        // ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.ex_listview, "field 'mExpandableListView'", ExpandableListView.class);
        target.mCbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'mCbSelectAll'", SmoothCheckBox.class);
        target.mTvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'mTvAllMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_settlement, "field 'mBtnBuy' and method 'settle'");
        target.mBtnBuy = Utils.castView(view, R.id.btn_settlement, "field 'mBtnBuy'", Button.class);
        btnSettlementView = view;
        // Routes settlement taps to target.settle through the same debouncing as the back button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.settle();
            }
        });
        target.mShoppingCartIv = Utils.findRequiredViewAsType(source, R.id.iv_bezier_curve_shopping_cart, "field 'mShoppingCartIv'", ImageView.class);
        target.mRlCurve = Utils.findRequiredViewAsType(source, R.id.rl_curve, "field 'mRlCurve'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_all_delete, "field 'tvAllDelete' and method 'allDelete'");
        target.tvAllDelete = Utils.castView(view, R.id.tv_all_delete, "field 'tvAllDelete'", TextView.class);
        tvAllDeleteView = view;
        // Routes taps to target.allDelete; the field and the listener share the one view found
        // above.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.allDelete();
            }
        });
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        target.tvMessage2 = Utils.findRequiredViewAsType(source, R.id.tv_message2, "field 'tvMessage2'", TextView.class);
        target.tvTrain = Utils.findRequiredViewAsType(source, R.id.tv_train, "field 'tvTrain'", TextView.class);
        target.lvBottom = Utils.findRequiredViewAsType(source, R.id.lv_bottom, "field 'lvBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call throws IllegalStateException
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.llBack = null;
        target.mExpandableListView = null;
        target.mCbSelectAll = null;
        target.mTvAllMoney = null;
        target.mBtnBuy = null;
        target.mShoppingCartIv = null;
        target.mRlCurve = null;
        target.tvAllDelete = null;
        target.imageView2 = null;
        target.tvMessage = null;
        target.tvMessage2 = null;
        target.tvTrain = null;
        target.lvBottom = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity after unbind.
        llBackView.setOnClickListener(null);
        llBackView = null;
        btnSettlementView.setOnClickListener(null);
        btnSettlementView = null;
        tvAllDeleteView.setOnClickListener(null);
        tvAllDeleteView = null;

        // Cleared last; the null check at the top depends on this assignment.
        this.target = null;
    }
}

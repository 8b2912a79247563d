/*
 * Connects a NewCoursewareDetailActivity to its inflated layout. The constructor looks up each
 * required view in source, casts it to the field's type and stores it on the target. For every
 * clickable view it also registers a DebouncingOnClickListener that forwards to
 * target.onViewClicked, and it keeps that view in a field of this class so unbind can later detach
 * the listener. unbind nulls every target field, clears those listeners and drops the target. It
 * may run once only; a second call throws IllegalStateException.
 */
package com.raldetix.ast.ui.study.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldetix.ast.R;
import com.raldetix.ast.view.OvalCornerImageView;
import com.zhouwei.mzbanner.MZBannerView;

public class NewCoursewareDetailActivity_ViewBinding<T extends NewCoursewareDetailActivity> implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and that null is the only sign that the bindings
     * have already been cleared.
     */
    protected T target;

    /**
     * Each of these view fields holds one view that received a click listener. They are assigned
     * once in the constructor, so unbind can remove the listener from exactly the same view
     * objects.
     */
    private View view2131690495;
    private View view2131690500;
    private View view2131690505;
    private View view2131690507;
    private View view2131690509;
    private View view2131690510;
    private View view2131690345;
    private View view2131690492;
    private View view2131690511;
    private View view2131690211;
    private View view2131691464;
    private View view2131691465;
    private View view2131690470;

    /**
     * Must run on the main thread with a source that contains every listed id. A missing view, or
     * one of the wrong class, makes the Utils lookup throw at once and stops the binding partway.
     * The quoted description strings are what that error reports.
     */
    @UiThread
    public NewCoursewareDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Views that take no clicks are found and cast in one call. Clickable ones below use
        // findRequiredView and then castView, so the raw View can be kept for listener wiring.
        target.mMZBannerView = Utils.findRequiredViewAsType(source, R.id.banner_normal, "field 'mMZBannerView'", MZBannerView.class);
        target.ivInfoMark = Utils.findRequiredViewAsType(source, R.id.iv_info_mark, "field 'ivInfoMark'", ImageView.class);
        target.tvInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tvInfoTitle'", TextView.class);
        // The description names both the field and the method, so a missing tv_info_share is
        // reported against both uses.
        View view = Utils.findRequiredView(source, R.id.tv_info_share, "field 'tvInfoShare' and method 'onViewClicked'");
        target.tvInfoShare = Utils.castView(view, R.id.tv_info_share, "field 'tvInfoShare'", TextView.class);
        view2131690495 = view;
        // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so
        // a rapid double tap reaches onViewClicked once. One onViewClicked serves every clickable
        // view and tells them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvInfoPrice = Utils.findRequiredViewAsType(source, R.id.tv_info_price, "field 'tvInfoPrice'", TextView.class);
        target.tvInfoOrder = Utils.findRequiredViewAsType(source, R.id.tv_info_order, "field 'tvInfoOrder'", TextView.class);
        target.tvInfoPraise = Utils.findRequiredViewAsType(source, R.id.tv_info_praise, "field 'tvInfoPraise'", TextView.class);
        // view is reused for each clickable lookup. Its value is copied into a dedicated field
        // right after the cast, because the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.ll_info_evaluate, "field 'llInfoEvaluate' and method 'onViewClicked'");
        target.llInfoEvaluate = Utils.castView(view, R.id.ll_info_evaluate, "field 'llInfoEvaluate'", LinearLayout.class);
        view2131690500 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ivInfoBusiness, and ovalEvaluatePhoto further down, require OvalCornerImageView. A plain
        // ImageView at either id fails the cast.
        target.ivInfoBusiness = Utils.findRequiredViewAsType(source, R.id.iv_info_business, "field 'ivInfoBusiness'", OvalCornerImageView.class);
        target.tvInfoBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_info_business_name, "field 'tvInfoBusinessName'", TextView.class);
        target.tvInfoDes = Utils.findRequiredViewAsType(source, R.id.tv_info_des, "field 'tvInfoDes'", TextView.class);
        target.ivInfoCollection = Utils.findRequiredViewAsType(source, R.id.iv_info_collection, "field 'ivInfoCollection'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_info_collection, "field 'llInfoCollection' and method 'onViewClicked'");
        target.llInfoCollection = Utils.castView(view, R.id.ll_info_collection, "field 'llInfoCollection'", LinearLayout.class);
        view2131690505 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivInfoPraise = Utils.findRequiredViewAsType(source, R.id.iv_info_praise, "field 'ivInfoPraise'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_info_praise, "field 'llInfoPraise' and method 'onViewClicked'");
        target.llInfoPraise = Utils.castView(view, R.id.ll_info_praise, "field 'llInfoPraise'", LinearLayout.class);
        view2131690507 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // llInfoCart and llInfoBuy are bound only through the clickable path: the field and the
        // listener come from the same lookup.
        view = Utils.findRequiredView(source, R.id.ll_info_cart, "field 'llInfoCart' and method 'onViewClicked'");
        target.llInfoCart = Utils.castView(view, R.id.ll_info_cart, "field 'llInfoCart'", LinearLayout.class);
        view2131690509 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_info_buy, "field 'llInfoBuy' and method 'onViewClicked'");
        target.llInfoBuy = Utils.castView(view, R.id.ll_info_buy, "field 'llInfoBuy'", LinearLayout.class);
        view2131690510 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llShopinfo = Utils.findRequiredViewAsType(source, R.id.ll_shopinfo, "field 'llShopinfo'", LinearLayout.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        // rlShopCart is a RelativeLayout, unlike the LinearLayout rows above. The cast checks
        // this, so changing the layout element type requires changing the field type as well.
        view = Utils.findRequiredView(source, R.id.rl_shop_cart, "field 'rlShopCart' and method 'onViewClicked'");
        target.rlShopCart = Utils.castView(view, R.id.rl_shop_cart, "field 'rlShopCart'", RelativeLayout.class);
        view2131690345 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_play, "field 'rlPlay' and method 'onViewClicked'");
        target.rlPlay = Utils.castView(view, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
        view2131690492 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_see_course, "field 'llSeeCourse' and method 'onViewClicked'");
        target.llSeeCourse = Utils.castView(view, R.id.ll_see_course, "field 'llSeeCourse'", LinearLayout.class);
        view2131690511 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlShopCartNum = Utils.findRequiredViewAsType(source, R.id.rl_shop_cart_num, "field 'rlShopCartNum'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_obtain, "field 'tvObtain' and method 'onViewClicked'");
        target.tvObtain = Utils.castView(view, R.id.tv_obtain, "field 'tvObtain'", TextView.class);
        view2131690211 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Both radio buttons are wired with click listeners, not checked-change listeners.
        // onViewClicked therefore sees user taps, not checked states that code sets.
        view = Utils.findRequiredView(source, R.id.rb_Introduction, "field 'rbIntroduction' and method 'onViewClicked'");
        target.rbIntroduction = Utils.castView(view, R.id.rb_Introduction, "field 'rbIntroduction'", RadioButton.class);
        view2131691464 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_Particulars, "field 'rbParticulars' and method 'onViewClicked'");
        target.rbParticulars = Utils.castView(view, R.id.rb_Particulars, "field 'rbParticulars'", RadioButton.class);
        view2131691465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvIntroductionLine = Utils.findRequiredViewAsType(source, R.id.tv_Introduction_line, "field 'tvIntroductionLine'", TextView.class);
        target.tvParticularsLine = Utils.findRequiredViewAsType(source, R.id.tv_particulars_line, "field 'tvParticularsLine'", TextView.class);
        target.ivSeedUnit = Utils.findRequiredViewAsType(source, R.id.iv_seed_unit, "field 'ivSeedUnit'", ImageView.class);
        target.ovalEvaluatePhoto = Utils.findRequiredViewAsType(source, R.id.oval_evaluate_photo, "field 'ovalEvaluatePhoto'", OvalCornerImageView.class);
        target.tvEvaluateName = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_name, "field 'tvEvaluateName'", TextView.class);
        target.tvEvaluateTime = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_time, "field 'tvEvaluateTime'", TextView.class);
        target.tvEvaluateContent = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_content, "field 'tvEvaluateContent'", TextView.class);
        target.liEvaluate = Utils.findRequiredViewAsType(source, R.id.li_evaluate, "field 'liEvaluate'", LinearLayout.class);
        // v_line is kept as a plain View with no cast, so any view class at that id is accepted.
        target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
        // rl_hd_back gets a click handler but no field on the target. Its only reference is
        // view2131690470, which unbind uses to detach the listener.
        view = Utils.findRequiredView(source, R.id.rl_hd_back, "method 'onViewClicked'");
        view2131690470 = view;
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
        // A local copy lets the null check and all the clearing below act on one value of target.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the activity from holding on to views of a layout it has
        // finished with.
        target.mMZBannerView = null;
        target.ivInfoMark = null;
        target.tvInfoTitle = null;
        target.tvInfoShare = null;
        target.tvInfoPrice = null;
        target.tvInfoOrder = null;
        target.tvInfoPraise = null;
        target.llInfoEvaluate = null;
        target.ivInfoBusiness = null;
        target.tvInfoBusinessName = null;
        target.tvInfoDes = null;
        target.ivInfoCollection = null;
        target.llInfoCollection = null;
        target.ivInfoPraise = null;
        target.llInfoPraise = null;
        target.llInfoCart = null;
        target.llInfoBuy = null;
        target.llShopinfo = null;
        target.tvInfo = null;
        target.rlShopCart = null;
        target.tvNum = null;
        target.tvCurrent = null;
        target.rlPlay = null;
        target.llSeeCourse = null;
        target.rlShopCartNum = null;
        target.tvObtain = null;
        target.rbIntroduction = null;
        target.rbParticulars = null;
        target.tvIntroductionLine = null;
        target.tvParticularsLine = null;
        target.ivSeedUnit = null;
        target.ovalEvaluatePhoto = null;
        target.tvEvaluateName = null;
        target.tvEvaluateTime = null;
        target.tvEvaluateContent = null;
        target.liEvaluate = null;
        target.v_line = null;

        // Listeners are removed before the references are dropped. Each anonymous listener
        // captures target, and a listener left in place would keep the activity reachable through
        // its view.
        view2131690495.setOnClickListener(null);
        view2131690495 = null;
        view2131690500.setOnClickListener(null);
        view2131690500 = null;
        view2131690505.setOnClickListener(null);
        view2131690505 = null;
        view2131690507.setOnClickListener(null);
        view2131690507 = null;
        view2131690509.setOnClickListener(null);
        view2131690509 = null;
        view2131690510.setOnClickListener(null);
        view2131690510 = null;
        view2131690345.setOnClickListener(null);
        view2131690345 = null;
        view2131690492.setOnClickListener(null);
        view2131690492 = null;
        view2131690511.setOnClickListener(null);
        view2131690511 = null;
        view2131690211.setOnClickListener(null);
        view2131690211 = null;
        view2131691464.setOnClickListener(null);
        view2131691464 = null;
        view2131691465.setOnClickListener(null);
        view2131691465 = null;
        view2131690470.setOnClickListener(null);
        view2131690470 = null;

        // Clearing target last is what makes a repeated call hit the exception above.
        this.target = null;
    }
}

/*
 * Binds a TutorInfoActivity to its layout. The constructor finds each required view by id under
 * source and assigns it to the matching activity field. It attaches debounced click listeners to
 * six views, and each listener calls the activity's onViewClicked(View). Those six views are also
 * kept in this binding's own fields. unbind() reverses the work once, nulling the activity fields
 * and removing the listeners, and throws if it is called again.
 */
package com.raldetix.ast.ui.study.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldetix.ast.R;
import com.raldetix.ast.utils.tableLayout.TableLayout;
import com.raldetix.ast.view.MyGridView;
import com.zhouwei.mzbanner.MZBannerView;

/**
 * Generic in T so a subclass of TutorInfoActivity can use this binding; only the assigned fields
 * and onViewClicked(View) are required of it.
 */
public class TutorInfoActivity_ViewBinding<T extends TutorInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until the end of unbind(); null is how unbind() detects that it
   * already ran.
   */
  protected T target;

  /**
   * These six fields hold the views that carry listeners, so unbind() can clear them, including
   * the back view, which the activity does not store.
   */
  private View tvInfoShareView;

  private View llInfoEvaluateView;

  private View llInfoCollectionView;

  private View llInfoPraiseView;

  private View llInfoCartView;

  private View rlHdBackView;

  @UiThread
  public TutorInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException with the quoted field name when the id is
    // missing under source or the view has the wrong class.
    target.mMZBannerView = Utils.findRequiredViewAsType(source, R.id.banner_normal, "field 'mMZBannerView'", MZBannerView.class);
    target.tvInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tvInfoTitle'", TextView.class);
    View viewtvInfoShare = Utils.findRequiredView(source, R.id.tv_info_share, "field 'tvInfoShare' and method 'onViewClicked'");
    target.tvInfoShare = Utils.castView(viewtvInfoShare, R.id.tv_info_share, "field 'tvInfoShare'", TextView.class);
    tvInfoShareView = viewtvInfoShare;
    // All six listeners forward to one method, so onViewClicked must branch on the clicked View;
    // debouncing keeps a rapid double tap from calling it twice.
    viewtvInfoShare.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInfoPrice = Utils.findRequiredViewAsType(source, R.id.tv_info_price, "field 'tvInfoPrice'", TextView.class);
    target.tvInfoOrder = Utils.findRequiredViewAsType(source, R.id.tv_info_order, "field 'tvInfoOrder'", TextView.class);
    target.tvInfoPraise = Utils.findRequiredViewAsType(source, R.id.tv_info_praise, "field 'tvInfoPraise'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    View viewllInfoEvaluate = Utils.findRequiredView(source, R.id.ll_info_evaluate, "field 'llInfoEvaluate' and method 'onViewClicked'");
    target.llInfoEvaluate = Utils.castView(viewllInfoEvaluate, R.id.ll_info_evaluate, "field 'llInfoEvaluate'", LinearLayout.class);
    llInfoEvaluateView = viewllInfoEvaluate;
    viewllInfoEvaluate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivInfoCollection = Utils.findRequiredViewAsType(source, R.id.iv_info_collection, "field 'ivInfoCollection'", ImageView.class);
    View viewllInfoCollection = Utils.findRequiredView(source, R.id.ll_info_collection, "field 'llInfoCollection' and method 'onViewClicked'");
    target.llInfoCollection = Utils.castView(viewllInfoCollection, R.id.ll_info_collection, "field 'llInfoCollection'", LinearLayout.class);
    llInfoCollectionView = viewllInfoCollection;
    viewllInfoCollection.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivInfoPraise = Utils.findRequiredViewAsType(source, R.id.iv_info_praise, "field 'ivInfoPraise'", ImageView.class);
    View viewllInfoPraise = Utils.findRequiredView(source, R.id.ll_info_praise, "field 'llInfoPraise' and method 'onViewClicked'");
    target.llInfoPraise = Utils.castView(viewllInfoPraise, R.id.ll_info_praise, "field 'llInfoPraise'", LinearLayout.class);
    llInfoPraiseView = viewllInfoPraise;
    viewllInfoPraise.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View viewllInfoCart = Utils.findRequiredView(source, R.id.ll_info_cart, "field 'llInfoCart' and method 'onViewClicked'");
    // castView checks for RelativeLayout here, so the layout's ll_info_cart element must be a
    // RelativeLayout or binding throws.
    target.llInfoCart = Utils.castView(viewllInfoCart, R.id.ll_info_cart, "field 'llInfoCart'", RelativeLayout.class);
    llInfoCartView = viewllInfoCart;
    viewllInfoCart.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These remaining views are field-only, with no handlers, so unbind() only nulls them.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.gvWeek = Utils.findRequiredViewAsType(source, R.id.gv_week, "field 'gvWeek'", MyGridView.class);
    target.gvDay = Utils.findRequiredViewAsType(source, R.id.gv_day, "field 'gvDay'", MyGridView.class);
    target.userComment = Utils.findRequiredViewAsType(source, R.id.user_comment, "field 'userComment'", TextView.class);
    // The field is named tableLayout, but it is looked up by the id main_table.
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.main_table, "field 'tableLayout'", TableLayout.class);
    // Only the click is bound for rl_hd_back; the activity gets no field for it.
    View viewrlHdBack = Utils.findRequiredView(source, R.id.rl_hd_back, "method 'onViewClicked'");
    rlHdBackView = viewrlHdBack;
    viewrlHdBack.setOnClickListener(new DebouncingOnClickListener() {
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
    // After a first unbind() sets target to null, any further call fails here, before any view is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be released while the activity object lives on; reads
    // after this point see null.
    target.mMZBannerView = null;
    target.tvInfoTitle = null;
    target.tvInfoShare = null;
    target.tvInfoPrice = null;
    target.tvInfoOrder = null;
    target.tvInfoPraise = null;
    target.tvContent = null;
    target.llInfoEvaluate = null;
    target.ivInfoCollection = null;
    target.llInfoCollection = null;
    target.ivInfoPraise = null;
    target.llInfoPraise = null;
    target.llInfoCart = null;
    target.llBottom = null;
    target.ivImg = null;
    target.gvWeek = null;
    target.gvDay = null;
    target.userComment = null;
    target.tableLayout = null;

    // Clearing each listener breaks the listener's hold on target, then the stored view reference
    // is dropped too.
    tvInfoShareView.setOnClickListener(null);
    tvInfoShareView = null;
    llInfoEvaluateView.setOnClickListener(null);
    llInfoEvaluateView = null;
    llInfoCollectionView.setOnClickListener(null);
    llInfoCollectionView = null;
    llInfoPraiseView.setOnClickListener(null);
    llInfoPraiseView = null;
    llInfoCartView.setOnClickListener(null);
    llInfoCartView = null;
    rlHdBackView.setOnClickListener(null);
    rlHdBackView = null;

    // Done last, so a failure in the listener-clearing steps above leaves target set.
    this.target = null;
  }
}

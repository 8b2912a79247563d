/*
 * Connects a TrainningDetailActivity to the views of its inflated layout. The constructor finds
 * each required view by id under source and stores it in an activity field. It also routes clicks
 * on seven views to the activity's single onViewClicked(View) method. The clickable views are held
 * in this binding's own fields so that unbind() can detach their listeners. Binding runs on the UI
 * thread before the activity reads its view fields, and unbind() may run only once.
 */
package com.raldetix.ast.ui.study.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldetix.ast.R;
import com.raldetix.ast.view.OvalCornerImageView;
import com.zhouwei.mzbanner.MZBannerView;

/**
 * Typed on T so the same binding serves TrainningDetailActivity or a subclass; it needs only the
 * assigned fields and onViewClicked(View) on it.
 */
public class TrainningDetailActivity_ViewBinding<T extends TrainningDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled as the last step of unbind(), which reads null here as a
   * sign that bindings were already cleared.
   */
  protected T target;

  /**
   * This field and the six like it keep each view that got a click listener, so unbind() can
   * remove listeners even from views the activity never stores.
   */
  private View tvInfoShareView;

  private View llCourseMenuView;

  private View llInfoEvaluateView;

  private View llInfoCollectionView;

  private View llInfoPraiseView;

  private View llInfoCartView;

  private View rlHdBackView;

  @UiThread
  public TrainningDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent under source or the view has another class, so a layout that drops or retypes a view
    // fails at bind time instead of leaving a null field.
    target.mMZBannerView = Utils.findRequiredViewAsType(source, R.id.banner_normal, "field 'mMZBannerView'", MZBannerView.class);
    target.ivInfoMark = Utils.findRequiredViewAsType(source, R.id.iv_info_mark, "field 'ivInfoMark'", ImageView.class);
    target.tvInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tvInfoTitle'", TextView.class);
    // A view with both a field and a handler is found once and then cast; the description names
    // both bindings, so a missing view reports both.
    View viewtvInfoShare = Utils.findRequiredView(source, R.id.tv_info_share, "field 'tvInfoShare' and method 'onViewClicked'");
    target.tvInfoShare = Utils.castView(viewtvInfoShare, R.id.tv_info_share, "field 'tvInfoShare'", TextView.class);
    tvInfoShareView = viewtvInfoShare;
    // The debouncing listener ignores a second click that arrives before its reset runs on the
    // main thread, so a quick double tap calls onViewClicked once; the activity tells the seven
    // sources apart by the View passed in.
    viewtvInfoShare.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInfoPrice = Utils.findRequiredViewAsType(source, R.id.tv_info_price, "field 'tvInfoPrice'", TextView.class);
    target.tvInfoOrder = Utils.findRequiredViewAsType(source, R.id.tv_info_order, "field 'tvInfoOrder'", TextView.class);
    target.tvInfoPraise = Utils.findRequiredViewAsType(source, R.id.tv_info_praise, "field 'tvInfoPraise'", TextView.class);
    View viewllCourseMenu = Utils.findRequiredView(source, R.id.ll_course_menu, "field 'llCourseMenu' and method 'onViewClicked'");
    target.llCourseMenu = Utils.castView(viewllCourseMenu, R.id.ll_course_menu, "field 'llCourseMenu'", LinearLayout.class);
    llCourseMenuView = viewllCourseMenu;
    viewllCourseMenu.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View viewllInfoEvaluate = Utils.findRequiredView(source, R.id.ll_info_evaluate, "field 'llInfoEvaluate' and method 'onViewClicked'");
    target.llInfoEvaluate = Utils.castView(viewllInfoEvaluate, R.id.ll_info_evaluate, "field 'llInfoEvaluate'", LinearLayout.class);
    llInfoEvaluateView = viewllInfoEvaluate;
    viewllInfoEvaluate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivInfoBusiness = Utils.findRequiredViewAsType(source, R.id.iv_info_business, "field 'ivInfoBusiness'", OvalCornerImageView.class);
    target.tvInfoBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_info_business_name, "field 'tvInfoBusinessName'", TextView.class);
    target.tvInfoDes = Utils.findRequiredViewAsType(source, R.id.tv_info_des, "field 'tvInfoDes'", TextView.class);
    target.ivInfoImg = Utils.findRequiredViewAsType(source, R.id.iv_info_img, "field 'ivInfoImg'", ImageView.class);
    View viewllInfoCollection = Utils.findRequiredView(source, R.id.ll_info_collection, "field 'llInfoCollection' and method 'onViewClicked'");
    target.llInfoCollection = Utils.castView(viewllInfoCollection, R.id.ll_info_collection, "field 'llInfoCollection'", LinearLayout.class);
    llInfoCollectionView = viewllInfoCollection;
    viewllInfoCollection.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivInfoCollection = Utils.findRequiredViewAsType(source, R.id.iv_info_collection, "field 'ivInfoCollection'", ImageView.class);
    View viewllInfoPraise = Utils.findRequiredView(source, R.id.ll_info_praise, "field 'llInfoPraise' and method 'onViewClicked'");
    target.llInfoPraise = Utils.castView(viewllInfoPraise, R.id.ll_info_praise, "field 'llInfoPraise'", LinearLayout.class);
    llInfoPraiseView = viewllInfoPraise;
    viewllInfoPraise.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivInfoPraise = Utils.findRequiredViewAsType(source, R.id.iv_info_praise, "field 'ivInfoPraise'", ImageView.class);
    View viewllInfoCart = Utils.findRequiredView(source, R.id.ll_info_cart, "field 'llInfoCart' and method 'onViewClicked'");
    target.llInfoCart = Utils.castView(viewllInfoCart, R.id.ll_info_cart, "field 'llInfoCart'", LinearLayout.class);
    llInfoCartView = viewllInfoCart;
    viewllInfoCart.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserComment = Utils.findRequiredViewAsType(source, R.id.tv_user_comment, "field 'tvUserComment'", TextView.class);
    // The back area is bound for its click only; no activity field receives it, so rlHdBackView is
    // the sole stored reference.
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
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Afterwards every bound activity field is null, so code that reads these views after unbind()
    // must expect null.
    target.mMZBannerView = null;
    target.ivInfoMark = null;
    target.tvInfoTitle = null;
    target.tvInfoShare = null;
    target.tvInfoPrice = null;
    target.tvInfoOrder = null;
    target.tvInfoPraise = null;
    target.llCourseMenu = null;
    target.llInfoEvaluate = null;
    target.ivInfoBusiness = null;
    target.tvInfoBusinessName = null;
    target.tvInfoDes = null;
    target.ivInfoImg = null;
    target.llInfoCollection = null;
    target.ivInfoCollection = null;
    target.llInfoPraise = null;
    target.ivInfoPraise = null;
    target.llInfoCart = null;
    target.tvUserComment = null;

    // Removing a listener also drops its captured reference to target, so a view that outlives the
    // binding no longer keeps the activity reachable.
    tvInfoShareView.setOnClickListener(null);
    tvInfoShareView = null;
    llCourseMenuView.setOnClickListener(null);
    llCourseMenuView = null;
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

    // Cleared last; this is the state the guard at the top of unbind() checks.
    this.target = null;
  }
}

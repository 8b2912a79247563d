/*
 * Binds a StudyFragment's views and click handlers from an inflated layout, then releases them.
 * The constructor looks up each view by id and stores it in the fragment's fields. For six
 * clickable views it also installs a listener that forwards to the fragment's onClickView, and
 * keeps those views here so unbind can detach their listeners. unbind must run once, after the
 * constructor, and clears every fragment field and listener the constructor set.
 */
package com.raldetix.ast.ui.study;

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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.zhouwei.mzbanner.MZBannerView;

public class StudyFragment_ViewBinding<T extends StudyFragment> implements Unbinder {
  /**
   * Fragment whose fields receive the views; it is null after unbind, which is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Each of these six fields keeps a view that received a click listener, so unbind can remove
   * that listener without looking the view up again.
   */
  private View view2131690781;

  private View view2131690782;

  private View view2131690783;

  private View view2131690784;

  private View view2131690785;

  private View view2131690533;

  /**
   * Must run on the UI thread. Each required lookup throws if its id is missing from source or the
   * view has another type, so the layout must contain all fourteen bound views.
   */
  @UiThread
  public StudyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.mMZBannerView = Utils.findRequiredViewAsType(source, R.id.banner_normal, "field 'mMZBannerView'", MZBannerView.class);
    // The same local is reused for each clickable view: find it, cast it into the fragment field,
    // remember it, then attach the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_official_course, "field 'llOfficialCourse' and method 'onClickView'");
    target.llOfficialCourse = Utils.castView(view, R.id.ll_official_course, "field 'llOfficialCourse'", LinearLayout.class);
    view2131690781 = view;
    // The debouncing listener drops clicks that arrive in quick succession. All six handlers call
    // the same onClickView, so the fragment must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_boutique_class, "field 'llBoutiqueClass' and method 'onClickView'");
    target.llBoutiqueClass = Utils.castView(view, R.id.ll_boutique_class, "field 'llBoutiqueClass'", LinearLayout.class);
    view2131690782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_study_train, "field 'llStudyTrain' and method 'onClickView'");
    target.llStudyTrain = Utils.castView(view, R.id.ll_study_train, "field 'llStudyTrain'", LinearLayout.class);
    view2131690783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_study_order, "field 'llStudyOrder' and method 'onClickView'");
    target.llStudyOrder = Utils.castView(view, R.id.ll_study_order, "field 'llStudyOrder'", LinearLayout.class);
    view2131690784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_study_classroom, "field 'llStudyClassroom' and method 'onClickView'");
    target.llStudyClassroom = Utils.castView(view, R.id.ll_study_classroom, "field 'llStudyClassroom'", LinearLayout.class);
    view2131690785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvTabName = Utils.findRequiredViewAsType(source, R.id.tv_tab_name, "field 'tvTabName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMoreOne' and method 'onClickView'");
    target.tvMoreOne = Utils.castView(view, R.id.tv_more, "field 'tvMoreOne'", TextView.class);
    view2131690533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvStudyClassroom = Utils.findRequiredViewAsType(source, R.id.tv_study_classroom, "field 'tvStudyClassroom'", ImageView.class);
    target.prStudy = Utils.findRequiredViewAsType(source, R.id.rv_study, "field 'prStudy'", PullToRefreshListView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.ivEmptyPic = Utils.findRequiredViewAsType(source, R.id.iv_empty_pic, "field 'ivEmptyPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target locally, then throws if the bindings were already cleared, so calling unbind
    // twice is an error.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment drop its references to the view hierarchy.
    target.tvTitle = null;
    target.llBack = null;
    target.mMZBannerView = null;
    target.llOfficialCourse = null;
    target.llBoutiqueClass = null;
    target.llStudyTrain = null;
    target.llStudyOrder = null;
    target.llStudyClassroom = null;
    target.tvTabName = null;
    target.tvMoreOne = null;
    target.tvStudyClassroom = null;
    target.prStudy = null;
    target.rlEmpty = null;
    target.ivEmptyPic = null;

    // Listeners are removed because each one captures target; otherwise the views would keep the
    // fragment reachable.
    view2131690781.setOnClickListener(null);
    view2131690781 = null;
    view2131690782.setOnClickListener(null);
    view2131690782 = null;
    view2131690783.setOnClickListener(null);
    view2131690783 = null;
    view2131690784.setOnClickListener(null);
    view2131690784 = null;
    view2131690785.setOnClickListener(null);
    view2131690785 = null;
    view2131690533.setOnClickListener(null);
    view2131690533 = null;

    // Cleared last so that the null check above catches any later call.
    this.target = null;
  }
}

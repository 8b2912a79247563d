/*
 * Connects a PushTrainingActivity instance to its layout. The constructor finds each view by id in
 * source, checks its type, and stores it in the matching field of target. Seven views, from back
 * to cancel, also get click listeners that all forward to target.onViewClicked. Those views are
 * kept here so unbind can detach their listeners. unbind clears every field the constructor set,
 * removes the listeners and drops target, so a second call throws.
 */
package com.raldetix.ast.ui.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldetix.ast.R;
import com.raldetix.ast.view.MyGridView;
import com.raldetix.ast.view.MyListView;

public class PushTrainingActivity_ViewBinding<T extends PushTrainingActivity> implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept only so unbind can remove their listeners. btnCancelView has no
   * matching field on target.
   */
  private View llBackView;

  private View rlCommodityTypeView;

  private View rlProvinceView;

  private View rlCityView;

  private View rlAreaView;

  private View btnSureView;

  private View btnCancelView;

  /**
   * Runs on the UI thread once the layout containing these ids is under source. Each required
   * lookup throws if its id is missing, and each cast throws if the view has another class; the
   * message names the field.
   */
  @UiThread
  public PushTrainingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, cast into the target field, remembered
    // here, and then given a listener.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // Clicks are debounced and passed on with the clicked view, so onViewClicked can switch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContractNum = Utils.findRequiredViewAsType(source, R.id.tv_contractNum, "field 'tvContractNum'", TextView.class);
    target.tvFree = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'tvFree'", TextView.class);
    target.tvCharges = Utils.findRequiredViewAsType(source, R.id.tv_charges, "field 'tvCharges'", TextView.class);
    target.tvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_course_num, "field 'tvCourseNum'", TextView.class);
    target.tvAdCost = Utils.findRequiredViewAsType(source, R.id.tv_ad_cost, "field 'tvAdCost'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_commodity_type, "field 'rlCommodityType' and method 'onViewClicked'");
    target.rlCommodityType = Utils.castView(view, R.id.rl_commodity_type, "field 'rlCommodityType'", RelativeLayout.class);
    rlCommodityTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCommodityType = Utils.findRequiredViewAsType(source, R.id.tv_commodity_type, "field 'tvCommodityType'", TextView.class);
    target.etTrainingCourse = Utils.findRequiredViewAsType(source, R.id.et_training_course, "field 'etTrainingCourse'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_province, "field 'rlProvince' and method 'onViewClicked'");
    target.rlProvince = Utils.castView(view, R.id.rl_province, "field 'rlProvince'", RelativeLayout.class);
    rlProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_city, "field 'rlCity' and method 'onViewClicked'");
    target.rlCity = Utils.castView(view, R.id.rl_city, "field 'rlCity'", RelativeLayout.class);
    rlCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_area, "field 'rlArea' and method 'onViewClicked'");
    target.rlArea = Utils.castView(view, R.id.rl_area, "field 'rlArea'", RelativeLayout.class);
    rlAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.etDetailAddr = Utils.findRequiredViewAsType(source, R.id.et_detailAddr, "field 'etDetailAddr'", EditText.class);
    target.etIntroduction = Utils.findRequiredViewAsType(source, R.id.et_introduction, "field 'etIntroduction'", EditText.class);
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.et_detail, "field 'etDetail'", EditText.class);
    target.etPersonNum = Utils.findRequiredViewAsType(source, R.id.et_person_num, "field 'etPersonNum'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.tvAreaCenter = Utils.findRequiredViewAsType(source, R.id.tv_area_center, "field 'tvAreaCenter'", TextView.class);
    // The custom grid and list views are looked up and type-checked the same way as the platform
    // views.
    target.mgvPic = Utils.findRequiredViewAsType(source, R.id.mgv_pic, "field 'mgvPic'", MyGridView.class);
    target.mgvPic2 = Utils.findRequiredViewAsType(source, R.id.mgv_pic2, "field 'mgvPic2'", MyGridView.class);
    target.mlvCourseNum = Utils.findRequiredViewAsType(source, R.id.mlv_course_num, "field 'mlvCourseNum'", MyListView.class);
    target.pb1 = Utils.findRequiredViewAsType(source, R.id.pb1, "field 'pb1'", ProgressBar.class);
    target.pb2 = Utils.findRequiredViewAsType(source, R.id.pb2, "field 'pb2'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Cancel is bound only to the click method, so no target field is written and unbind has no
    // field to clear for it.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call it so these references are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because this.target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity object from keeping the views reachable.
    target.tvTitle = null;
    target.llBack = null;
    target.tvContractNum = null;
    target.tvFree = null;
    target.tvCharges = null;
    target.tvCourseNum = null;
    target.tvAdCost = null;
    target.rlCommodityType = null;
    target.tvCommodityType = null;
    target.etTrainingCourse = null;
    target.rlProvince = null;
    target.tvProvince = null;
    target.rlCity = null;
    target.tvCity = null;
    target.rlArea = null;
    target.tvArea = null;
    target.etDetailAddr = null;
    target.etIntroduction = null;
    target.etDetail = null;
    target.etPersonNum = null;
    target.etPrice = null;
    target.tvAreaCenter = null;
    target.mgvPic = null;
    target.mgvPic2 = null;
    target.mlvCourseNum = null;
    target.pb1 = null;
    target.pb2 = null;
    target.btnSure = null;

    // Each listener holds target, so its listener is removed before the view reference is dropped;
    // otherwise the view would keep the activity reachable.
    llBackView.setOnClickListener(null);
    llBackView = null;
    rlCommodityTypeView.setOnClickListener(null);
    rlCommodityTypeView = null;
    rlProvinceView.setOnClickListener(null);
    rlProvinceView = null;
    rlCityView.setOnClickListener(null);
    rlCityView = null;
    rlAreaView.setOnClickListener(null);
    rlAreaView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;

    // Cleared last, so any later unbind call fails the check above.
    this.target = null;
  }
}

/*
 * Looks up the views of an achievements print screen inside a root View, assigns them to fields of
 * the target activity, and routes clicks from seven of them to the target's single onViewClicked
 * handler. The clickable views are the back button, the delivery and invite options, the province,
 * city and area rows, and the pay button. The constructor does all lookups in one pass, and each
 * clickable view is also kept in a private field so unbind can remove its listener. Radio groups,
 * lists and grids are only assigned here; no listener is set on them in this code, so any reaction
 * to their changes must be set up in the activity. unbind clears every field and listener and may
 * run only once.
 */
package com.raldetix.ast.ui.my.activity.design;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldetix.ast.R;
import com.raldetix.ast.view.MyGridView;
import com.raldetix.ast.view.MyListView;

/**
 * Fields are assigned directly on target, so the activity must declare them non-private with types
 * matching the casts below.
 */
public class AchievementsPrintActivity_ViewBinding<T extends AchievementsPrintActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to reject a second call.
   */
  protected T target;

  /**
   * This and the following View fields hold the seven clickable views only so unbind can detach
   * their listeners.
   */
  private View llBackView;

  private View tvDeliveryView;

  private View tvInviteView;

  private View rlProvinceView;

  private View rlCityView;

  private View rlAreaView;

  private View tvToPayView;

  /**
   * Must run on the UI thread. Each Utils call throws if its id is absent under source or the view
   * is not of the requested class, and the quoted description names the failing field.
   */
  @UiThread
  public AchievementsPrintActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The view is fetched untyped so one lookup serves both the cast into the field and the
    // listener registration.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing base class passes only the first of a burst of clicks to doClick. All seven
    // listeners call the same handler, so onViewClicked must branch on the view it receives; a tap
    // on the city row, for example, arrives with the rlCity view as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAchievements = Utils.findRequiredViewAsType(source, R.id.iv_achievements, "field 'ivAchievements'", ImageView.class);
    target.tvAchievementsName = Utils.findRequiredViewAsType(source, R.id.tv_achievements_name, "field 'tvAchievementsName'", TextView.class);
    target.tvPrintTimeHint = Utils.findRequiredViewAsType(source, R.id.tv_print_time_hint, "field 'tvPrintTimeHint'", TextView.class);
    target.tvPrintTime = Utils.findRequiredViewAsType(source, R.id.tv_print_time, "field 'tvPrintTime'", TextView.class);
    target.tvPrintCostHint = Utils.findRequiredViewAsType(source, R.id.tv_print_cost_hint, "field 'tvPrintCostHint'", TextView.class);
    target.tvPrintCost = Utils.findRequiredViewAsType(source, R.id.tv_print_cost, "field 'tvPrintCost'", TextView.class);
    target.tvLogisticsMethodHint = Utils.findRequiredViewAsType(source, R.id.tv_logistics_method_hint, "field 'tvLogisticsMethodHint'", TextView.class);
    // Delivery and invite are separate clickable views, so choosing one of them is left to the
    // activity's handler.
    view = Utils.findRequiredView(source, R.id.tv_delivery, "field 'tvDelivery' and method 'onViewClicked'");
    target.tvDelivery = Utils.castView(view, R.id.tv_delivery, "field 'tvDelivery'", TextView.class);
    tvDeliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tvInvite' and method 'onViewClicked'");
    target.tvInvite = Utils.castView(view, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    tvInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvChoiceAreaHint = Utils.findRequiredViewAsType(source, R.id.tv_choice_area_hint, "field 'tvChoiceAreaHint'", TextView.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    // The province, city and area rows are bound identically. Each row's text field and arrow
    // image are plain fields with no listeners, so only the row itself reacts to taps.
    view = Utils.findRequiredView(source, R.id.rl_province, "field 'rlProvince' and method 'onViewClicked'");
    target.rlProvince = Utils.castView(view, R.id.rl_province, "field 'rlProvince'", RelativeLayout.class);
    rlProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_city, "field 'rlCity' and method 'onViewClicked'");
    target.rlCity = Utils.castView(view, R.id.rl_city, "field 'rlCity'", RelativeLayout.class);
    rlCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_area, "field 'rlArea' and method 'onViewClicked'");
    target.rlArea = Utils.castView(view, R.id.rl_area, "field 'rlArea'", RelativeLayout.class);
    rlAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // MyListView and MyGridView are the project's own view classes; the cast checks only that the
    // inflated view is an instance of them.
    target.prlPrint = Utils.findRequiredViewAsType(source, R.id.prl_print, "field 'prlPrint'", MyListView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The pay button is the last view given a listener; everything bound after it is stored
    // without click handling.
    view = Utils.findRequiredView(source, R.id.tv_to_pay, "field 'tvToPay' and method 'onViewClicked'");
    target.tvToPay = Utils.castView(view, R.id.tv_to_pay, "field 'tvToPay'", TextView.class);
    tvToPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The arrow images are bound separately from their rows, so the activity can change them
    // without touching the row views.
    target.ivProvinceArrow = Utils.findRequiredViewAsType(source, R.id.iv_province_arrow, "field 'ivProvinceArrow'", ImageView.class);
    target.ivCityArrow = Utils.findRequiredViewAsType(source, R.id.iv_city_arrow, "field 'ivCityArrow'", ImageView.class);
    target.ivAreaArrow = Utils.findRequiredViewAsType(source, R.id.iv_area_arrow, "field 'ivAreaArrow'", ImageView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_rootView, "field 'llRootView'", LinearLayout.class);
    // The radio group and its four buttons are only stored here; reading the selection or
    // listening for changes is left to the activity.
    target.rgSelectPosition = Utils.findRequiredViewAsType(source, R.id.rg_select_position, "field 'rgSelectPosition'", RadioGroup.class);
    target.rbExperienceCenter = Utils.findRequiredViewAsType(source, R.id.rb_experience_center, "field 'rbExperienceCenter'", RadioButton.class);
    target.rbLaboratory = Utils.findRequiredViewAsType(source, R.id.rb_laboratory, "field 'rbLaboratory'", RadioButton.class);
    target.rbPrinter = Utils.findRequiredViewAsType(source, R.id.rb_printer, "field 'rbPrinter'", RadioButton.class);
    target.rbMaker = Utils.findRequiredViewAsType(source, R.id.rb_maker, "field 'rbMaker'", RadioButton.class);
    target.llLaboratory = Utils.findRequiredViewAsType(source, R.id.ll_laboratory, "field 'llLaboratory'", LinearLayout.class);
    target.tvLaboratory = Utils.findRequiredViewAsType(source, R.id.tv_laboratory, "field 'tvLaboratory'", TextView.class);
    target.llPrint = Utils.findRequiredViewAsType(source, R.id.ll_print, "field 'llPrint'", LinearLayout.class);
    target.tvPrint = Utils.findRequiredViewAsType(source, R.id.tv_print, "field 'tvPrint'", TextView.class);
    target.ivTick = Utils.findRequiredViewAsType(source, R.id.iv_tick, "field 'ivTick'", ImageView.class);
    target.ivTick2 = Utils.findRequiredViewAsType(source, R.id.iv_tick2, "field 'ivTick2'", ImageView.class);
    target.rlLogistics = Utils.findRequiredViewAsType(source, R.id.rl_logistics, "field 'rlLogistics'", RelativeLayout.class);
    // The colour grid and the maker list are plain field assignments with no item listeners
    // attached in this code.
    target.mgvColor = Utils.findRequiredViewAsType(source, R.id.mgv_color, "field 'mgvColor'", MyGridView.class);
    target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'tvUnitPrice'", TextView.class);
    target.prlMaker = Utils.findRequiredViewAsType(source, R.id.prl_maker, "field 'prlMaker'", MyListView.class);
    target.llPrintColor = Utils.findRequiredViewAsType(source, R.id.ll_print_color, "field 'llPrintColor'", LinearLayout.class);
    target.rlSelectAddress = Utils.findRequiredViewAsType(source, R.id.rl_select_address, "field 'rlSelectAddress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled, so the activity holds no views afterwards and
    // any later read of these fields returns null.
    target.tvTitle = null;
    target.llBack = null;
    target.ivAchievements = null;
    target.tvAchievementsName = null;
    target.tvPrintTimeHint = null;
    target.tvPrintTime = null;
    target.tvPrintCostHint = null;
    target.tvPrintCost = null;
    target.tvLogisticsMethodHint = null;
    target.tvDelivery = null;
    target.tvInvite = null;
    target.tvChoiceAreaHint = null;
    target.tvProvince = null;
    target.rlProvince = null;
    target.tvCity = null;
    target.rlCity = null;
    target.tvArea = null;
    target.rlArea = null;
    target.prlPrint = null;
    target.tvHint = null;
    target.tvToPay = null;
    target.ivProvinceArrow = null;
    target.ivCityArrow = null;
    target.ivAreaArrow = null;
    target.llRootView = null;
    target.rgSelectPosition = null;
    target.rbExperienceCenter = null;
    target.rbLaboratory = null;
    target.rbPrinter = null;
    target.rbMaker = null;
    target.llLaboratory = null;
    target.tvLaboratory = null;
    target.llPrint = null;
    target.tvPrint = null;
    target.ivTick = null;
    target.ivTick2 = null;
    target.rlLogistics = null;
    target.mgvColor = null;
    target.tvUnitPrice = null;
    target.prlMaker = null;
    target.llPrintColor = null;
    target.rlSelectAddress = null;

    // Each listener captures target. Removing them stops the views from keeping the activity
    // reachable or delivering late clicks, and nulling the private references drops the binding's
    // own hold on the views.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvDeliveryView.setOnClickListener(null);
    tvDeliveryView = null;
    tvInviteView.setOnClickListener(null);
    tvInviteView = null;
    rlProvinceView.setOnClickListener(null);
    rlProvinceView = null;
    rlCityView.setOnClickListener(null);
    rlCityView = null;
    rlAreaView.setOnClickListener(null);
    rlAreaView = null;
    tvToPayView.setOnClickListener(null);
    tvToPayView = null;

    // This is cleared last, so an exception thrown partway through leaves target set and the null
    // check still reflects an unfinished teardown.
    this.target = null;
  }
}

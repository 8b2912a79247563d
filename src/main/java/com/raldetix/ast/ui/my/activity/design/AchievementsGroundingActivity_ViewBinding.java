/*
 * Looks up the views of an achievements grounding screen inside a root View, stores them in fields
 * of the target activity, and forwards clicks from four of them to the target's handlers; unbind
 * undoes all of this. The constructor fetches each view by resource id and casts it to the widget
 * class of its field. Back and commit clicks go to OnClick, while the type row and the
 * specifications row go to onViewClicked. The four clickable views are also kept in private fields
 * so unbind can detach their listeners. unbind must run once, after the constructor, on the same
 * instance.
 */
package com.raldetix.ast.ui.my.activity.design;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldetix.ast.R;
import com.raldetix.ast.view.MyGridView;
import com.raldetix.ast.view.ScrollListView;

/**
 * The type parameter lets this binding serve the activity or any subclass of it; fields are
 * written directly on target, so they cannot be private.
 */
public class AchievementsGroundingActivity_ViewBinding<T extends AchievementsGroundingActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; unbind checks for null here to detect
   * a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its click listener; target.llBack holds the same view cast to
   * LinearLayout.
   */
  private View llBackView;

  private View tvCommitView;

  private View rlTypeView;

  /**
   * The specifications row has no field on the target, so this is the only reference to it, and it
   * is kept only for clearing its listener.
   */
  private View rlSpecificationsView;

  /**
   * Must run on the UI thread because it touches views. Every lookup is required: if an id is not
   * found under source, or the view is not of the requested class, the Utils call throws, and the
   * quoted string names the field or method that failed.
   */
  @UiThread
  public AchievementsGroundingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Clickable views are fetched untyped first, so the same View can be cast into the field and
    // also given a listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'OnClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // DebouncingOnClickListener passes only the first of rapid repeated clicks to doClick. Back
    // and commit share OnClick, which tells them apart by the view it receives as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivFirest = Utils.findRequiredViewAsType(source, R.id.iv_firest, "field 'ivFirest'", ImageView.class);
    target.tvAchievementsName = Utils.findRequiredViewAsType(source, R.id.tv_achievements_name, "field 'tvAchievementsName'", TextView.class);
    target.tvAchievementsDetail = Utils.findRequiredViewAsType(source, R.id.tv_achievements_detail, "field 'tvAchievementsDetail'", EditText.class);
    target.lvAchievementsPic = Utils.findRequiredViewAsType(source, R.id.lv_achievements_pic, "field 'lvAchievementsPic'", ScrollListView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'OnClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.llGrounding = Utils.findRequiredViewAsType(source, R.id.ll_grounding, "field 'llGrounding'", LinearLayout.class);
    target.rgFreeOrCharge = Utils.findRequiredViewAsType(source, R.id.rg_free_or_charge, "field 'rgFreeOrCharge'", RadioGroup.class);
    target.rbFree = Utils.findRequiredViewAsType(source, R.id.rb_free, "field 'rbFree'", RadioButton.class);
    target.rbCharge = Utils.findRequiredViewAsType(source, R.id.rb_charge, "field 'rbCharge'", RadioButton.class);
    target.llSetPrice = Utils.findRequiredViewAsType(source, R.id.ll_set_price, "field 'llSetPrice'", LinearLayout.class);
    target.etSetPrice = Utils.findRequiredViewAsType(source, R.id.et_set_price, "field 'etSetPrice'", EditText.class);
    target.rgWhetherIntegral = Utils.findRequiredViewAsType(source, R.id.rg_whether_integral, "field 'rgWhetherIntegral'", RadioGroup.class);
    target.rbYes = Utils.findRequiredViewAsType(source, R.id.rb_yes, "field 'rbYes'", RadioButton.class);
    target.rbNo = Utils.findRequiredViewAsType(source, R.id.rb_no, "field 'rbNo'", RadioButton.class);
    target.llDeductiblePrice = Utils.findRequiredViewAsType(source, R.id.ll_deductible_price, "field 'llDeductiblePrice'", LinearLayout.class);
    target.etDeductionPrice = Utils.findRequiredViewAsType(source, R.id.et_deduction_price, "field 'etDeductionPrice'", EditText.class);
    target.llPoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'llPoint'", LinearLayout.class);
    target.tvAchievementsNameHint = Utils.findRequiredViewAsType(source, R.id.tv_achievements_name_hint, "field 'tvAchievementsNameHint'", TextView.class);
    target.tvTypeHint = Utils.findRequiredViewAsType(source, R.id.tv_type_hint, "field 'tvTypeHint'", TextView.class);
    target.gvAchievement1 = Utils.findRequiredViewAsType(source, R.id.gv_achievement1, "field 'gvAchievement1'", MyGridView.class);
    target.pb3 = Utils.findRequiredViewAsType(source, R.id.pb3, "field 'pb3'", ProgressBar.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    // The type row calls onViewClicked rather than OnClick, so the target has two click
    // dispatchers, each keyed by the clicked view.
    view = Utils.findRequiredView(source, R.id.rl_type, "field 'rlType' and method 'onViewClicked'");
    target.rlType = Utils.castView(view, R.id.rl_type, "field 'rlType'", RelativeLayout.class);
    rlTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSpecifications = Utils.findRequiredViewAsType(source, R.id.tv_specifications, "field 'tvSpecifications'", TextView.class);
    // Only a listener is attached here; no target field receives this view.
    view = Utils.findRequiredView(source, R.id.rl_specifications, "method 'onViewClicked'");
    rlSpecificationsView = view;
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
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding views after unbind; activity code that
    // reads them later gets null.
    target.tvTitle = null;
    target.llBack = null;
    target.rlTitle = null;
    target.ivFirest = null;
    target.tvAchievementsName = null;
    target.tvAchievementsDetail = null;
    target.lvAchievementsPic = null;
    target.tvCommit = null;
    target.llGrounding = null;
    target.rgFreeOrCharge = null;
    target.rbFree = null;
    target.rbCharge = null;
    target.llSetPrice = null;
    target.etSetPrice = null;
    target.rgWhetherIntegral = null;
    target.rbYes = null;
    target.rbNo = null;
    target.llDeductiblePrice = null;
    target.etDeductionPrice = null;
    target.llPoint = null;
    target.tvAchievementsNameHint = null;
    target.tvTypeHint = null;
    target.gvAchievement1 = null;
    target.pb3 = null;
    target.tvType = null;
    target.rlType = null;
    target.tvSpecifications = null;

    // Each anonymous listener captures target, so a listener left in place would keep the activity
    // reachable from the view and could still send it clicks.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    rlTypeView.setOnClickListener(null);
    rlTypeView = null;
    rlSpecificationsView.setOnClickListener(null);
    rlSpecificationsView = null;

    // This is cleared last, so the null check at the top covers the whole teardown.
    this.target = null;
  }
}

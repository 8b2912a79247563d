/*
 * Binds the views of the courseware grounding screen onto a CoursewareGroundingActivity and later
 * clears them. The constructor looks up every view in the source hierarchy and casts it into the
 * matching target field. It also wires the back row and the commit text to the target's OnClick
 * handler. It keeps those two views in its own fields so that unbind can detach their listeners
 * after nulling the target's fields. Call unbind once, after binding; a second call throws.
 */
package com.raldetix.ast.ui.my.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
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
import com.raldetix.ast.view.ScrollListView;

public class CoursewareGroundingActivity_ViewBinding<T extends CoursewareGroundingActivity> implements Unbinder {
    /**
     * The activity whose fields are filled in; it is null after unbind, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener set on this view.
     */
    private View llBackView;
    private View tvCommitView;

    /**
     * Each lookup is required: a missing id or a view of the wrong class fails at once, and the
     * quoted field and method names go into that failure message.
     */
    @UiThread
    public CoursewareGroundingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The lookup and the cast are separate steps here, not one typed lookup, because the raw
        // View is needed twice: to store for unbind and to attach the click listener.
        View view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'OnClick'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // A debouncing listener drops rapid repeat taps, so one quick double tap reaches OnClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.ivFirest = Utils.findRequiredViewAsType(source, R.id.iv_firest, "field 'ivFirest'", ImageView.class);
        target.tvAchievementsName = Utils.findRequiredViewAsType(source, R.id.tv_achievements_name, "field 'tvAchievementsName'", TextView.class);
        target.tvAchievementsDetail = Utils.findRequiredViewAsType(source, R.id.tv_achievements_detail, "field 'tvAchievementsDetail'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
        target.tvSpecifications = Utils.findRequiredViewAsType(source, R.id.tv_specifications, "field 'tvSpecifications'", TextView.class);
        target.lvAchievementsPic = Utils.findRequiredViewAsType(source, R.id.lv_achievements_pic, "field 'lvAchievementsPic'", ScrollListView.class);
        // The local view variable is reused for the second clickable view; llBackView already
        // holds the first, so nothing is lost.
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'OnClick'");
        target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        tvCommitView = view;
        // Both clickable views share target.OnClick, which must tell them apart by the View it is
        // passed.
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
        target.llIntegral = Utils.findRequiredViewAsType(source, R.id.ll_integral, "field 'llIntegral'", LinearLayout.class);
    }

    /**
     * Subclasses that override this must call through, or the fields and listeners set above stay
     * attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second call, when this.target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        

        target.tvTitle = null;
        target.llBack = null;
        target.rlTitle = null;
        target.ivFirest = null;
        target.tvAchievementsName = null;
        target.tvAchievementsDetail = null;
        target.tvType = null;
        target.tvIntroduction = null;
        target.tvSpecifications = null;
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
        target.llIntegral = null;

        // Removing the listeners also releases the anonymous classes, which capture target through
        // the constructor's final parameter.
        llBackView.setOnClickListener(null);
        llBackView = null;
        tvCommitView.setOnClickListener(null);
        tvCommitView = null;

        // Cleared last, so any further unbind call hits the guard above.
        this.target = null;
    }
}

/*
 * Screen for reviewing one homework submission. It fills a relative layout with homework items, a
 * flow layout with checkable praise labels and a grid of student names, then wires their clicks.
 * onCreate binds views before the four setup steps, because each step writes into bound fields.
 * Clicking a homework item sets the background of ivImage, checking a label shows its state icon,
 * and the yes and no buttons show or hide rgTime.
 */
package com.raldetix.ast.ui.study.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.ui.study.adapter.StudentAdapter;
import com.raldetix.ast.view.MyScrollGridView;
import com.raldetix.ast.view.XCFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckHomeworkActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rl_homework_list)
    RelativeLayout liHomeworkList;
    @BindView(R.id.tv_xcflow)
    XCFlowLayout tvXcflow;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_homework_name)
    TextView tvHomeworkName;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.rb_yes)
    RadioButton rbYes;
    @BindView(R.id.rb_no)
    RadioButton rbNo;
    @BindView(R.id.rg_time)
    RadioGroup rgTime;
    @BindView(R.id.ed_remark)
    EditText edRemark;
    /**
     * Label texts for the flow layout, one checkable item per entry, added in this order.
     */
    private String[] mNames = {"完美", "好", "很好", "非常好", "优秀", "干的漂亮", "猥琐发育别浪"};
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.gv_student)
    MyScrollGridView gvStudent;
    @BindView(R.id.sv_student)
    ScrollView svStudent;
    private List<String> mList = new ArrayList<>();
    private StudentAdapter studentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_check_homework);
        ButterKnife.bind(this);

        initView();
        initChildViews();
        initStudent();
        setSeetStudent();
    }

    private void initView() {

        // The loop bound of 1 creates only the item at position 0, which gets left alignment and,
        // when clicked, the left border image.
        for (int i = 0; i < 1; i++) {
            // Final copy of i, so the click listener below captures the value for this item rather
            // than the changing loop variable.
            final int position = i;
            View inflate = View.inflate(this, R.layout.item_check_homework, null);
            LinearLayout liImage = (LinearLayout) inflate.findViewById(R.id.li_image);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            switch (i) {
                case 0:
                    // -1 is RelativeLayout.TRUE, the value addRule expects to switch a rule on.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    break;
                case 1:
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    break;

                case 2:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    break;
            }

            // Margins are raw pixels, not scaled for screen density.
            layoutParams.topMargin = 5;
            layoutParams.bottomMargin = 5;
            inflate.setLayoutParams(layoutParams);
            liHomeworkList.addView(inflate);
            liImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switch (position) {
                        case 0:
                            ivImage.setBackgroundResource(R.mipmap.border_left);
                            break;
                        case 1:
                            ivImage.setBackgroundResource(R.mipmap.border_centre);
                            break;

                        case 2:
                            ivImage.setBackgroundResource(R.mipmap.border_right);
                            break;
                    }
                }
            });
        }
    }

    private void setSeetStudent() {
        // Both callbacks return false, so typing or submitting does not filter the student grid
        // and the SearchView keeps its default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    private void initStudent() {
        // Fills the grid with 20 placeholder names, each ending with its index from 0 to 19.
        for (int i = 0; i < 20; i++) {
            mList.add("学生学生学生" + i);
        }
        studentAdapter = new StudentAdapter(this, mList);
        gvStudent.setAdapter(studentAdapter);
        studentAdapter.notifyDataSetChanged();
        gvStudent.setParentScrollView(svStudent);
        //设置gridview的点击监听
        gvStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                studentAdapter.changeState(position);   //显示或隐藏visible
            }
        });

    }

    private void initChildViews() {
        // One LayoutParams instance is shared by every label, so all of them get 30 px side
        // margins and 10 px top and bottom margins.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.leftMargin = 30;
        lp.rightMargin = 30;
        lp.topMargin = 10;
        lp.bottomMargin = 10;
        for (int i = 0; i < mNames.length; i++) {
            View inflate = View.inflate(this, R.layout.item_label, null);
            final CheckBox rbLabel = (CheckBox) inflate.findViewById(R.id.rb_label);
            final ImageView ivState = (ImageView) inflate.findViewById(R.id.iv_state);
            rbLabel.setChecked(false);
            rbLabel.setText(mNames[i]);

            tvXcflow.addView(inflate, lp);
            // The CheckBox has already toggled itself when onClick runs, so isChecked gives the
            // new state. Checked shows ivState; unchecked removes it from the layout.
            rbLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (rbLabel.isChecked()) {
                        ivState.setVisibility(View.VISIBLE);
                    } else {
                        ivState.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Handles the back button and the two answer buttons; back closes the screen.
     */
    @OnClick({R.id.ll_back, R.id.rb_yes, R.id.rb_no, R.id.iv_image, R.id.ed_remark})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rb_yes:
                // Selecting yes shows rgTime and selecting no hides it, so rgTime is visible only
                // after a yes answer.
                if (rbYes.isChecked()) {
                    rgTime.setVisibility(View.VISIBLE);
                } else {
                    rgTime.setVisibility(View.GONE);
                }
                break;
            case R.id.rb_no:
                if (rbNo.isChecked()) {
                    rgTime.setVisibility(View.GONE);
                } else {
                    rgTime.setVisibility(View.VISIBLE);
                }
                break;

        }
    }
}

/*
 * Lists the course schedule entries passed in the intent under "listCurriculumSchedule", one row
 * per entry with its date, time and class name. The back button closes the screen.
 */
package com.raldetix.ast.ui.study.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.study.bean.TrainDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录，详情中的
 */

public class CourseCatalogActivity extends BaseActivity {
    
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.lv_list)
    ListView lvList;
    private CommonAdapter commonAdapter;
    /**
     * Receives a copy of the intent entries and is the list the adapter displays.
     */
    private List<TrainDetailBean.BodyBean.ListCurriculumScheduleBean> list=new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_catalog);
        ButterKnife.bind(this);
        tvTitle.setText("课程目录");
        getIntentData();
    }

    @OnClick(R.id.ll_back)
    public void onClickView(){
        finish();
    }
    
    private void getIntentData(){
        List<TrainDetailBean.BodyBean.ListCurriculumScheduleBean> listCurriculumSchedule = (List<TrainDetailBean.BodyBean.ListCurriculumScheduleBean>) getIntent().getSerializableExtra("listCurriculumSchedule");
        // The extra must be present, because ArrayList.addAll throws on a null collection.
        list.addAll(listCurriculumSchedule);

        // Each row binds the entry's date, time and class name into item_course_catalog.
        commonAdapter=new CommonAdapter<TrainDetailBean.BodyBean.ListCurriculumScheduleBean>(context,list,R.layout.item_course_catalog) {
            @Override
            public void convert(ViewHolder holder, TrainDetailBean.BodyBean.ListCurriculumScheduleBean listCurriculumScheduleBean) {
                // All three values are shown exactly as received, with no formatting or
                // empty-value handling.
                String className = listCurriculumScheduleBean.getClassName();
                String date = listCurriculumScheduleBean.getDate();
                String time = listCurriculumScheduleBean.getTime();
                ((TextView)holder.getView(R.id.tv_date)).setText(date);
                ((TextView)holder.getView(R.id.tv_time)).setText(time);
                ((TextView)holder.getView(R.id.tv_name)).setText(className);
            }
        };
        lvList.setAdapter(commonAdapter);
        
    }
}

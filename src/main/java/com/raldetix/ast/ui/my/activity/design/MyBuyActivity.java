/*
 * Shows a signed-in user's purchased design results (type 1) or courseware (type 2) in one
 * pull-to-refresh list that pages from a server, with an edit mode for deleting chosen items. The
 * intent's type picks the list, the adapter, the requests and what each button does. list1 and
 * list2 gather pages, while pageNo and size drive paging. Edit mode swaps the normal MyBaseAdapter
 * for a check-box adapter whose ticks fill the shared hashSet of ids. Deleting sends those ids,
 * reloads page one and leaves edit mode. Courseware rows can also open study screens, be sent to
 * chosen classes, and be evaluated.
 */
package com.raldetix.ast.ui.my.activity.design;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.my.activity.course.CoursewareDetailActivity;
import com.raldetix.ast.ui.my.activity.course.PlayPptWebViewActivity;
import com.raldetix.ast.ui.my.adapter.Classadapter;
import com.raldetix.ast.ui.my.bean.CoursewareListBean;
import com.raldetix.ast.ui.my.bean.DesignlistBean;
import com.raldetix.ast.ui.shop.activity.DesignActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.BaseBean2;
import com.raldetix.ast.ui.study.activity.DownloadFileActivity;
import com.raldetix.ast.ui.study.bean.ClassRoomBean;
import com.raldetix.ast.utils.CommomDialog;
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 我的购买--设计成果，课件
 */
public class MyBuyActivity extends BaseActivity implements IOnSearchClickListener {

    /**
     * ButterKnife fills these view fields during the bind call in onCreate, so they are null
     * before it and must not be touched earlier.
     */
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.prl_myBuy)
    PullToRefreshListView prlMyBuy;
    @BindView(R.id.tv_fake)
    TextView tvFake;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_fake)
    LinearLayout llFake;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    @BindView(R.id.tv_train4)
    TextView tvTrain4;
    @BindView(R.id.tv_train)
    TextView tvTrain;
    @BindView(R.id.tv_train2)
    TextView tvTrain2;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_message2)
    TextView tvMessage2;
    /**
     * Normal-list adapter for whichever type is active; setAdapter1 or setAdapter2 replaces it
     * every time edit mode ends.
     */
    private MyBaseAdapter adapter;
    /**
     * True while the check-box delete list is shown; pulls in either direction are refused while
     * it is set, and back then leaves edit mode instead of closing the screen.
     */
    private boolean delFlag = false;
    /**
     * State of the select-all toggle: true means every loaded row was ticked and the button now
     * offers to untick them.
     */
    private boolean checkAllFlag = false;
    /**
     * Design-result rows gathered across pages; getData1 appends to it, so every reload from page
     * one clears it first.
     */
    private List<DesignlistBean.BodyBean.DesignResultsBean> list1 = new ArrayList<>();
    /**
     * Courseware rows gathered across pages; getData2 appends to it, so every reload from page one
     * clears it first.
     */
    private List<CoursewareListBean.BodyBean.RowsBean> list2 = new ArrayList<>();
    private Classadapter classadapter;
    private Dialog classDialog;
    /**
     * Edit-mode toggle read by initDelListView: true means the next call enters edit mode, false
     * means it leaves it.
     */
    private boolean tag = true;
    /**
     * Classes shown in the send dialog; getclassdate replaces its contents on each send tap.
     */
    private List<ClassRoomBean.BodyBean> classlist = new ArrayList<>();
    private String classid;
    private String classids;
    /**
     * Ids of the classes ticked in the send dialog; a set, so a class can't be listed twice, and
     * it is emptied each time the dialog opens.
     */
    private HashSet<String> classidlist = new HashSet<>();
    MyCheckBoxAdapter1 myCheckBoxAdapter1;
    MyCheckBoxAdapter2 myCheckBoxAdapter2;
    private View emptyview;
    /**
     * These courseware fields, with coursewareId, are filled from the row whose send link was
     * tapped and read later by sendData once classes are chosen.
     */
    private String coursewareName;
    private String coursewareDetail;
    private SearchFragment searchFragment;
    /**
     * Search term sent with every list request; empty until a search is made, and kept for later
     * pages and pull refreshes.
     */
    private String keywordString = "";
    /**
     * Gift product id from the intent, sent as the id filter in getData1; stays empty when the
     * intent carries none.
     */
    private String giftid = "";
    private EditText edit_text;
    /**
     * Evaluation dialog, rebuilt by initDialog on each evaluate tap and dismissed after a
     * successful post.
     */
    private Dialog newDialog;
    private View emptyview2;
    private String coursewareId;
    private String evaluationContent;
    /**
     * Fade animations for the guide page, built in initAnimation before getIntentData may call
     * guide.
     */
    private Animation enterAnimation;
    private Animation exitAnimation;
    /**
     * Ids of the rows ticked in edit mode, shared by both check-box adapters, the select-all
     * button and both delete requests; as a set, re-ticking a row adds no duplicate.
     */
    HashSet<String> hashSet = new HashSet<>();


    /**
     * 1.设计成果
     * 2.课件
     */
    public int type;
    /**
     * Row count of the most recent page; onPullUpToRefresh reads it to decide whether another page
     * can exist.
     */
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_buy);
        // Binding must come first, because every later step touches the bound views.
        ButterKnife.bind(this);
        initAnimation();
        // getIntentData sets type before initListView picks an adapter by it. The requests it
        // starts answer through callbacks delivered after onCreate returns, and by then
        // initListView has assigned adapter.
        getIntentData();
        initListView();
        addListener();
        //搜索框
        searchFragment = SearchFragment.newInstance();
        // The fragment is only created here; rl_search shows it, and a confirmed search comes back
        // through OnSearchClick.
        searchFragment.setOnSearchClickListener(this);
    }

    /**
     * Builds a fresh evaluation dialog and sizes its window from the display. On a 1080 x 1920
     * screen it becomes 864 wide (0.8 x 1080) and 768 high (0.4 x 1920); the int casts truncate,
     * so 0.4 x 1921 = 768.4 also gives 768.
     */
    private void initDialog() {
        newDialog = DialogUtils.EvaluateDialog(context);
        Window window = newDialog.getWindow();
        //获取屏幕宽、高用
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // 获取对话框当前的参数
        p.height = (int) (d.getHeight() * 0.4);    // 高
        p.width = (int) (d.getWidth() * 0.8);    // 宽
        window.setAttributes(p);
    }

    /**
     * Reads the page type and, for type 1, the gift id, then requests the first page. An intent
     * without a type yields 0, which matches no case: the search box is hidden and nothing is
     * requested.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            if (type == 1) {
                rlSearch.setVisibility(View.VISIBLE);
            } else {
                rlSearch.setVisibility(View.GONE);
            }
            switch (type) {
                case 1:
                    // The gift id is taken only when present and non-empty. The guide runs only
                    // with it and an isShow of exactly "1", because the screen opened after the
                    // guide uses that id.
                    if (getIntent().getStringExtra("giftId") != null
                            && !"".equals(getIntent().getStringExtra("giftId"))) {
                        giftid = getIntent().getStringExtra("giftId");
                        String isShow = getIntent().getStringExtra("isShow");
                        if (isShow != null && "1".equals(isShow)) {
                            guide();
                        }
                    }
                    // getData1 runs whether or not a gift id was found; without one, giftid stays
                    // empty in the request.
                    getData1(false);
                    break;
                case 2:
                    getData2(false);
                    break;
            }
        }
    }

    /**
     * One handler for the header and bottom-bar buttons; nearly every case branches on type.
     */
    @OnClick({R.id.ll_back, R.id.tv_del, R.id.tv_delete, R.id.rl_search, R.id.tv_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_del:
                // Delete needs at least one ticked id; the message names the item kind by type.
                switch (type) {
                    case 1:
                        if (hashSet.size() == 0) {
                            ToastUtil.showToast(context, "请选中要删除的设计成果");
                            return;
                        }
                        break;
                    case 2:
                        if (hashSet.size() == 0) {
                            ToastUtil.showToast(context, "请选中要删除的课件");
                            return;
                        }
                        break;
                }
                showDeleteDialog();
                break;
            case R.id.tv_delete:
                // Edit mode is only offered for design results; purchased courseware gets a
                // message and stays in the normal list.
                switch (type) {
                    case 1:
                        initDelListView();
                        break;
                    case 2:
                        ToastUtil.showToast(context, "购买的课件不可进行编辑操作");
                        break;
                }
                break;
            case R.id.rl_search:
                searchFragment.show(getSupportFragmentManager(), "SearchFragment");
                break;
            case R.id.tv_all:
                // Select-all toggle. Ticking everything also adds every loaded row's id to
                // hashSet, while unticking empties the set entirely, including ids that were
                // ticked one by one.
                switch (type) {
                    case 1:
                        if (!checkAllFlag) {
                            checkAllFlag = true;
                            tvAll.setText("全不选");
                            selectAll1(true);
                            // Only rows already loaded are added; no further pages are fetched,
                            // and pulling up is refused in edit mode anyway.
                            for (int i = 0; i < list1.size(); i++) {
                                String id = list1.get(i).getId();
                                hashSet.add(id);
                            }
                        } else {
                            checkAllFlag = false;
                            tvAll.setText("全选");
                            selectAll1(false);
                            if (hashSet != null) {
                                hashSet.clear();
                            }
                        }
                        break;
                    case 2:
                        if (!checkAllFlag) {
                            checkAllFlag = true;
                            tvAll.setText("全不选");
                            selectAll2(true);
                            for (int i = 0; i < list2.size(); i++) {
                                hashSet.add(list2.get(i).getId());
                            }
                            // Checked after the adding loop, so the message appears only when
                            // list2 holds no rows at all.
                            if (hashSet.size() == 0) {
                                ToastUtil.showToast(context, "当前没有可供删除的课件");
                            }
                        } else {
                            checkAllFlag = false;
                            tvAll.setText("全选");
                            selectAll2(false);
                            if (hashSet != null) {
                                hashSet.clear();
                            }
                        }
                        break;
                }
                break;
        }
    }

    //设计成果全选
    private void selectAll1(boolean checked) {
        for (int i = 0; i < list1.size(); i++) {
            myCheckBoxAdapter1.getIsSelected().put(i, checked);
        }
        myCheckBoxAdapter1.notifyDataSetChanged();
    }

    //课件全选
    private void selectAll2(boolean checked) {
        for (int i = 0; i < list2.size(); i++) {
            myCheckBoxAdapter2.getIsSelected().put(i, checked);
        }
        myCheckBoxAdapter2.notifyDataSetChanged();
    }

    /**
     * Wires the empty-state links and installs the normal adapter for type. It runs from onCreate
     * and again when back leaves edit mode, so it also hides the bottom delete bar.
     */
    private void initListView() {
        llBottom.setVisibility(View.GONE);
        emptyview = findViewById(R.id.emptyview2);
        emptyview2 = findViewById(R.id.emptyview3);
        // Empty-state links go to MainActivity with a tab id (2 here, 4 below) or to
        // DesignActivity; finish() removes this screen, so back from there skips it.
        tvTrain4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("id", 2);
                startActivity(intent);
                finish();
            }
        });
        tvTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("id", 4);
                startActivity(intent);
                finish();
            }
        });
        tvTrain2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DesignActivity.class);
                intent.putExtra("category", "1");
                intent.putExtra("title", "设计成果");
                startActivity(intent);
                finish();
            }
        });
        switch (type) {
            case 1:
                setAdapter1();
                break;
            case 2:
                setAdapter2();
                break;
        }
    }

    /**
     * Normal design-result list. Each row shows name, picture, intro and price plus a print link,
     * and tapping a row opens the detail screen for a result. MyBaseAdapter starts from
     * getListSize(list1) and is later refreshed through notifyDataSetChanged with the same call.
     */
    private void setAdapter1() {
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list1)) {

            @Override
            public void onHolder(ViewHolder holder, int position) {
                DesignlistBean.BodyBean.DesignResultsBean rowsBean = list1.get(position);
                String name = rowsBean.getName();
                String filePath = rowsBean.getFilePath();
                String imagePath = rowsBean.getSubjectPicPath();
                holder.tv_achievements_name.setText(name);
                Glide.with(context).load(imagePath).into(holder.iv_img);
                String intro = rowsBean.getIntro();
                String price = rowsBean.getPrice();
                holder.tv_grounding.setVisibility(View.GONE);
                holder.tv_content.setText(intro);
                if ("".equals(price)) {
                    holder.tv_cost.setText("0.00");
                } else {
                    holder.tv_cost.setText(MathUtils.toDoubleforString(price));
                }
                holder.tv_print.setVisibility(View.VISIBLE);
                holder.tv_print.setText("打印");
                String productId = rowsBean.getId();
                // productId is captured per row, so each print link opens the print screen for its
                // own result.
                holder.tv_print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AchievementsPrintActivity.class);
                        intent.putExtra("productId", productId);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_my_achievements), 1);
            }
        };
        prlMyBuy.setAdapter(adapter);
        prlMyBuy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list places its header row before the data, so the tapped
                // position is one past the list index: the first data row arrives as position 1
                // and maps to list1.get(0).
                String id1 = list1.get(position - 1).getId();
                String isSale = list1.get(position - 1).getIsSale();
                Intent intent = new Intent(context, BuyAchievementsDetailActivity.class);
                intent.putExtra("productId", id1);
                intent.putExtra("isStore", "0");
                // Request code 1 lets onActivityResult reload this list when the detail screen
                // answers with result 3.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Normal courseware list. Rows show name, picture with an empty_design fallback, intro and
     * price, plus study, send and evaluation links. Tapping a row opens the courseware detail, and
     * result 4 from it reloads the list.
     */
    private void setAdapter2() {
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list2)) {

            @SuppressLint("SetTextI18n")
            @Override
            public void onHolder(ViewHolder holder, int position) {
                CoursewareListBean.BodyBean.RowsBean rowsBean = list2.get(position);
                String name = rowsBean.getName();
                String imagePath = rowsBean.getImagePath();
                holder.tv_achievements_name.setText(name);
                // A null or empty path shows the placeholder directly; a path that fails to load
                // falls back to the same drawable through Glide's error image.
                if (imagePath != null) {
                    if (!"".equals(imagePath)) {
                        Glide.with(context).load(imagePath).error(R.drawable.empty_design).into(holder.iv_img);
                    } else {
                        holder.iv_img.setImageResource(R.drawable.empty_design);
                    }
                } else {
                    holder.iv_img.setImageResource(R.drawable.empty_design);
                }
                String intro = rowsBean.getIntro();
                String price = rowsBean.getPrice();
                holder.tv_content.setText(intro);
                if ("".equals(price)) {
                    holder.tv_cost.setText("0.00");
                } else {
                    holder.tv_cost.setText(MathUtils.toDoubleforString(price));
                }
                holder.tv_print.setVisibility(View.VISIBLE);

                String isPlatformIssue = list2.get(position).getIsPlatformIssue();
                String userType = getValueByKey("userType");
                // The send link appears only for userType "4", platform-issued courseware ("1")
                // and a price string of exactly "0.0". These are string comparisons, so a price
                // sent as "0" or "0.00" does not show the link.
                if ("4".equals(userType) && "1".equals(isPlatformIssue) && "0.0".equals(price)) {
                    holder.tv_send.setVisibility(View.VISIBLE);
                }
                // The study link opens the row's content by its type and file kind; see goToStudy.
                holder.tv_print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToStudy(position);
                    }
                });
                // Sending stores the row's id, name and detail in fields and then fetches the
                // classes. The class dialog and sendData read those fields later, so another send
                // tap before sending replaces them.
                holder.tv_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        coursewareId = rowsBean.getId();
                        coursewareName = rowsBean.getName();
                        coursewareDetail = rowsBean.getDetail();
                        getclassdate();
                    }
                });
                // isevaluate "0" means not yet evaluated. Any other value, null included, shows
                // the view-evaluations label and follows that path.
                if ("0".equals(rowsBean.getIsevaluate())) {
                    holder.tv_evaluation.setText("评价课程");
                } else {
                    holder.tv_evaluation.setText("查看评价");
                }
                holder.tv_evaluation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(rowsBean.getIsevaluate())) {
                            // A new dialog is built on each tap, and the text watcher and confirm
                            // listener are attached to that new instance.
                            initDialog();
                            edit_text = newDialog.findViewById(R.id.tv_dialog_content);
                            edit_text.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // The watcher only warns when the length is exactly 128; it
                                    // neither trims nor blocks input.
                                    if (s.length() == 128) {
                                        ToastUtil.showToast(context, "最多支持128个字符");
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (s.length() == 128) {
                                        ToastUtil.showToast(context, "最多支持128个字符");
                                    }
                                }
                            });
                            edit_text = newDialog.findViewById(R.id.tv_dialog_content);
                            TextView tvSure = newDialog.findViewById(R.id.tv_sure);
                            tvSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The content is trimmed before the empty check, so text made
                                    // only of spaces counts as empty and nothing is sent.
                                    evaluationContent = edit_text.getText().toString().trim();
                                    if ("".equals(evaluationContent)) {
                                        ToastUtil.showToast(context, "评价内容不能为空");
                                        return;
                                    } else {
                                        evaluate(evaluationContent, rowsBean.getName(), rowsBean.getId());
                                    }
                                }
                            });
                        } else {
                            // The row has already been evaluated, so this opens the evaluation
                            // list for this courseware instead.
                            Intent intent = new Intent(context, EvaluateListActivity.class);
                            intent.putExtra("type", "课件");
                            intent.putExtra("coursewareId", rowsBean.getId());
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                // Type 2 makes ViewHolder bind the evaluation link instead of the grounding label.
                return new ViewHolder(getViewByRes(R.layout.item_my_courseware), 2);
            }
        };
        prlMyBuy.setAdapter(adapter);
        prlMyBuy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same header offset as in the design list: position 1 is list2.get(0).
                String id1 = list2.get(position - 1).getId();
                String isSale = list2.get(position - 1).getIsSale();
                Intent intent = new Intent(context, CoursewareDetailActivity.class);
                intent.putExtra("productId", id1);
                intent.putExtra("isSale", isSale);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Posts one evaluation as a GET carrying the content, name, id and type "1". On success it
     * reloads courseware from page one, so the row's isevaluate now gives the view label, and
     * closes the dialog. On failure it shows the server's message and leaves the dialog open so
     * the text can be resent.
     */
    private void evaluate(String content, String name, String coursewareId) {
        Map<String, String> params = new HashMap<>(4);
        params.put("userId", getUserId_2());
        params.put("evaluationContent", content);
        params.put("coursewareName", name);
        params.put("type", "1");
        params.put("coursewareId", coursewareId);
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.app.example/app_coursewareEvaluation/doAddCoursewareEvaluation");
        getBuilder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean2 baseBean = gson.fromJson(response, BaseBean2.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    ToastUtil.showToast(context, "提交成功");
                    // pageNo is reset and list2 emptied before getData2, because getData2 appends
                    // rather than replaces.
                    pageNo = 1;
                    if (list2 != null) {
                        list2.clear();
                    }
                    getData2(false);
                    newDialog.dismiss();
                } else {
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });
    }

    /**
     * Chooses a viewer for the row. A courseware type of "2" plays as PPT in a web view; otherwise
     * the fileType suffix picks the PDF download screen, or the video screen for mp4 and mp3, and
     * any other suffix opens nothing. The local type shadows the page's type field.
     */
    private void goToStudy(int position) {
        String fileType = list2.get(position).getFileType();
        String filePath = list2.get(position).getFilePath();

        String type = list2.get(position).getType();
        if (type != null && !"".equals(type) && "2".equals(type)) {//PPT
            // The user id is added as a query string: a filePath of a/b.html becomes
            // a/b.html?userId= followed by the id.
            String url = filePath + "?userId=" + getUserId_2();
            Intent intent = new Intent(context, PlayPptWebViewActivity.class);
            intent.putExtra("linkUrl", url);
            startActivity(intent);
        } else {
            // endsWith tests the suffix only, so both "pdf" and "application/pdf" select the PDF
            // screen.
            if (fileType.endsWith("pdf")) {
                Intent intent = new Intent(context, DownloadFileActivity.class);
                intent.putExtra("fileUrl", filePath);
                startActivity(intent);
            } else if (fileType.endsWith("mp4")) {
                // mp4 and mp3 share VideoActivity; only the title passed differs.
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("filePath", filePath);
                intent.putExtra("title", "Mp4在线播放");
                startActivity(intent);
            } else if (fileType.endsWith("mp3")) {
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("filePath", filePath);
                intent.putExtra("title", "Mp3在线播放");
                startActivity(intent);
            }
        }
    }

    /**
     * Toggles edit mode through tag. Entering sets delFlag, relabels the button 完成, shows the
     * bottom bar and installs a fresh check-box adapter, so every tick starts cleared. Leaving
     * reverses each step and rebuilds the normal adapter. The delete callbacks also call it to
     * leave edit mode after a successful delete.
     */
    private void initDelListView() {
        if (tag) {
            delFlag = true;
            tvDelete.setText("完成");
            tag = false;
            llBottom.setVisibility(View.VISIBLE);
            switch (type) {
                case 1:
                    delete11();
                    break;
                case 2:
                    delete22();
                    break;
            }
        } else {
            delFlag = false;
            tvDelete.setText("编辑");
            tag = true;
            llBottom.setVisibility(View.GONE);
            switch (type) {
                case 1:
                    setAdapter1();
                    break;
                case 2:
                    setAdapter2();
                    break;
            }
        }
    }

    /**
     * Builds the class-picker dialog: a grid of classes where each tap flips that class's check
     * and adds or removes its id in classidlist. Confirm calls sendData only when at least one
     * class is chosen. Opening it clears every check and the id set, so no earlier choice carries
     * over.
     */
    private void dialog() {
        classDialog = new Dialog(context);
        classDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉dialog的标题，必须在setContentView之前调用
        View layout = getLayoutInflater().inflate(R.layout.dialog_mybuyactivi, null);
        classDialog.setContentView(layout);
        GridView rvMybuyDialog = layout.findViewById(R.id.rv_mybuy_dialog);
        TextView tvsure = layout.findViewById(R.id.tv_sure1);
        TextView tvcencell = layout.findViewById(R.id.tv_cencel1);

        classadapter = new Classadapter(context, classlist);
        rvMybuyDialog.setAdapter(classadapter);
        for (int i = 0; i < classlist.size(); i++) {
            classlist.get(i).setCheck(false);
        }
        if (classidlist != null) {
            classidlist.clear();
        }
        rvMybuyDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flip happens first, so the branch below reads the new state: an unchecked
                // class becomes checked and its id is added.
                classlist.get(position).setCheck(!classlist.get(position).isCheck());
                if (classlist.get(position).isCheck()) {
                    classid = classlist.get(position).getId();
                    classidlist.add(classid);
                } else {
                    classid = classlist.get(position).getId();
                    classidlist.remove(classid);
                }
                classadapter.notifyDataSetChanged();
            }
        });
        tvsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classidlist != null && classidlist.size() != 0) {
                    sendData();
                } else {
                    ToastUtil.showToast(context, "请选择发送对象");
                }
            }
        });
        tvcencell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classDialog.dismiss();
            }
        });
        classDialog.show();
    }

    /**
     * Sends the stored courseware to every chosen class in one request. MathUtils.ListToString
     * joins the id set into classIdsStr, the title and description come from the row captured by
     * the send tap, and the current user is the publisher. Only success closes the class dialog;
     * on failure the server message is shown and the dialog stays open for another try.
     */
    private void sendData() {
        classids = MathUtils.ListToString(classidlist);
        Map<String, String> params = new HashMap<>();
        params.put("id", coursewareId);
        params.put("classIdsStr", classids);
        params.put("title", coursewareName);
        params.put("describe", coursewareDetail);
        params.put("publisherId", getUserId_2());
        params.put("publisher", getUserName());
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.app.example/app_classroomCourseware/doAddClassroomCourseware2");
        getBuilder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    ToastUtil.showToast(context, "发送成功");
                    classDialog.dismiss();
                } else {
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });
    }

    /**
     * Loads the user's classes and opens the picker. On success it builds the dialog first and
     * then replaces classlist's contents with the response body, keeping the same list object the
     * dialog's adapter was given. A failure code, or a body that isBean rejects, only shows the
     * server message.
     */
    private void getclassdate() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.app.example/app_classRoom/doGetClassRoomList");
        getBuilder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    ClassRoomBean bean = gson.fromJson(response, ClassRoomBean.class);
                    dialog();
                    if (classlist != null) {
                        classlist.clear();
                    }
                    classlist.addAll(bean.getBody());
                } else {
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });
    }

    /**
     * Asks for confirmation, then deletes by type; this listener dismisses the dialog only on
     * confirm.
     */
    private void showDeleteDialog() {
        new CommomDialog(context, R.style.dialog, "确认要删除吗？",
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            switch (type) {
                                case 1:
                                    deleteDesignResult1();
                                    break;
                                case 2:
                                    deleteDesignResult2();
                                    break;
                            }
                            dialog.dismiss();
                        }
                    }
                }).setTitle("提示").setPositiveButton("确认").setNegativeButton("取消").show();
    }

    /**
     * A new check-box adapter over the same list1, so its selection map starts all false for the
     * rows loaded now.
     */
    private void delete11() {
        myCheckBoxAdapter1 = new MyCheckBoxAdapter1(context, list1);
        prlMyBuy.setAdapter(myCheckBoxAdapter1);
    }

    private void delete22() {
        myCheckBoxAdapter2 = new MyCheckBoxAdapter2(context, list2);
        prlMyBuy.setAdapter(myCheckBoxAdapter2);
    }

    /**
     * Edit-mode adapter for design results. isSelected maps each row position to its tick, and the
     * check listener keeps that map and the activity's hashSet of ids in step, so hashSet is
     * exactly what the delete request sends. Positions, not ids, key the map.
     */
    private class MyCheckBoxAdapter1 extends BaseAdapter {
        private Context context;
        private List<DesignlistBean.BodyBean.DesignResultsBean> list1;
        private HashMap<Integer, Boolean> isSelected;

        public MyCheckBoxAdapter1(Context context, List<DesignlistBean.BodyBean.DesignResultsBean> list) {
            this.context = context;
            this.list1 = list;
            isSelected = new HashMap<>();
            // 初始化数据
            initData();
        }

        /**
         * getView unboxes the map value for its position, so every row needs an entry; this fills
         * false for every row present when the adapter is built.
         */
        private void initData() {
            for (int i = 0; i < list1.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        @Override
        public int getCount() {
            return list1.size();
        }

        @Override
        public Object getItem(int position) {
            return list1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row view, so listeners and check state from earlier views
            // never carry over.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_my_achievements_del, null);
            TextView tv_achievements_name = (TextView) view.findViewById(R.id.tv_achievements_name);
            TextView tv_grounding = (TextView) view.findViewById(R.id.tv_grounding);
            TextView tv_print = (TextView) view.findViewById(R.id.tv_print);
            ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            TextView tv_cost = (TextView) view.findViewById(R.id.tv_cost);
            final CheckBox cb_check = (CheckBox) view.findViewById(R.id.cb_check);

            final DesignlistBean.BodyBean.DesignResultsBean rowsBean = list1.get(position);
            String name = rowsBean.getName();
            String imagePath = rowsBean.getSubjectPicPath();
            tv_achievements_name.setText(name);
            if (imagePath != null) {
                if (!"".equals(imagePath)) {
                    Glide.with(context).load(imagePath).error(R.drawable.empty_design).into(iv_img);
                } else {
                    iv_img.setImageResource(R.drawable.empty_design);
                }
            } else {
                iv_img.setImageResource(R.drawable.empty_design);
            }
            String intro = rowsBean.getIntro();
            String price = rowsBean.getPrice();
            tv_content.setText(intro);
            if ("".equals(price)) {
                tv_cost.setText("0.00");
            } else {
                tv_cost.setText(MathUtils.toDoubleforString(price));
            }
            tv_grounding.setVisibility(View.GONE);
            tv_print.setVisibility(View.GONE);
            // The tick is restored before the listener is attached, so restoring it neither adds
            // nor removes ids.
            cb_check.setChecked(getIsSelected().get(position));
            if (getIsSelected().get(position)) {
                cb_check.setChecked(true);
            } else {
                cb_check.setChecked(false);
            }
            cb_check.setTag(position);
            cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking adds the row's id and records true; unticking removes the id and
                    // records false.
                    if (isChecked) {
                        hashSet.add(rowsBean.getId());
                        isSelected.put(position, true);
                    } else {
                        hashSet.remove(rowsBean.getId());
                        isSelected.put(position, false);
                    }
                }
            });
            return view;
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.isSelected = isSelected;
        }
    }

    /**
     * Courseware edit-mode adapter, with its own position map over list2 and the same shared
     * hashSet.
     */
    private class MyCheckBoxAdapter2 extends BaseAdapter {
        private Context context;
        private List<CoursewareListBean.BodyBean.RowsBean> list2;
        private HashMap<Integer, Boolean> isSelected;

        public MyCheckBoxAdapter2(Context context, List<CoursewareListBean.BodyBean.RowsBean> list) {
            this.context = context;
            this.list2 = list;
            isSelected = new HashMap<>();
            // 初始化数据
            initData();
        }

        private void initData() {
            for (int i = 0; i < list2.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        @Override
        public int getCount() {
            return list2.size();
        }

        @Override
        public Object getItem(int position) {
            return list2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_my_courseware_del, null);
            TextView tv_achievements_name = (TextView) view.findViewById(R.id.tv_achievements_name);
            TextView tv_grounding = (TextView) view.findViewById(R.id.tv_grounding);
            TextView tv_print = (TextView) view.findViewById(R.id.tv_print);
            ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            TextView tv_cost = (TextView) view.findViewById(R.id.tv_cost);
            final CheckBox cb_check = (CheckBox) view.findViewById(R.id.cb_check);
            final CoursewareListBean.BodyBean.RowsBean rowsBean = list2.get(position);
            String name = rowsBean.getName();
            String imagePath = rowsBean.getImagePath();
            tv_achievements_name.setText(name);
            if (imagePath != null) {
                if (!"".equals(imagePath)) {
                    Glide.with(context).load(imagePath).error(R.drawable.empty_design).into(iv_img);
                } else {
                    iv_img.setImageResource(R.drawable.empty_design);
                }
            } else {
                iv_img.setImageResource(R.drawable.empty_design);
            }
            String intro = rowsBean.getIntro();
            String price = rowsBean.getPrice();
            tv_content.setText(intro);
            if ("".equals(price)) {
                tv_cost.setText("0.00");
            } else {
                tv_cost.setText(MathUtils.toDoubleforString(price));
            }
            tv_grounding.setVisibility(View.GONE);
            tv_print.setVisibility(View.GONE);
            //用来判断checkbox的选中、非选中状态，且处理点击checkbox后的一些操作
            cb_check.setChecked(getIsSelected().get(position));
            if (getIsSelected().get(position)) {
                cb_check.setChecked(true);
            } else {
                cb_check.setChecked(false);
            }
            //点击之后的处理事件
            cb_check.setTag(position);
            cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // As in the design adapter, the id set and the position map change together.
                    if (isChecked) {
                        hashSet.add(rowsBean.getId());
                        isSelected.put(position, true);
                    } else {
                        hashSet.remove(rowsBean.getId());
                        isSelected.put(position, false);
                    }
                }
            });
            return view;
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.isSelected = isSelected;
        }
    }

    /**
     * Enables pulling in both directions. Each pull schedules onRefreshComplete one second later
     * whatever the request does, so the spinner closes on that timer, not on the response.
     */
    private void addListener() {
        prlMyBuy.setMode(PullToRefreshBase.Mode.BOTH);
        prlMyBuy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> arg0) {
                prlMyBuy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlMyBuy.onRefreshComplete();
                    }
                }, 1000);
                // Pull-down restarts at page one. Both lists are emptied and the adapter redrawn
                // empty before the request, so old rows don't stay under the new ones. In edit
                // mode the pull only shows a message.
                if (!delFlag) {
                    pageNo = 1;
                    if (list1 != null) {
                        list1.clear();
                    }
                    if (list2 != null) {
                        list2.clear();
                    }
                    switch (type) {
                        case 1:
                            adapter.notifyDataSetChanged(getListSize(list1));
                            getData1(false);
                            break;
                        case 2:
                            adapter.notifyDataSetChanged(getListSize(list2));
                            getData2(false);
                            break;
                    }
                } else {
                    ToastUtil.showToast(context, "编辑状态不可刷新");
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlMyBuy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlMyBuy.onRefreshComplete();
                    }
                }, 1000);
                if (!delFlag) {
                    // A page shorter than 10 rows is taken as the last. With exactly 10 rows the
                    // next pull asks for pageNo + 1; if that page comes back empty, size becomes 0
                    // and the following pull stops.
                    if (size < 10) {
                        ToastUtil.showToast(context, "没有更多了");
                    } else {
                        pageNo++;
                        switch (type) {
                            case 1:
                                getData1(false);
                                break;
                            case 2:
                                getData2(false);
                                break;
                        }
                    }
                } else {
                    ToastUtil.showToast(context, "编辑状态不可刷新");
                }
            }
        });
    }

    /**
     * 搜索的回调
     */
    @Override
    public void OnSearchClick(String s) {
        keywordString = s.trim();
        pageNo = 1;
        switch (type) {
            case 1:
                if (list1 != null) {
                    list1.clear();
                }
                adapter.notifyDataSetChanged(getListSize(list1));
                getData1(false);
                break;
            case 2:
                if (list2 != null) {
                    list2.clear();
                }
                adapter.notifyDataSetChanged(getListSize(list2));
                getData2(false);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in edit mode rebuilds the normal list and consumes the key; otherwise back behaves
        // as usual.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && delFlag) {
            delFlag = false;
            initListView();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 获取课件列表
     */
    private void getData2(final boolean flag) {
        Map<String, String> params = new HashMap<>(4);
        params.put("userId", getUserId_2());
        params.put("isCanSale", "0");
        params.put("pageSize", "" + limit);
        params.put("pageNo", "" + pageNo);
        params.put("keyword", keywordString);

        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.app.example/app_courseware/doReadMyCoursewareList");
        getBuilder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    CoursewareListBean coursewareListBean = gson.fromJson(response, CoursewareListBean.class);
                    CoursewareListBean.BodyBean body = coursewareListBean.getBody();
                    List<CoursewareListBean.BodyBean.RowsBean> rows = body.getRows();
                    size = rows.size();
                    // Appends rather than replaces, so callers wanting a fresh list clear list2
                    // and set pageNo to 1 first.
                    list2.addAll(rows);
                    adapter.notifyDataSetChanged(getListSize(list2));
                    // The check covers every row gathered so far, so an empty later page keeps the
                    // list visible.
                    if (list2 != null && list2.size() != 0) {
                        if (type == 1) {
                            rlSearch.setVisibility(View.VISIBLE);
                        } else {
                            rlSearch.setVisibility(View.GONE);
                        }
                        tvDelete.setVisibility(View.VISIBLE);
                        emptyview2.setVisibility(View.GONE);
                        emptyview.setVisibility(View.GONE);
                        prlMyBuy.setVisibility(View.VISIBLE);
                    } else {
                        tvDelete.setVisibility(View.GONE);
                        rlSearch.setVisibility(View.GONE);
                        emptyview2.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                        prlMyBuy.setVisibility(View.GONE);
                    }
                    if (flag) {
                        myCheckBoxAdapter2.notifyDataSetChanged();
                    }
                } else {
                    // A failure code, or a body that isBean rejects, leaves the list unchanged and
                    // shows the server's message.
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });
    }

    //删除课件
    private void deleteDesignResult2() {
        String coursewareId = MathUtils.ListToString(hashSet);
        Map<String, String> params = new HashMap<>(2);
        params.put("userId", getUserId_2());
        params.put("coursewareIds", coursewareId);
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.app.example/app_courseware/doCoursewareDelete");
        getBuilder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    if (hashSet != null) {
                        hashSet.clear();
                    }
                    if (list2 != null) {
                        list2.clear();
                    }
                    pageNo = 1;
                    getData2(false);
                    initDelListView();
                } else {
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });

    }


    /**
     * 获取设计成果列表
     */
    private void getData1(final boolean flag) {
        Map<String, String> params = new HashMap<>(4);
        params.put("userId", getUserId_2());
        params.put("pageSize", "" + limit);
        params.put("pageNo", "" + pageNo);
        params.put("id", giftid);
        params.put("keyword", keywordString);
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.app.example/app_designResult/doReadMyBuyingDesignResultList");
        getBuilder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    DesignlistBean designlistBean = gson.fromJson(response, DesignlistBean.class);
                    DesignlistBean.BodyBean body = designlistBean.getBody();
                    List<DesignlistBean.BodyBean.DesignResultsBean> rows = body.getDesignResults();
                    size = rows.size();
                    list1.addAll(rows);
                    adapter.notifyDataSetChanged(getListSize(list1));
                    if (list1 != null && list1.size() != 0) {
                        emptyview2.setVisibility(View.GONE);
                        tvDelete.setVisibility(View.VISIBLE);
                        rlSearch.setVisibility(View.VISIBLE);
                        emptyview.setVisibility(View.GONE);
                        prlMyBuy.setVisibility(View.VISIBLE);
                    } else {
                        emptyview2.setVisibility(View.VISIBLE);
                        tvDelete.setVisibility(View.GONE);
                        rlSearch.setVisibility(View.GONE);
                        emptyview.setVisibility(View.GONE);
                        prlMyBuy.setVisibility(View.GONE);
                    }
                    if (flag) {
                        myCheckBoxAdapter1.notifyDataSetChanged();
                    }
                } else {
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });
    }

    //删除设计成果
    private void deleteDesignResult1() {
        String coursewareId = MathUtils.ListToString(hashSet);
        Map<String, String> params = new HashMap<>(2);
        params.put("userId", getUserId_2());
        params.put("designResultIds", coursewareId);
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.app.example/app_designResult/doMyResultDeleteTrue");
        getBuilder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    if (list1 != null) {
                        list1.clear();
                    }
                    if (hashSet != null) {
                        hashSet.clear();
                    }
                    pageNo = 1;
                    getData1(false);
                    initDelListView();
                } else {
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });
    }

    /**
     * Row views for the normal adapters. The type argument picks the one layout-specific view: 2
     * binds tv_evaluation from the courseware row, anything else binds tv_grounding from the
     * design row. The other field stays null, which is why each binder touches only its own.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public TextView tv_achievements_name, tv_evaluation;
        public TextView tv_grounding, tv_print, tv_send;
        public ImageView iv_img;
        public TextView tv_content;
        public TextView tv_cost;
        public ImageView iv_check;

        public ViewHolder(View rootView, int type) {
            this.rootView = rootView;
            this.tv_achievements_name = (TextView) rootView.findViewById(R.id.tv_achievements_name);
            this.tv_print = (TextView) rootView.findViewById(R.id.tv_print);
            this.iv_img = (ImageView) rootView.findViewById(R.id.iv_img);
            this.tv_content = (TextView) rootView.findViewById(R.id.tv_content);
            this.tv_cost = (TextView) rootView.findViewById(R.id.tv_cost);
            this.iv_check = (ImageView) rootView.findViewById(R.id.iv_check);
            this.tv_send = rootView.findViewById(R.id.tv_send);
            if (type == 2) {
                this.tv_evaluation = rootView.findViewById(R.id.tv_evaluation);
            } else {
                this.tv_grounding = (TextView) rootView.findViewById(R.id.tv_grounding);
            }
        }

        @Override
        public View createView() {
            return this.rootView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 3) {
                if (list1 != null) {
                    list1.clear();
                }
                pageNo = 1;
                getData1(false);
            } else if (resultCode == 4) {
                if (list2 != null) {
                    list2.clear();
                }
                pageNo = 1;
                getData2(false);
            }
        }
    }

    /**
     * Two 600 ms fades, in from alpha 0 to 1 and out from 1 to 0; fill-after keeps the final alpha
     * once each one ends.
     */
    private void initAnimation() {
        enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);

        exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);
    }

    /**
     * Shows a one-page highlight over tvFake, and alwaysShow(true) shows it on every call rather
     * than once per label. Tapping elsewhere is disabled, so only the view with id tv_fakes
     * dismisses it. On removal the placeholder row is hidden and the print screen opens for the
     * gift id with isShow "1".
     */
    private void guide() {
        NewbieGuide.with(this)
                .setLabel("page")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        llFake.setVisibility(View.GONE);
                        Intent intent = new Intent(context, AchievementsPrintActivity.class);
                        intent.putExtra("productId", giftid);
                        intent.putExtra("isShow", "1");
                        startActivity(intent);
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {

                    }
                })
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(tvFake)
                        .addHighLight(tvFake, HighLight.Shape.CIRCLE, 20)
                        .setLayoutRes(R.layout.view_guide, R.id.tv_fakes)
                        .setEverywhereCancelable(false)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view) {
                            }
                        })
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation)
                )
                .show();
    }

}

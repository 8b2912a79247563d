/*
 * Shows the study tab: a banner carousel and one list whose rows switch between five course groups
 * (official courses, boutique courses, offline training, tutoring appointments, and the user's own
 * online classroom courseware). getStudyData fetches one combined payload, or reads the cached
 * copy when offline, and analyzeData keeps each group's raw server list in a field. Each tab click
 * copies one raw list into its own backing list, sets studyType, and builds a fresh adapter with
 * its setAdapterN method. studyType is shared state: every item-click listener and the "more" link
 * check it, so clicks only act for the tab currently shown. clear() must run before any backing
 * list is refilled, because analyzeData and the tab handlers append rather than replace.
 */
package com.raldetix.ast.ui.study;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseCallback3;
import com.raldetix.ast.base.BaseFragment;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.model.BannerBean;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.my.activity.design.EvaluateListActivity;
import com.raldetix.ast.ui.my.activity.design.VideoActivity;
import com.raldetix.ast.ui.shop.activity.DesignActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean2;
import com.raldetix.ast.ui.study.activity.ClassStudyActivity;
import com.raldetix.ast.ui.study.activity.ClassTeacherActivity;
import com.raldetix.ast.ui.study.activity.DownloadFileActivity;
import com.raldetix.ast.ui.study.activity.NewCoursewareDetailActivity;
import com.raldetix.ast.ui.study.activity.StudyOrderActivity;
import com.raldetix.ast.ui.study.activity.StudyTrainActivity;
import com.raldetix.ast.ui.study.activity.TrainningDetailActivity;
import com.raldetix.ast.ui.study.activity.TutorInfoActivity;
import com.raldetix.ast.ui.study.bean.HomeStudyBean;
import com.raldetix.ast.utils.ACache;
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.RoundImageView;
import com.wuxiaolong.androidutils.library.NetConnectUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both cached payloads are kept in ACache under fixed keys for one day, so the screen can fill
 * itself again without a network connection.
 */
public class StudyFragment extends BaseFragment {
    @BindView(R.id.tv_tab_name)
    TextView tvTabName;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMoreOne;
    @BindView(R.id.banner_normal)
    MZBannerView mMZBannerView;
    @BindView(R.id.rv_study)
    PullToRefreshListView prStudy;
    Unbinder unbinder;
    @BindView(R.id.ll_official_course)
    LinearLayout llOfficialCourse;
    @BindView(R.id.ll_boutique_class)
    LinearLayout llBoutiqueClass;
    @BindView(R.id.ll_study_train)
    LinearLayout llStudyTrain;
    @BindView(R.id.ll_study_order)
    LinearLayout llStudyOrder;
    @BindView(R.id.ll_study_classroom)
    LinearLayout llStudyClassroom;
    /**
     * Shared disk cache for the banner response ("studybannerdata") and the study payload
     * ("studyfragmentdata"). Each is written only after a successful response.
     */
    ACache mCache;
    @BindView(R.id.tv_study_classroom)
    ImageView tvStudyClassroom;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.iv_empty_pic)
    ImageView ivEmptyPic;
    /**
     * 我的课件
     */
    private List<HomeStudyBean.BodyBean.MyCoursewareListBean> myCourseware;
    /**
     * Backing list that adapter4 reads. It is refilled from myCourseware only when the classroom
     * tab is active or after a fresh fetch. The other lowercase "list" fields below pair the same
     * way with their raw counterparts and adapters.
     */
    List<HomeStudyBean.BodyBean.MyCoursewareListBean> myCoursewarelist = new ArrayList<>();
    /**
     * 线下培训
     */
    private List<HomeStudyBean.BodyBean.TrainListBean> train;
    List<HomeStudyBean.BodyBean.TrainListBean> trainlist = new ArrayList<>();
    /**
     * 课件
     */
    private List<HomeStudyBean.BodyBean.CoursewareListBean> courseware;
    List<HomeStudyBean.BodyBean.CoursewareListBean> coursewarelist = new ArrayList<>();
    /**
     * 预约辅导
     */
    private List<HomeStudyBean.BodyBean.CoachListBean> coach;
    List<HomeStudyBean.BodyBean.CoachListBean> coachlist = new ArrayList<>();
    /**
     * 平台课件
     */
    private List<HomeStudyBean.BodyBean.PlatformCoursewareListBean> platformCourseware;
    List<HomeStudyBean.BodyBean.PlatformCoursewareListBean> platformCoursewareList = new ArrayList<>();
    /**
     * Login prompt dialog, held in a field so that its own click listener can dismiss it.
     */
    private Dialog dialog;
    /**
     * Selected tab: 1 boutique, 2 offline training, 3 tutoring, 4 online classroom, 5 official
     * courses (the default, matching the initial "官方课程" title and adapter5).
     */
    private int studyType = 5;
    /**
     * adapter1 to adapter5 serve tabs 1 to 5 in the same numbering as studyType. Each is rebuilt
     * from scratch every time its tab is chosen.
     */
    private MyBaseAdapter<ViewHolder> adapter1;
    private MyBaseAdapter<ViewHolder> adapter2;
    private MyBaseAdapter<ViewHolder> adapter3;
    private MyBaseAdapter<ViewHolder> adapter4;
    private MyBaseAdapter<ViewHolder> adapter5;
    private String userType;
    private String evaluationContent;
    /**
     * Comment box of the current evaluation dialog. It is looked up again each time a dialog is
     * opened.
     */
    private EditText edit_text;
    private Dialog newDialog;
    /**
     * False for userType "1" or "3"; when false, the online classroom tab ignores clicks once the
     * user is logged in.
     */
    private boolean isClickable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study, container, false);
        // Binding must come before initView and initBanner, because both touch bound views.
        unbinder = ButterKnife.bind(this, view);
        mCache = ACache.get(getContext());
        initView();
        initBanner();
        // The false flag makes the first load end in the official-courses list (adapter5) rather
        // than the classroom list.
        getStudyData(false);
        userType = getValueByKey("userType");
        // User types "1" and "3" get a different classroom icon and have the classroom tab
        // disabled through isClickable.
        if ("1".equals(userType) || "3".equals(userType)) {
            tvStudyClassroom.setBackground(getResources().getDrawable(R.mipmap.zxkth));
            isClickable = false;
        } else isClickable = true;
        return view;
    }

    /**
     * Creates the course-evaluation dialog and sizes it relative to the screen.
     */
    private void initDialog() {
        /*评论dialog*/
        newDialog = DialogUtils.EvaluateDialog(context);
        Window window = newDialog.getWindow();
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // For a 1080x1920 display this gives a height of 768 px and a width of 864 px. The casts
        // truncate any fraction.
        p.height = (int) (d.getHeight() * 0.4);   //高度设置为屏幕的0.4
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        window.setAttributes(p);     //设置生效
    }

    /**
     * Each time the fragment becomes visible again, the screen resets to the official-courses tab
     * and reloads all data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The backing lists must be emptied first, because the reload that follows appends to
            // them.
            clear();
            studyType = 5;
            rlEmpty.setVisibility(View.GONE);
            prStudy.setVisibility(View.VISIBLE);
            if (adapter1 != null) {
                // After clear() every backing list is empty, so each existing adapter is told its
                // current (emptied) size before the reload rebuilds adapter5.
                adapter1.notifyDataSetChanged(getListSize(coursewarelist));
            }
            if (adapter2 != null) {
                adapter2.notifyDataSetChanged(getListSize(trainlist));
            }
            if (adapter3 != null) {
                adapter3.notifyDataSetChanged(getListSize(coachlist));
            }
            if (adapter4 != null) {
                adapter4.notifyDataSetChanged(getListSize(myCoursewarelist));
            }
            if (adapter5 != null) {
                adapter5.notifyDataSetChanged(getListSize(platformCoursewareList));
            }
            tvTabName.setText("官方课程");
            getStudyData(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMZBannerView != null)
            mMZBannerView.pause();
    }

    /**
     * Builds the official-courses adapter over platformCoursewareList and installs it, along with
     * a click listener that is active only while studyType is 5.
     */
    private void setAdapter5() {
        adapter5 = new MyBaseAdapter<ViewHolder>(getListSize(platformCoursewareList)) {

            @Override
            public void onHolder(ViewHolder holder, int position) {
                HomeStudyBean.BodyBean.PlatformCoursewareListBean platformCoursewareListBean = platformCoursewareList.get(position);
                Picasso.with(context).load(platformCoursewareListBean.getMainImage()).into(holder.ivDesign);
                holder.tvDesignTitle.setText(platformCoursewareListBean.getName());
                holder.tvDesignPrice.setText(MathUtils.toDoubleforString(platformCoursewareListBean.getPrice()));
                // An empty sales volume string shows "0人已付款"; any other value is inserted as-is
                // before "人已付款".
                if ("".equals(platformCoursewareListBean.getSalesVolume())) {
                    holder.tvDesignOrder.setText("0人已付款");
                } else {
                    holder.tvDesignOrder.setText(String.format("%s人已付款", platformCoursewareListBean.getSalesVolume()));
                }
                holder.tvType.setText(platformCoursewareListBean.getType());
                // Catalogue rows hide the start-study and evaluation controls that only the
                // classroom rows use.
                holder.tvStartStudy.setVisibility(View.GONE);
                holder.tvCurrent.setVisibility(View.GONE);
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_study_classroom));
            }
        };
        prStudy.setAdapter(adapter5);
        // Each setAdapterN call replaces the list's single click listener, so only the most
        // recently built tab's handler runs. The studyType check adds a second guard.
        prStudy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //课件
                if (studyType == 5) {
                    // The click position is treated as one more than the backing-list index, so
                    // position - 1 selects the tapped course. The same offset is used in every
                    // listener below.
                    HomeStudyBean.BodyBean.PlatformCoursewareListBean coursewareListBean = platformCoursewareList.get(position - 1);
                    Intent intent = new Intent(context, NewCoursewareDetailActivity.class);
                    intent.putExtra("productId", coursewareListBean.getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the boutique-course adapter over coursewarelist. It binds rows the same way as
     * setAdapter5, and its clicks open the same detail screen keyed by productId, but only while
     * studyType is 1.
     */
    private void setAdapter1() {
        adapter1 = new MyBaseAdapter<ViewHolder>(getListSize(coursewarelist)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                HomeStudyBean.BodyBean.CoursewareListBean coursewareListBean = coursewarelist.get(position);
                Picasso.with(context).load(coursewareListBean.getMainImage()).into(holder.ivDesign);
                holder.tvDesignTitle.setText(coursewareListBean.getName());
                holder.tvDesignPrice.setText(MathUtils.toDoubleforString(coursewareListBean.getPrice()));
                if ("".equals(coursewareListBean.getSalesVolume())) {
                    holder.tvDesignOrder.setText("0人已付款");
                } else {
                    holder.tvDesignOrder.setText(String.format("%s人已付款", coursewareListBean.getSalesVolume()));
                }
                holder.tvType.setText(coursewareListBean.getType());
                holder.tvStartStudy.setVisibility(View.GONE);
                holder.tvCurrent.setVisibility(View.GONE);
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_study_classroom));
            }
        };
        prStudy.setAdapter(adapter1);
        prStudy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //课件
                if (studyType == 1) {
                    HomeStudyBean.BodyBean.CoursewareListBean coursewareListBean = coursewarelist.get(position - 1);
                    Intent intent = new Intent(context, NewCoursewareDetailActivity.class);
                    intent.putExtra("productId", coursewareListBean.getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the offline-training adapter over trainlist. Its rows show no type label, and clicks
     * open TrainningDetailActivity with the row id as "teacherReservationId", only while studyType
     * is 2.
     */
    private void setAdapter2() {
        adapter2 = new MyBaseAdapter<ViewHolder>(getListSize(trainlist)) {

            @Override
            public void onHolder(ViewHolder holder, int position) {
                HomeStudyBean.BodyBean.TrainListBean trainListBean = trainlist.get(position);
                Picasso.with(context).load(trainListBean.getMainImage()).into(holder.ivDesign);
                holder.tvDesignTitle.setText(trainListBean.getName());
                holder.tvDesignPrice.setText(MathUtils.toDoubleforString(trainListBean.getPrice()));
                if ("".equals(trainListBean.getSalesVolume())) {
                    holder.tvDesignOrder.setText("0人已付款");
                } else {
                    holder.tvDesignOrder.setText(String.format("%s人已付款", trainListBean.getSalesVolume()));
                }
                holder.tvStartStudy.setVisibility(View.GONE);
                holder.tvCurrent.setVisibility(View.GONE);
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_study_classroom));
            }
        };
        prStudy.setAdapter(adapter2);
        prStudy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //线下培训
                if (studyType == 2) {
                    Intent intent = new Intent(context, TrainningDetailActivity.class);
                    String teacherReservationId = trainlist.get(position - 1).getId();
                    intent.putExtra("teacherReservationId", teacherReservationId);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the tutoring adapter over coachlist. Clicks pass the row id as "id" to
     * TutorInfoActivity, only while studyType is 3.
     */
    private void setAdapter3() {
        adapter3 = new MyBaseAdapter<ViewHolder>(getListSize(coachlist)) {

            @Override
            public void onHolder(ViewHolder holder, int position) {
                HomeStudyBean.BodyBean.CoachListBean coachListBean = coachlist.get(position);
                Picasso.with(context).load(coachListBean.getMainImage()).into(holder.ivDesign);
                holder.tvDesignTitle.setText(coachListBean.getName());
                holder.tvDesignPrice.setText(MathUtils.toDoubleforString(coachListBean.getPrice()));
                if ("".equals(coachListBean.getSalesVolume())) {
                    holder.tvDesignOrder.setText("0人已付款");
                } else {
                    holder.tvDesignOrder.setText(String.format("%s人已付款", coachListBean.getSalesVolume()));
                }
                holder.tvStartStudy.setVisibility(View.GONE);
                holder.tvCurrent.setVisibility(View.GONE);
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_study_classroom));
            }
        };
        prStudy.setAdapter(adapter3);
        prStudy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //预约辅导
                if (studyType == 3) {
                    String tutorId = coachlist.get(position - 1).getId();
                    Intent intent = new Intent(context, TutorInfoActivity.class);
                    intent.putExtra("id", tutorId);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the online-classroom adapter over myCoursewarelist. Each row has a start-study button
     * that opens the file and an evaluate/view-evaluation button. No item click listener is
     * installed here; a listener left by an earlier setAdapter call still checks its own
     * studyType, so row clicks do nothing while studyType is 4.
     */
    private void setAdapter4() {
        adapter4 = new MyBaseAdapter<ViewHolder>(getListSize(myCoursewarelist)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                final HomeStudyBean.BodyBean.MyCoursewareListBean myCoursewareListBean = myCoursewarelist.get(position);
                // The image is loaded only when the URL is not an empty string; otherwise the
                // recycled view keeps whatever image it already had.
                if (!"".equals(myCoursewareListBean.getMainImage())) {
                    Picasso.with(context).load(myCoursewareListBean.getMainImage()).into(holder.ivDesign);
                }
                holder.tvDesignTitle.setText(myCoursewareListBean.getName());
                holder.tvType.setText(myCoursewareListBean.getFileType());
                // In this tab the price view shows the class name and the type view shows the file
                // type.
                holder.tvDesignPrice.setText(myCoursewareListBean.getClassName());
                holder.tvStartStudy.setVisibility(View.VISIBLE);
                holder.ivSeedUnit.setVisibility(View.GONE);
                // Listeners are set again on every bind because views are recycled; each listener
                // captures the bean for this position.
                holder.tvStartStudy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String fileType = myCoursewareListBean.getFileType();
                        String filePath = myCoursewareListBean.getFilePath();
                        // The handler is chosen by the ending of the file type: for example
                        // "course.mp3" opens VideoActivity titled "Mp3在线播放", "x.pdf" opens
                        // DownloadFileActivity with "fileUrl", and any other ending does nothing.
                        if (fileType.endsWith("pdf")) {
                            Intent intent = new Intent(context, DownloadFileActivity.class);
                            intent.putExtra("fileUrl", filePath);
                            startActivity(intent);
                        } else if (fileType.endsWith("mp4")) {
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
                });
                // An isevaluate value of "0" means the course has not been evaluated yet, so the
                // button offers to evaluate; any other value offers to view existing evaluations.
                if ("0".equals(myCoursewarelist.get(position).getIsevaluate())) {
                    holder.tvCurrent.setText("评价课程");
                } else {
                    holder.tvCurrent.setText("查看评价");

                }
                holder.tvCurrent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("0".equals(myCoursewareListBean.getIsevaluate())) {
                            //评价
                            initDialog();
                            // The dialog is created again on each tap, so edit_text and the
                            // confirm listener always belong to the current dialog.
                            edit_text = (EditText) newDialog.findViewById(R.id.tv_dialog_content);
                            TextView tvSure = (TextView) newDialog.findViewById(R.id.tv_sure);
                            tvSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    evaluationContent = edit_text.getText().toString().trim();
                                    // Trimmed input is checked, so whitespace-only text is
                                    // rejected with a toast and no request is sent.
                                    if ("".equals(evaluationContent)) {
                                        ToastUtil.showToast(context, "评价内容不能为空");
                                    } else {
                                        Evaluate(evaluationContent, myCoursewareListBean.getName(), myCoursewareListBean.getId());
                                    }
                                }
                            });
                        } else {
                            //查看评价
                            Intent intent = new Intent(context, EvaluateListActivity.class);
                            // The list screen receives the classroom type label and this
                            // courseware id, which select which evaluations it lists.
                            intent.putExtra("type", "在线课堂");
                            intent.putExtra("coursewareId", myCoursewareListBean.getId());
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_study_classroom));
            }
        };
        prStudy.setAdapter(adapter4);
    }

    /*
      评价
      */
    private void Evaluate(String evaluationContent, String coursewareName, String coursewareId) {
        // Sends one evaluation as query parameters, with type fixed to "1". On success it closes
        // the dialog and reloads the classroom list so the row's button switches to viewing
        // evaluations.
        Map<String, String> params = new HashMap<>(4);
        params.put("userId", getUserId());
        params.put("evaluationContent", evaluationContent);
        params.put("coursewareName", coursewareName);
        params.put("type", "1");
        params.put("coursewareId", coursewareId);
        OkHttpUtils.get().url("http://api.example/app_coursewareEvaluation/doAddCoursewareEvaluation").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean2 baseBean = gson.fromJson(response, BaseBean2.class);
                // The code treats respCode "0000000" as success; any other code shows the server's
                // respContent and leaves the dialog open for another attempt.
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    newDialog.dismiss();
                    // Lists are cleared before the refresh because analyzeData appends.
                    // getStudyData(true) then rebuilds adapter4 with the updated isevaluate flags.
                    clear();
                    adapter4.notifyDataSetChanged(getListSize(myCoursewarelist));
                    getStudyData(true);
                } else {
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });
    }

    /**
     * Loads banner images. When offline it uses the cached response if one exists (if none, the
     * banner stays empty); when online it requests the list for the user's city.
     */
    private void initBanner() {
        if (!NetConnectUtil.isNetConnected(context)) {
            String response = mCache.getAsString("studybannerdata");
            if (response != null) {
                Gson gson = new Gson();
                BannerBean baseBean = gson.fromJson(response, BannerBean.class);
                analyzeData(baseBean);
            }
        } else {
            String cityName = getValueByKey("cityName");
            String s = "";
            // An empty stored city name falls back to a fixed default city in the request.
            if ("".equals(cityName)) {
                s = "杭州";
            } else s = cityName;
            HashMap<String, String> mp = new HashMap<>();
            mp.put("positionId", "2320431D8C8C11E7AB4600163E0EB16B");
            mp.put("cityName", s);
            mp.put("showType", "1");
            mp.put("status", "0");
            OkHttpUtils.post().params(mp).url("http://api.example/app_bannerImage/doReadBannerImageList").build().execute(new
                    BaseCallback3(context) {
                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            BannerBean baseBean = gson.fromJson(response, BannerBean.class);
                            // The response is cached for 86400 seconds (one day), and only when
                            // the code is "0000000" and isBean accepts the body, so a failed reply
                            // never overwrites good cached data.
                            if ("0000000".equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                                mCache.put("studybannerdata", response, 86400);
                                analyzeData(baseBean);
                            }
                        }
                    });
        }
    }

    /**
     * Collects each row's image URL in server order and hands the list to the banner; the banner
     * page order follows the order of the rows.
     */
    private void analyzeData(BannerBean baseBean) {
        List<BannerBean.BodyBean.RowsBean> beanList = baseBean.getBody().getRows();
        ArrayList<String> mpiclist = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            BannerBean.BodyBean.RowsBean rowsBean = beanList.get(i);
            String imageUrl = rowsBean.getImageUrl();
            mpiclist.add(imageUrl);
        }
        setBanner(mpiclist);
    }

    /**
     * Handles the "more" link and the five tab buttons.
     */
    @OnClick({R.id.tv_more, R.id.ll_official_course, R.id.ll_boutique_class, R.id.ll_study_train, R.id.ll_study_order, R.id.ll_study_classroom})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                // "More" opens the full listing for the current tab. Tabs 1 and 5 open the same
                // DesignActivity, differing only in title and isPlatform ("0" for boutique, "1"
                // for official).
                switch (studyType) {
                    case 1:
                        Intent intent = new Intent(context, DesignActivity.class);
                        intent.putExtra("title", "精品课程");
                        intent.putExtra("category", "5");
                        intent.putExtra("isPlatform", "0");
                        startActivity(intent);
                        break;
                    case 2:
                        startA(StudyTrainActivity.class);
                        break;
                    case 3:
                        startA(StudyOrderActivity.class);
                        break;
                    case 4:
                        int level = -1;
                        // Maps userType to a level: "1"→0, "2"→1, "3"→3, "4"→4, "6"→2; any other
                        // value leaves -1. For example, userType "6" gives level 2, which opens
                        // ClassStudyActivity.
                        switch (userType) {
                            case "1":
                                level = 0;
                                break;
                            case "2":
                                level = 1;
                                break;
                            case "3":
                                level = 3;
                                break;
                            case "4":
                                level = 4;
                                break;
                            case "6":
                                level = 2;
                                break;
                        }
                        // Only levels 1 and 2 (ClassStudyActivity) and level 4
                        // (ClassTeacherActivity) open a screen; levels 0, 3, 5 and -1 do nothing.
                        switch (level) {
                            case 0:
                                break;
                            //FA
                            case 1:
                                startA(ClassStudyActivity.class);

                                break;
                            case 2:
                                //PARTNER
                                startA(ClassStudyActivity.class);
                                break;
                            case 3:
                                //LEADER
                                break;
                            case 4:
                                //KT
                                startA(ClassTeacherActivity.class);
                                break;
                            case 5:
                                break;
                        }
                        break;
                    case 5:
                        Intent intent1 = new Intent(context, DesignActivity.class);
                        intent1.putExtra("title", "官方课程");
                        intent1.putExtra("category", "5");
                        intent1.putExtra("isPlatform", "1");
                        startActivity(intent1);
                        break;
                }
                break;
            //官方课程
            case R.id.ll_official_course:
                // A null raw list means no successful load has happened yet, so the tap is ignored
                // and the tab stays as it was.
                if (platformCourseware != null) {
                    studyType = 5;
                    tvTabName.setText("官方课程");
                    clear();
                    // Clearing first means that only this tab's backing list holds data while it
                    // is shown.
                    platformCoursewareList.addAll(platformCourseware);
                    // An empty group shows the empty placeholder instead of the list and does not
                    // build an adapter.
                    if (platformCourseware.size() == 0) {
                        rlEmpty.setVisibility(View.VISIBLE);
                        prStudy.setVisibility(View.GONE);
                        ivEmptyPic.setBackground(getResources().getDrawable(R.drawable.empty_a));
                    } else {
                        rlEmpty.setVisibility(View.GONE);
                        prStudy.setVisibility(View.VISIBLE);
                        setAdapter5();
                    }
                }
                break;
            //精品课程
            case R.id.ll_boutique_class:
                // The remaining catalogue tabs follow the same pattern: set studyType and title,
                // clear, copy the raw list, then show either the empty placeholder or a new
                // adapter.
                if (courseware != null) {
                    studyType = 1;
                    tvTabName.setText("精品课程");
                    clear();
                    coursewarelist.addAll(courseware);
                    if (courseware.size() == 0) {
                        rlEmpty.setVisibility(View.VISIBLE);
                        prStudy.setVisibility(View.GONE);
                        ivEmptyPic.setBackground(getResources().getDrawable(R.drawable.empty_a));
                    } else {
                        rlEmpty.setVisibility(View.GONE);
                        prStudy.setVisibility(View.VISIBLE);
                        setAdapter1();
                    }
                }
                break;
            //线下培训
            case R.id.ll_study_train:
                if (train != null) {
                    studyType = 2;
                    tvTabName.setText("线下培训");
                    clear();
                    trainlist.addAll(train);
                    if (train.size() == 0) {
                        rlEmpty.setVisibility(View.VISIBLE);
                        prStudy.setVisibility(View.GONE);
                        ivEmptyPic.setBackground(getResources().getDrawable(R.drawable.empty_a));
                    } else {
                        rlEmpty.setVisibility(View.GONE);
                        prStudy.setVisibility(View.VISIBLE);
                        setAdapter2();
                    }
                }
                break;
            //预约辅导
            case R.id.ll_study_order:
                if (coach != null) {
                    studyType = 3;
                    tvTabName.setText("预约辅导");
                    clear();
                    coachlist.addAll(coach);
                    if (coach.size() == 0) {
                        rlEmpty.setVisibility(View.VISIBLE);
                        prStudy.setVisibility(View.GONE);
                        ivEmptyPic.setBackground(getResources().getDrawable(R.drawable.empty_a));
                    } else {
                        rlEmpty.setVisibility(View.GONE);
                        prStudy.setVisibility(View.VISIBLE);
                        setAdapter3();
                    }
                }
                break;
            //在线课堂
            case R.id.ll_study_classroom:
                //未登录提示框
                if ("".equals(getUserId()) || getUserId() == null) {
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_abolish:
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure:
                                    // Confirming opens LoginActivity; the dialog itself is
                                    // dismissed only through the cancel button.
                                    startA(LoginActivity.class);
                                    break;
                            }
                        }
                    });
                    dialog.show();
                    break;
                }
                // After login, the tab still needs the data to have loaded and isClickable to be
                // true (the user type is not "1" or "3").
                if (myCourseware != null && isClickable) {
                    studyType = 4;
                    tvTabName.setText("在线课堂");
                    clear();
                    myCoursewarelist.addAll(myCourseware);
                    if (myCourseware.size() == 0) {
                        rlEmpty.setVisibility(View.VISIBLE);
                        prStudy.setVisibility(View.GONE);
                        // The classroom tab uses its own empty picture, empty_b, instead of the
                        // empty_a used by the other tabs.
                        ivEmptyPic.setBackground(getResources().getDrawable(R.drawable.empty_b));
                    } else {
                        rlEmpty.setVisibility(View.GONE);
                        prStudy.setVisibility(View.VISIBLE);
                        setAdapter4();
                    }
                }
                break;
        }
    }

    /**
     * Empties all five backing lists but leaves the raw server lists untouched, so any tab can be
     * refilled later without a new request.
     */
    private void clear() {
        if (platformCoursewareList != null) {
            platformCoursewareList.clear();
        }
        if (coursewarelist != null) {
            coursewarelist.clear();
        }
        if (myCoursewarelist != null) {
            myCoursewarelist.clear();
        }
        if (trainlist != null) {
            trainlist.clear();
        }
        if (coachlist != null) {
            coachlist.clear();
        }
    }

    private void initView() {
        llBack.setVisibility(View.GONE);
        tvTitle.setText("学习");
        // Pull-to-refresh is disabled; reloading only happens through onHiddenChanged or after an
        // evaluation.
        prStudy.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 轮播图
     */
    private void setBanner(List<String> movies) {
        // Pages advance every 5000 ms (five seconds).
        mMZBannerView.setDelayedTime(5000);
        mMZBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
            }
        });
        // The creator returns a new holder for each page, because every BannerViewHolder keeps a
        // reference to its own ImageView.
        mMZBannerView.setPages(movies, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        mMZBannerView.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the view was never bound.
        if (mMZBannerView != null)
            mMZBannerView.pause();
    }

    /**
     * Page holder for the carousel: createView inflates one page and keeps its ImageView, and
     * onBind loads that page's URL into it, so onBind relies on createView having run first on the
     * same holder.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.remote_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.remote_item_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            Picasso.with(context).load(data).into(mImageView);
        }
    }

    /**
     * Looks up all the row views of item_study_classroom once, when the holder is created. All
     * five adapters share this holder and hide or reuse fields according to their tab.
     */
    public class ViewHolder extends BaseViewHolder {
        View rootView;
        RoundImageView ivDesign;
        TextView tvDesignTitle;
        TextView tvDesignPrice;
        TextView tvDesignOrder;
        TextView tvStartStudy;
        TextView tvType;
        ImageView ivSeedUnit;
        TextView tvCurrent;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ivDesign = (RoundImageView) rootView.findViewById(R.id.iv_design);
            this.tvDesignTitle = (TextView) rootView.findViewById(R.id.tv_design_title);
            this.tvDesignPrice = (TextView) rootView.findViewById(R.id.tv_design_price);
            this.tvDesignOrder = (TextView) rootView.findViewById(R.id.tv_design_order);
            this.tvStartStudy = (TextView) rootView.findViewById(R.id.tv_start_study);
            this.tvType = (TextView) rootView.findViewById(R.id.tv_type);
            this.ivSeedUnit = (ImageView) rootView.findViewById(R.id.iv_seed_unit);
            this.tvCurrent = (TextView) rootView.findViewById(R.id.tv_current);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }


    /**
     * Loads the study payload: from the cache when offline (doing nothing if nothing is cached),
     * otherwise by a GET request with the user id. isFre is passed on so analyzeData knows which
     * list to rebuild.
     */
    private void getStudyData(final boolean isFre) {
        if (!NetConnectUtil.isNetConnected(context)) {
            String response = mCache.getAsString("studyfragmentdata");
            if (response != null) {
                analyzeData(response, isFre);
            }
        } else {
            HashMap<String, String> mp = new HashMap<>();
            mp.put("userId", getUserId());
            OkHttpUtils.get().params(mp).url("http://api.example/app_teacherReservation/doGetLearnDefaultData").build().execute(new BaseCallback3(context) {
                @Override
                public void onResponse(String response, int id) {
                    analyzeData(response, isFre);
                }
            });
        }
    }

    /**
     * Parses the combined payload, caches it, stores each group's raw list and fills the backing
     * lists, then either rebuilds the classroom list (isFresh true) or the official-courses list
     * (isFresh false).
     */
    private void analyzeData(String response, boolean isFresh) {
        try {
            JSONObject obj = new JSONObject(response);
            // The head is read with org.json first, so a failure message can be shown without
            // binding the whole body; a missing key throws JSONException, which is caught at the
            // end.
            JSONObject head = obj.getJSONObject("head");
            if ("0000000".equals(head.getString("respCode"))) {
                // Only responses with a success head are cached for one day, so the offline path
                // always replays the last good payload.
                mCache.put("studyfragmentdata", response, 86400);
                Gson gson = new Gson();
                HomeStudyBean homeStudyBean = gson.fromJson(response, HomeStudyBean.class);
                if ("0000000".equals(homeStudyBean.getHead().getRespCode()) && isBean(homeStudyBean.getBody())) {
                    HomeStudyBean.BodyBean body = homeStudyBean.getBody();
                    platformCourseware = body.getPlatformCoursewareList();
                    // These calls append to the backing lists, so callers must call clear()
                    // beforehand, or the rows would be duplicated.
                    platformCoursewareList.addAll(platformCourseware);
                    courseware = body.getCoursewareList();
                    coursewarelist.addAll(courseware);
                    train = body.getTrainList();
                    trainlist.addAll(train);
                    coach = body.getCoachList();
                    coachlist.addAll(coach);
                    myCourseware = body.getMyCoursewareList();
                    // The classroom list is copied only when it is present and non-empty.
                    if (myCourseware != null && myCourseware.size() != 0) {
                        myCoursewarelist.addAll(myCourseware);
                    }
                    // The tab buttons are enabled again after a good load, reversing what a failed
                    // load did below.
                    llOfficialCourse.setEnabled(true);
                    llBoutiqueClass.setEnabled(true);
                    llStudyTrain.setEnabled(true);
                    llStudyOrder.setEnabled(true);
                    llStudyClassroom.setEnabled(true);
                    if (isFresh) {
                        // The refresh after an evaluation rebuilds only the classroom list. The
                        // other backing lists were still filled above but are not shown until
                        // their tab is chosen.
                        setAdapter4();
                    } else {
                        setAdapter5();
                        //判断请求的数据是否为空
                        if (platformCourseware.size() == 0) {
                            rlEmpty.setVisibility(View.VISIBLE);
                            prStudy.setVisibility(View.GONE);
                            ivEmptyPic.setBackground(getResources().getDrawable(R.drawable.empty_a));
                        }
                    }
                }
            } else {
                String respContent = head.getString("respContent");
                ToastUtil.showToast(context, respContent);
                // On a failed response all five tabs are disabled until a later load succeeds; the
                // raw lists keep whatever the previous load stored.
                llOfficialCourse.setEnabled(false);
                llBoutiqueClass.setEnabled(false);
                llStudyTrain.setEnabled(false);
                llStudyOrder.setEnabled(false);
                llStudyClassroom.setEnabled(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

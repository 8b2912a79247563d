/*
 * Shows a merchant's contracts in a paged pull-to-refresh list. The list is split into an
 * advertising tab and a training tab and can be narrowed by a status filter chosen from a
 * drop-down. The fields type, tag and pageNo hold the current tab, filter and page. Every query
 * goes through getAgreementList, which appends the returned rows to list and passes the new row
 * count to the adapter, so callers clear list and reset pageNo to 1 before a fresh load. Each
 * row's status fields choose its state text and one or two action buttons, whose clicks open
 * detail or publish screens, show a rejection reason, delete the contract or start an Alipay,
 * WeChat or UnionPay payment. Successful deletions, UnionPay payments and Alipay payments, and
 * publish screens that return RESULT_OK, all end in reloadList, which re-runs the current filter
 * from page 1.
 */
package com.raldetix.ast.ui.merchant;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.alipay.PayResult;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.activity.goldseed.MakeWechatPayQrCodeActivity;
import com.raldetix.ast.ui.my.activity.set.MyInfoMerchantActivity;
import com.raldetix.ast.ui.my.bean.AgreementListBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.SFPopupWindow;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*订单列表*/
public class MyBusinessMerchantActivity extends BaseActivity {

    /**
     * ButterKnife fills these bound views during the bind call in onCreate, so they are null
     * before that call and must not be touched earlier.
     */
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.ll_myInfo)
    LinearLayout llMyInfo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_pxyw)
    TextView tvPxyw;
    @BindView(R.id.tv_ggyw)
    TextView tvGgyw;
    @BindView(R.id.ll_filtering)
    LinearLayout llFiltering;
    @BindView(R.id.prl_myBusiness)
    PullToRefreshListView prlMyBusiness;
    /**
     * Number of rows on the most recent successful page. Pull-up loads another page only when it
     * is at least 10. Clearing the list does not reset it; only the next successful response does.
     */
    private int size;

    /**
     * The two values type can take. Index 0 is the advertising tab (1) and index 1 is the training
     * tab (2). getAgreementList sends the current one to the server as the condition parameter.
     */
    public static final int[] TYPE = {1, 2};
    /**
     * Filter entries of whichever popup initView inflated last. After onCreate they point into
     * pop2's view, so each popup must attach its listeners right after its own initView call,
     * before the next call overwrites these fields.
     */
    private TextView tvAll, tvDfk, tvZfsb, tvWfb, tvShz, tvWtg, tvDfb, tvPdz, tvFbz, tvYgq;
    /**
     * Drop-down holding all ten status filters. onViewClicked shows it only while the advertising
     * tab is selected.
     */
    private SFPopupWindow pop;
    /**
     * Drop-down for the training tab. Its layout hides the four sendStatus filters, so it offers
     * six entries.
     */
    private SFPopupWindow pop2;
    /**
     * Rows of every page loaded so far, in arrival order. The adapter reads it by position, and
     * getAgreementList only ever appends to it.
     */
    private List<AgreementListBean.BodyBean.RowsBean> list = new ArrayList<>();

    /**
     * Adapter over list. It is told the row count explicitly through notifyDataSetChanged(count)
     * after each response.
     */
    private MyBaseAdapter adapter;
    /**
     * The row click listeners read this field when the click happens, so a row's buttons follow
     * the tab that is shown at that moment.
     */
    private int type = 1;  // 1 广告业务  2 培训业务
    /**
     * getTagList turns each value into one fixed set of query arguments. The popups set the field
     * before querying, so pull-down refresh, paging and reloads repeat the filter that is shown.
     */
    private int tag = 1;    // 1 ：全部  2：待付款  3：支付失败
    // 4：未发布 5：审核中 6：未通过
    // 7：待发布 8：排队中 9：发布中 10：已过期

    int REQUEST_CODE = 1;

    /**
     * Builds the screen. Views are bound first, then the list and refresh listeners are set up,
     * then both popups, and finally the first unfiltered page is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_business);
        // Binding must come before setBtnBackground and the other set-up calls, because they all
        // use the bound views.
        ButterKnife.bind(this);
        setBtnBackground();
        btnNext.setText("新建合同");
        // The back control is hidden, even though onViewClicked still handles it.
        llBack.setVisibility(View.GONE);
        initListView();
        addListener();
        // initPop must run before initPop2, because both reuse the shared filter fields and each
        // attaches listeners to the views it has just found.
        initPop();
        initPop2();
        // type starts at 1, so the first load shows page 1 of the advertising tab with all filters
        // empty.
        getAgreementList("", "", "", "");
    }

    /**
     * Handles the toolbar clicks. The two tab clicks switch type and restart the list, the filter
     * click opens the popup that matches the tab, and the button and info row open other screens.
     */
    @OnClick({R.id.ll_back, R.id.tv_ggyw, R.id.tv_pxyw, R.id.ll_filtering, R.id.btn_next, R.id.ll_myInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_next:
                startA(AddContractActivity.class);
                break;
            case R.id.ll_myInfo:
                startA(MyInfoMerchantActivity.class);
                break;
            case R.id.ll_filtering:
                // Only advertising contracts carry the sendStatus filters, so the training tab
                // gets the shorter popup.
                if (type == 1) {    // 广告业务
                    pop.showAsDropDown(llFiltering);
                } else if (type == 2) { // 培训业务
                    pop2.showAsDropDown(llFiltering);
                }
                break;
            case R.id.tv_ggyw:  // 广告
                // Switching type resets to page 1, clears the rows and resets the filter to all.
                type = TYPE[0];
                tag = 1;
                pageNo = 1;
                setBtnBackground();
                if (list != null) list.clear();
                getAgreementList("", "", "", "");
                break;
            case R.id.tv_pxyw:  // 培训
                type = TYPE[1];
                tag = 1;
                pageNo = 1;
                setBtnBackground();
                if (list != null) list.clear();
                getAgreementList("", "", "", "");
                break;
        }
    }

    /**
     * Highlights the selected tab. The selected side gets white text on a filled shape, and the
     * other side gets blue text on a border shape. Any type other than 1 is drawn as the training
     * tab.
     */
    private void setBtnBackground() {
        if (type == TYPE[0]) {  // 广告业务
            tvGgyw.setTextColor(getResources().getColor(R.color.white));
            tvPxyw.setTextColor(getResources().getColor(R.color.txt_blue));
            tvGgyw.setBackgroundResource(R.drawable.shape_bule_left);
            tvPxyw.setBackgroundResource(R.drawable.border_blue_right);
        } else {    // 培训业务
            tvGgyw.setTextColor(getResources().getColor(R.color.txt_blue));
            tvPxyw.setTextColor(getResources().getColor(R.color.white));
            tvGgyw.setBackgroundResource(R.drawable.border_blue_left);
            tvPxyw.setBackgroundResource(R.drawable.shape_bule_right);
        }
    }

    /**
     * Creates the adapter whose onHolder sets a row's labels and wires its two action buttons from
     * that row's status fields, then attaches the adapter to the pull-to-refresh list.
     */
    private void initListView() {
        // The adapter starts with the current row count, which is empty in onCreate. Later counts
        // arrive through notifyDataSetChanged(count).
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                // The row's fields are copied into final locals so the click listeners below can
                // use them after this method returns.
                final AgreementListBean.BodyBean.RowsBean rowsBean = list.get(position);
                final String contractNumber = rowsBean.getContractNumber();

                final String payStatus = rowsBean.getPayStatus();
                final String businessType = rowsBean.getBusinessType();
                final String id = rowsBean.getId();
                final String payType = rowsBean.getPayType();
                final String startTime = rowsBean.getStartTime();
                final String endTime = rowsBean.getEndTime();
                final String advertisedPlaceName = rowsBean.getContractPlaceName();
                final String imgWh = rowsBean.getImgWh();
                final String jumpLink = rowsBean.getJumpLink();
                final String cost = rowsBean.getCost();
                final String jumpLinkUrl = rowsBean.getJumpLinkUrl();
                final String sendType = rowsBean.getSendType();

                final String courseNumber = rowsBean.getCourseNumber();
                final String isfree = rowsBean.getIsfree();
                final String notPassReason = rowsBean.getNotPassReason();

                holder.tv_contractNum.setText(contractNumber);

                // businessType picks the label before the cost figure. Values 1 and 2 are
                // advertising kinds and 3 is training; any other value sets no label. Java throws
                // NullPointerException when switching on a null String, so rows need businessType
                // set.
                switch (businessType) {
                    case "1":   // 图片广告
                        holder.tv_ad_hint.setText("图片广告");
                        break;
                    case "2":   // 消息广告
                        holder.tv_ad_hint.setText("消息广告");
                        break;
                    case "3":   // 培训广告
                        holder.tv_ad_hint.setText("培训班");
                        break;
                }
                // cost is shown as the server sent it, without formatting.
                holder.tv_adNum.setText(cost);

                final String auditStatus = rowsBean.getAuditStatus();
                final String sendStatus = rowsBean.getSendStatus();
                final String released = rowsBean.getReleased();
                // Advertising state is decided in priority order: auditStatus first, then
                // sendStatus, then released, then payStatus. Example: auditStatus "1", sendStatus
                // "", released "1" and payStatus "0" pass every outer default and end as 待付款 with
                // the 去付款 button.
                if (type == 1) {    // 广告业务
                    // The second button is hidden by default and shown only for the rejected and
                    // expired states below.
                    holder.tv_opr2.setVisibility(View.GONE);
                    // Only audit values 0 and 2 are handled here. Any other value, including an
                    // approved "1", falls through to the sendStatus check.
                    switch (auditStatus) {
                        case "0":   //审核中
                            holder.tv_opr.setText("查看详情");
                            holder.tv_state.setText("审核中");
                            break;
                        case "2":   //未通过
                            holder.tv_opr2.setVisibility(View.VISIBLE);
                            holder.tv_opr.setText("查看原因");
                            holder.tv_opr2.setText("重新发布");
                            holder.tv_state.setText("未通过");
                            break;
                        // From here the row has passed review or has no review state, so the
                        // delivery status decides the label.
                        default:
                            switch (sendStatus) {
                                case "1":   //待发布  sendStatus
                                    holder.tv_opr.setText("查看详情");
                                    holder.tv_state.setText("待发布");
                                    break;
                                case "2":   //排队中
                                    holder.tv_opr.setText("查看详情");
                                    holder.tv_state.setText("排队中");
                                    break;
                                case "3":   //发布中
                                    holder.tv_opr.setText("查看详情");
                                    holder.tv_state.setText("发布中");
                                    break;
                                case "4":       //已过期
                                    holder.tv_opr.setText("查看详情");
                                    holder.tv_opr2.setVisibility(View.VISIBLE);
                                    holder.tv_opr2.setText("删除");
                                    holder.tv_state.setText("已过期");
                                    break;
                                // Without a known delivery status, the released flag is checked
                                // next, and only after that the payment status.
                                default:
                                    switch (released) {
                                        case "0":    //未发布   released
                                            holder.tv_opr.setText("去发布");
                                            holder.tv_state.setText("待发布");
                                            break;
                                        default:
                                            switch (payStatus) {
                                                case "0":   // 待付款
                                                    holder.tv_opr.setText("去付款");
                                                    holder.tv_state.setText("待付款");
                                                    break;
                                                case "2":   // 支付失败
                                                    holder.tv_state.setText("支付失败");
                                                    holder.tv_opr.setText("删除");
                                                    break;
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                } else if (type == 2) { // 培训业务
                    holder.tv_opr2.setVisibility(View.GONE);
                    switch (auditStatus) {
                        case "0":   //审核中
                            holder.tv_opr.setText("查看详情");
                            holder.tv_state.setText("审核中");
                            break;
                        // An approved training row shows 删除 on the first button and 查看详情 on the
                        // second. The click handlers below follow this same layout.
                        case "1":   //已通过
                            holder.tv_opr2.setVisibility(View.VISIBLE);
                            holder.tv_opr.setText("删除");
                            holder.tv_opr2.setText("查看详情");
                            holder.tv_state.setText("已发布");
                            break;
                        case "2":   //未通过
                            holder.tv_opr2.setVisibility(View.VISIBLE);
                            holder.tv_opr.setText("查看原因");
                            holder.tv_opr2.setText("重新发布");
                            holder.tv_state.setText("未通过");
                            break;
                        default:
                            switch (released) {
                                case "0":    //未发布   released
                                    holder.tv_opr.setText("去发布");

                                    holder.tv_state.setText("待发布");
                                    break;
                                default:
                                    switch (payStatus) {
                                        case "0":   // 待付款
                                            holder.tv_opr.setText("去付款");
                                            holder.tv_state.setText("待付款");
                                            break;
                                        case "2":   // 支付失败
                                            holder.tv_opr.setText("删除");
                                            holder.tv_state.setText("支付失败");
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                //item 中的 去发布 去付款
                holder.tv_opr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == 1) {    // 广告业务
                            switch (auditStatus) {
                                case "0"://审核中
                                    switch (businessType) {
                                        case "1":    ////1图片广告  2消息广告  3培训广告
                                            // Image ads open the detail screen with the placement
                                            // name, image size and jump-link fields.
                                            Intent intent = new Intent(context, ExamineADMerchantActivity.class);
                                            intent.putExtra("id", id);
                                            intent.putExtra("contractNumber", contractNumber);
                                            intent.putExtra("startTime", startTime);
                                            intent.putExtra("endTime", endTime);
                                            intent.putExtra("advertisedPlaceName", advertisedPlaceName);
                                            intent.putExtra("imgWh", imgWh);//图片尺寸
                                            intent.putExtra("jumpLink", jumpLink);
                                            intent.putExtra("cost", cost);
                                            intent.putExtra("jumpLinkUrl", jumpLinkUrl);
                                            startActivity(intent);
                                            break;
                                        case "2":    ////1图片广告  2消息广告  3培训广告
                                            // Message ads open a different detail screen that
                                            // takes the send method instead of the image fields.
                                            intent = new Intent(context, ExamineADMsgMerchantActivity.class);
                                            intent.putExtra("id", id);
                                            intent.putExtra("contractNumber", contractNumber);
                                            intent.putExtra("startTime", startTime);
                                            intent.putExtra("endTime", endTime);
                                            // Appending "" turns a null sendType into the text
                                            // "null", so the extra is never a null String.
                                            intent.putExtra("sendType", sendType + "");    //发布方式
                                            intent.putExtra("cost", cost);
                                            startActivity(intent);
                                            break;
                                    }
                                    break;
                                case "2":   //未通过
                                    // Rejected contracts only show the server's reason in a
                                    // dialog; nothing is reloaded.
                                    ShowDialog(notPassReason);
                                    break;
                                default:
                                    // Each of the four delivery states opens the same detail
                                    // screens as the under-review case. Business types other than
                                    // 1 and 2 do nothing.
                                    switch (sendStatus) {
                                        case "1":   //待发布
                                        case "2":   //排队中
                                        case "3":   //发布中
                                        case "4":       //已过期
                                            switch (businessType) {
                                                case "1":    ////1图片广告  2消息广告
                                                    Intent intent = new Intent(context, ExamineADMerchantActivity.class);
                                                    intent.putExtra("id", id);
                                                    intent.putExtra("contractNumber", contractNumber);
                                                    intent.putExtra("startTime", startTime);
                                                    intent.putExtra("endTime", endTime);
                                                    intent.putExtra("advertisedPlaceName", advertisedPlaceName);
                                                    intent.putExtra("imgWh", imgWh);//图片尺寸
                                                    intent.putExtra("jumpLink", jumpLink);
                                                    intent.putExtra("cost", cost);
                                                    intent.putExtra("jumpLinkUrl", jumpLinkUrl);
                                                    startActivity(intent);
                                                    break;
                                                case "2":    ////1图片广告  2消息广告  3培训广告
                                                    intent = new Intent(context, ExamineADMsgMerchantActivity.class);
                                                    intent.putExtra("id", id);
                                                    intent.putExtra("contractNumber", contractNumber);
                                                    intent.putExtra("startTime", startTime);
                                                    intent.putExtra("endTime", endTime);
                                                    intent.putExtra("sendType", sendType + "");    //发布方式
                                                    intent.putExtra("cost", cost);
                                                    startActivity(intent);
                                                    break;
                                            }
                                            break;
                                        default:
                                            // An unpublished row opens the publish screen with tag
                                            // 1, the value used by 去发布. The 重新发布 button passes 2
                                            // instead.
                                            switch (released) {
                                                case "0":    //未发布   released
                                                    switch (businessType) {
                                                        case "1":    ////1图片广告  2消息广告  3培训广告
                                                            Intent intent1 = new Intent(context, PushADMerchantActivity.class);
                                                            intent1.putExtra("tag", 1);    //发布 方式
                                                            intent1.putExtra("id", id);
                                                            intent1.putExtra("contractNumber", contractNumber);
                                                            intent1.putExtra("startTime", startTime);
                                                            intent1.putExtra("endTime", endTime);
                                                            intent1.putExtra("advertisedPlaceName", advertisedPlaceName);
                                                            intent1.putExtra("imgWh", imgWh);//图片尺寸
                                                            intent1.putExtra("jumpLink", jumpLink);
                                                            intent1.putExtra("cost", cost);
                                                            intent1.putExtra("jumpLinkUrl", jumpLinkUrl);
                                                            // It is started for a result, so a publish that
                                                            // returns RESULT_OK reloads the list through
                                                            // onActivityResult.
                                                            startActivityForResult(intent1, REQUEST_CODE);
                                                            break;
                                                        case "2":    ////1图片广告  2消息广告  3培训广告
                                                            intent1 = new Intent(context, PushADMsgMerchantActivity.class);
                                                            intent1.putExtra("tag", 1);    //发布 方式
                                                            intent1.putExtra("id", id);
                                                            intent1.putExtra("contractNumber", contractNumber);
                                                            intent1.putExtra("startTime", startTime);
                                                            intent1.putExtra("endTime", endTime);
                                                            intent1.putExtra("sendType", sendType + "");    //发布方式
                                                            intent1.putExtra("cost", cost);
                                                            startActivityForResult(intent1, REQUEST_CODE);
                                                            break;
                                                    }
                                                    break;
                                                default:
                                                    // Unpaid rows branch on payType to choose the
                                                    // payment channel: 1 is Alipay, 2 is WeChat and 3 is
                                                    // UnionPay. Any other payType does nothing.
                                                    switch (payStatus) {
                                                        case "0":   // 待付款
                                                            switch (payType) {
                                                                case "1":   // 支付宝
                                                                    toAlipay(id);
                                                                    break;
                                                                case "2":   // 微信
                                                                    toWechatPay(id);
                                                                    break;
                                                                case "3":   // 银联
                                                                    toUnionPay(id);
                                                                    break;
                                                            }
                                                            break;
                                                        case "2":   // 支付失败
                                                            // A failed payment can only be removed; the button
                                                            // reads 删除 in that state.
                                                            deleteOrder(id);
                                                            break;
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                    break;
                            }
                        } else if (type == 2) { // 培训业务
                            switch (auditStatus) {
                                case "0"://审核中
                                    switch (businessType) {
                                        // Under review, only businessType "3" opens a screen.
                                        // Other types do nothing.
                                        case "3":    //1图片广告  2消息广告  3培训广告
                                            Intent intent = new Intent(context, ExamineTrainingMerchantActivity.class);
                                            intent.putExtra("id", id);
                                            intent.putExtra("contractNumber", contractNumber);

                                            intent.putExtra("isfree", isfree);
                                            intent.putExtra("courseNumber", courseNumber);

                                            intent.putExtra("cost", cost);
                                            startActivity(intent);
                                            break;
                                    }
                                    break;
                                case "1":   //已通过
                                    // For an approved training row the first button is labelled
                                    // 删除, so this click deletes the contract.
                                    deleteOrder(id);
                                    break;
                                case "2":    //审核失败（审核未通过）
                                    ShowDialog(notPassReason);
                                    break;
                                default:
                                    switch (released) {
                                        case "0":    //未发布   released
                                            // An unpublished training row goes to the training
                                            // publish screen with tag 1, and the list reloads on a
                                            // RESULT_OK return.
                                            Intent intent1 = new Intent(context, PushTrainingActivity.class);
                                            intent1.putExtra("tag", 1);    //发布 方式
                                            intent1.putExtra("id", id);
                                            intent1.putExtra("contractNumber", contractNumber);

                                            intent1.putExtra("isfree", isfree);
                                            intent1.putExtra("courseNumber", courseNumber);
                                            intent1.putExtra("cost", cost);
                                            startActivityForResult(intent1, REQUEST_CODE);
                                            break;
                                        default:
                                            switch (payStatus) {
                                                case "0":   // 待付款
                                                    switch (payType) {
                                                        case "1":   // 支付宝
                                                            toAlipay(id);
                                                            break;
                                                        case "2":   // 微信
                                                            toWechatPay(id);
                                                            break;
                                                        case "3":   // 银联
                                                            toUnionPay(id);
                                                            break;
                                                    }
                                                    break;
                                                case "2":   // 支付失败
                                                    deleteOrder(id);
                                                    break;
                                            }
                                            break;
                                    }
                                    break;
                            }
                        }
                    }
                });
                // The second button is visible only in the rejected state, in the expired
                // advertising state and in the approved training state, so each branch here
                // matches one of those labels.
                holder.tv_opr2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == 1) {    // 广告业务
                            switch (auditStatus) {
                                case "2":       //未通过  重新发布
                                    switch (businessType) {
                                        case "1":    ////1图片广告  2消息广告
                                            Intent intent1 = new Intent(context, PushADMerchantActivity.class);
                                            // tag 2 marks a republish from the rejected state,
                                            // where the first button only shows the reason.
                                            intent1.putExtra("tag", 2);    //发布 方式
                                            intent1.putExtra("id", id);
                                            intent1.putExtra("contractNumber", contractNumber);
                                            intent1.putExtra("startTime", startTime);
                                            intent1.putExtra("endTime", endTime);
                                            intent1.putExtra("advertisedPlaceName", advertisedPlaceName);
                                            intent1.putExtra("imgWh", imgWh);//图片尺寸
                                            intent1.putExtra("jumpLink", jumpLink);
                                            intent1.putExtra("cost", cost);
                                            intent1.putExtra("jumpLinkUrl", jumpLinkUrl);
                                            startActivityForResult(intent1, REQUEST_CODE);
                                            break;
                                        case "2":    ////1图片广告  2消息广告  3培训广告
                                            intent1 = new Intent(context, PushADMsgMerchantActivity.class);
                                            intent1.putExtra("tag", 2);    //发布 方式
                                            intent1.putExtra("id", id);
                                            intent1.putExtra("contractNumber", contractNumber);
                                            intent1.putExtra("startTime", startTime);
                                            intent1.putExtra("endTime", endTime);
                                            intent1.putExtra("sendType", sendType + "");    //发布方式
                                            intent1.putExtra("cost", cost);
                                            startActivityForResult(intent1, REQUEST_CODE);
                                            break;
                                    }
                                    break;
                                default:
                                    switch (sendStatus) {
                                        // The second button reads 删除 only for expired rows, so
                                        // only sendStatus "4" deletes here.
                                        case "4": //已过期
                                            deleteOrder(id);
                                            break;
                                    }
                                    break;
                            }
                        } else if (type == 2) { // 培训业务
                            switch (auditStatus) {
                                // On an approved training row the second button holds 查看详情, so the
                                // detail screen opens from here.
                                case "1":       // 已发布（审核通过）
                                    Intent intent = new Intent(context, ExamineTrainingMerchantActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("contractNumber", contractNumber);

                                    intent.putExtra("isfree", isfree);
                                    intent.putExtra("courseNumber", courseNumber);

                                    intent.putExtra("cost", cost);
                                    startActivity(intent);
                                    break;
                                case "2":       //未通过  重新发布
                                    // The intent variable from the case above is reused. This
                                    // starts the training publish screen with tag 2 and reloads
                                    // the list on a RESULT_OK return.
                                    intent = new Intent(context, PushTrainingActivity.class);
                                    intent.putExtra("tag", 2);    //发布 方式
                                    intent.putExtra("id", id);
                                    intent.putExtra("contractNumber", contractNumber);

                                    intent.putExtra("isfree", isfree);
                                    intent.putExtra("courseNumber", courseNumber);

                                    intent.putExtra("cost", cost);
                                    startActivityForResult(intent, REQUEST_CODE);
                                    break;
                            }
                        }

                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                // Each row inflates item_my_business, and the holder finds its labels and buttons
                // once.
                return new ViewHolder(getViewByRes(R.layout.item_my_business));
            }
        };
        // From this point the list view draws from the adapter, and refreshes only change list and
        // the count passed to the adapter.
        prlMyBusiness.setAdapter(adapter);
    }

    /**
     * Sets up the pull-to-refresh gestures. Pull-down reloads page 1 of the current filter, and
     * pull-up appends the next page when the last one was full.
     */
    private void addListener() {
        // Mode.BOTH turns on both pull-down refresh and pull-up loading.
        prlMyBusiness.setMode(PullToRefreshBase.Mode.BOTH);

        prlMyBusiness.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 停止刷新
                prlMyBusiness.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlMyBusiness.onRefreshComplete();
                    }
                }, 1000);
                //刷新时调用
                pageNo = 1;
                // reloadList clears the rows and re-runs the current tag's query from page 1.
                reloadList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //停止加载
                prlMyBusiness.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlMyBusiness.onRefreshComplete();
                    }
                }, 1000);
                //加载时调用
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    // pageNo is raised before the query so getAgreementList sends the next page
                    // number. The list is not cleared, so the new rows are appended.
                    ++pageNo;
                    getTagList();
                }
            }


        });
    }

    /**
     * Finds the ten filter entries in a popup view and stores them in the shared fields. With type
     * 2 it hides the four delivery-status entries.
     */
    private void initView(View view, int type) {
        tvAll = (TextView) view.findViewById(R.id.tv_all);
        tvDfk = (TextView) view.findViewById(R.id.tv_dfk);
        tvZfsb = (TextView) view.findViewById(R.id.tv_zfsb);
        tvWfb = (TextView) view.findViewById(R.id.tv_wfb);
        tvShz = (TextView) view.findViewById(R.id.tv_shz);
        tvWtg = (TextView) view.findViewById(R.id.tv_wtg);
        tvDfb = (TextView) view.findViewById(R.id.tv_dfb);
        tvPdz = (TextView) view.findViewById(R.id.tv_pdz);
        tvFbz = (TextView) view.findViewById(R.id.tv_fbz);
        tvYgq = (TextView) view.findViewById(R.id.tv_ygq);
        // Training contracts have no delivery status, so the 待发布, 排队中, 发布中 and 已过期 entries are
        // removed from the training popup.
        if (type == 2) {  //培训
            tvDfb.setVisibility(View.GONE);
            tvPdz.setVisibility(View.GONE);
            tvFbz.setVisibility(View.GONE);
            tvYgq.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the advertising filter popup. Each entry clears the rows, records its tag, resets
     * pageNo, asks for the first filtered page and closes the popup.
     */
    private void initPop() {
        View view = getViewByRes(R.layout.pop_my_business);

        // The shared fields now point into this popup's view. The listeners below must be attached
        // before initPop2 replaces them.
        initView(view, 1);

        pop = new SFPopupWindow(context);
        pop.setContentView(view);
        // 设置弹框的宽度为布局文件的宽
        pop.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹框获取焦点
        pop.setFocusable(true);
        // Color 0 is fully transparent, so only the layout's own background shows around the
        // entries.
        ColorDrawable dw = new ColorDrawable(0);
        pop.setBackgroundDrawable(dw);

        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filter clicks clear the rows and record the tag before querying, so later
                // refreshes repeat this filter. pageNo goes back to 1.
                if (list != null) list.clear();
                tag = 1;
                pageNo = 1;
                getAgreementList("", "", "", "");
                // The dismiss call is guarded by a null check and an isShowing check, so a click
                // while the popup is already closed does nothing more.
                if (pop != null && pop.isShowing())
                    pop.dismiss();
            }
        });
        // Each entry sends the same four arguments as getTagList's case for its tag, so page 1 and
        // the following pages use one filter. 待付款 sends payStatus "0".
        tvDfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) list.clear();
                tag = 2;
                pageNo = 1;
                getAgreementList("0", "", "", "");
                if (pop != null && pop.isShowing())
                    pop.dismiss();
            }
        });
        // 支付失败 sends payStatus "2".
        tvZfsb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) list.clear();
                tag = 3;
                pageNo = 1;
                getAgreementList("2", "", "", "");
                if (pop != null && pop.isShowing())
                    pop.dismiss();
            }
        });
        // 未发布 sends released "0".
        tvWfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) list.clear();
                tag = 4;
                pageNo = 1;
                getAgreementList("", "", "0", "");
                if (pop != null && pop.isShowing())
                    pop.dismiss();
            }
        });
        // 审核中 sends auditStatus "0".
        tvShz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) list.clear();
                tag = 5;
                pageNo = 1;
                getAgreementList("", "0", "", "");
                if (pop != null && pop.isShowing())
                    pop.dismiss();
            }
        });
        // 未通过 sends auditStatus "2".
        tvWtg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) list.clear();
                tag = 6;
                pageNo = 1;
                getAgreementList("", "2", "", "");
                if (pop != null && pop.isShowing())
                    pop.dismiss();
            }
        });
        // The four sendStatus entries, 1 to 4, exist only in this popup. They set tags 7 to 10.
        tvDfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) list.clear();
                tag = 7;
                pageNo = 1;
                getAgreementList("", "", "", "1");
                if (pop != null && pop.isShowing())
                    pop.dismiss();
            }
        });
        tvPdz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) list.clear();
                tag = 8;
                pageNo = 1;
                getAgreementList("", "", "", "2");
                if (pop != null && pop.isShowing())
                    pop.dismiss();
            }
        });
        tvFbz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) list.clear();
                tag = 9;
                pageNo = 1;
                getAgreementList("", "", "", "3");
                if (pop != null && pop.isShowing())
                    pop.dismiss();
            }
        });
        tvYgq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) list.clear();
                tag = 10;
                pageNo = 1;
                getAgreementList("", "", "", "4");
                if (pop != null && pop.isShowing())
                    pop.dismiss();
            }
        });
    }

    /**
     * Builds the training filter popup with its own inflated view. The popup gets the same six
     * filters as the first popup but dismisses pop2.
     */
    private void initPop2() {
        View view = getViewByRes(R.layout.pop_my_business);

        // This call repoints the shared filter fields at the training view. The four entries it
        // hides get no listeners.
        initView(view, 2);

        pop2 = new SFPopupWindow(context);
        pop2.setContentView(view);
        // 设置弹框的宽度为布局文件的宽
        pop2.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        pop2.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹框获取焦点
        pop2.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        pop2.setBackgroundDrawable(dw);

        // These listeners attach to the training popup's views. pop's views keep the listeners
        // attached in initPop.
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) list.clear();
                tag = 1;
                pageNo = 1;
                getAgreementList("", "", "", "");
                if (pop2 != null && pop2.isShowing())
                    pop2.dismiss();
            }
        });
        tvDfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) list.clear();
                tag = 2;
                pageNo = 1;
                getAgreementList("0", "", "", "");
                if (pop2 != null && pop2.isShowing())
                    pop2.dismiss();
            }
        });
        tvZfsb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) list.clear();
                tag = 3;
                pageNo = 1;
                getAgreementList("2", "", "", "");
                if (pop2 != null && pop2.isShowing())
                    pop2.dismiss();
            }
        });
        tvWfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) list.clear();
                tag = 4;
                pageNo = 1;
                getAgreementList("", "", "0", "");
                if (pop2 != null && pop2.isShowing())
                    pop2.dismiss();
            }
        });
        tvShz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) list.clear();
                tag = 5;
                pageNo = 1;
                getAgreementList("", "0", "", "");
                if (pop2 != null && pop2.isShowing())
                    pop2.dismiss();
            }
        });
        tvWtg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) list.clear();
                tag = 6;
                pageNo = 1;
                getAgreementList("", "2", "", "");
                if (pop2 != null && pop2.isShowing())
                    pop2.dismiss();
            }
        });
    }

    /**
     * Requests one page of contracts for the current user, tab and page, with up to four status
     * filters, where empty means unfiltered. On success the rows are appended to list. In every
     * outcome the adapter gets the current count.
     */
    private void getAgreementList(String payStatus, String auditStatus, String released, String sendStatus) {
        Map<String, String> params = new HashMap<>();
        // customerId comes from getUserId_2. pageSize comes from limit and pageNo from the current
        // page, both inherited from the base activity.
        params.put("customerId", getUserId_2());
        params.put("pageSize", "" + limit);
        params.put("pageNo", "" + pageNo);
        // condition carries type, so the server returns advertising or training contracts.
        params.put("condition", "" + type);
        /**
         * auditStatus 审核状态0：审核中 2：未通过
         * sendStatus 派送状态1:待发布 2:排队中 3:发布中 4:已过期
         * released 发布状态0：待发布
         */
        params.put("payStatus", payStatus);     //支付状态
        params.put("auditStatus", auditStatus);
        params.put("released", released);
        params.put("sendStatus", sendStatus);
        // The request is sent as a GET with all eight parameters in the query.
        OkHttpUtils.get()
                .url("https://api.merchant.example/app_contractInfo/doReadContractInfoList")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The reply is first read only for its head. The full list bean is parsed
                        // only once respCode matches the success code held by the callback.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            AgreementListBean agreementListBean = gson.fromJson(response, AgreementListBean.class);
                            AgreementListBean.BodyBean body = agreementListBean.getBody();
                            List<AgreementListBean.BodyBean.RowsBean> rows = body.getRows();
                            // This page's row count is saved for the pull-up check, whether the
                            // page is full or short.
                            size = rows.size();
                            // Rows are appended, not replaced. A fresh load depends on the caller
                            // clearing list first.
                            list.addAll(rows);
                            adapter.notifyDataSetChanged(getListSize(list));
                        } else {
                            ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                            adapter.notifyDataSetChanged(getListSize(list));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After the base callback's error handling, the adapter is told the
                        // current count so a cleared list shows as empty.
                        super.onError(call, e, id);
                        adapter.notifyDataSetChanged(getListSize(list));
                    }
                });
    }

    /**
     * 支付宝支付
     */
    private void toAlipay(String id) {
        // Sends the order id only; the reply's orderInfo goes to Alipay.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        OkHttpUtils.get()
                .url("https://api.merchant.example/app_contractInfo/doAliPayContractInfo")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            // Only a matching respCode leads to the Alipay cashier. Otherwise the
                            // server's message is shown.
                            if (head.getString("respCode").equals(respCode)) {
                                // body.orderInfo is passed unchanged to alipay, which hands it to
                                // the SDK.
                                alipay(jsonObject.getJSONObject("body").getString("orderInfo"));
                            } else {
                                ToastUtil.showToast(context, head.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * 微信支付
     */
    private void toWechatPay(String id) {
        // Sends the order id, and reads a top-level payinfo string from the reply instead of the
        // head and body layout.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        OkHttpUtils.get()
                .url("https://api.merchant.example/app_contractInfo/doWeChatContractInfo")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException if payinfo is missing, and the catch
                            // below only logs it.
                            String payinfo = jsonObject.getString("payinfo");
                            // A non-empty payinfo opens the QR code screen and finishes this list,
                            // so the list reloads only when it is opened again. An empty payinfo
                            // does nothing.
                            if (!"".equals(payinfo)) {
                                Intent intent = new Intent(MyBusinessMerchantActivity.this.context, MakeWechatPayQrCodeActivity.class);
                                intent.putExtra("payinfo", payinfo);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * 银联支付
     */
    private void toUnionPay(String id) {
        // Sends the order id only. On success respContent is shown and the list reloads; on
        // failure respContent is shown.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        OkHttpUtils.get()
                .url("https://api.merchant.example/app_contractInfo/doBankPayContractInfo")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // respContent is shown for success and failure alike. Only the success
                            // code triggers a reload.
                            JSONObject head = new JSONObject(response).getJSONObject("head");
                            ToastUtil.showToast(context, head.getString("respContent"));
                            if (head.getString("respCode").equals(respCode)) {
                                reloadList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Pays the order string on a worker thread and tells the outcome on the main thread; a payment
     * made reloads the list.
     */
    private void alipay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the cashier returns, which is why it runs on its own thread.
                // Its result is wrapped in PayResult to read resultStatus.
                final PayResult payResult = new PayResult(new PayTask(MyBusinessMerchantActivity.this).payV2(orderInfo, true));
                // The toast and the reload touch views and list, so they are posted back to the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            ToastUtil.showToast(context, "支付成功");
                            reloadList();
                        } else {
                            ToastUtil.showToast(context, "支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Clears the list and asks again for the rows of the current tag.
     */
    private void reloadList() {
        // Clearing first is needed because getAgreementList appends.
        if (list != null) list.clear();
        // The reload starts again from the first page.
        pageNo = 1;
        // The page is fetched through getTagList, so the reload keeps the filter that is currently
        // chosen.
        getTagList();
    }

    /**
     * Asks for the current page of the current tag's rows; they are appended to the list.
     */
    private void getTagList() {
        // The arguments are payStatus, auditStatus, released, sendStatus. Empty means that filter is
        // not applied.
        switch (tag) {
            // Tags 7 to 10 are set only by the advertising popup. Switching tabs resets tag to 1,
            // so under the training tab only tags 1 to 6 occur.
            case 1: // 全部
                getAgreementList("", "", "", "");
                break;
            case 2: // 待付款
                getAgreementList("0", "", "", "");
                break;
            case 3: // 支付失败
                getAgreementList("2", "", "", "");
                break;
            case 4: // 未发布
                getAgreementList("", "", "0", "");
                break;
            case 5: // 审核中
                getAgreementList("", "0", "", "");
                break;
            case 6: // 未通过
                getAgreementList("", "2", "", "");
                break;
            case 7: // 待发布
                getAgreementList("", "", "", "1");
                break;
            case 8: // 排队中
                getAgreementList("", "", "", "2");
                break;
            case 9: // 发布中
                getAgreementList("", "", "", "3");
                break;
            case 10: // 已过期
                getAgreementList("", "", "", "4");
                break;
        }
    }

    /**
     * 删除订单
     */
    private void deleteOrder(String id) {
        // Sends the contract id. On success the body text is shown and the list reloads from page
        // 1; on failure respContent is shown.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        OkHttpUtils.get()
                .url("https://api.merchant.example/app_contractInfo/doDelContractInfo")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            if (head.getString("respCode").equals(respCode)) {
                                // On success the body is read as plain text and shown as the
                                // message.
                                String body = jsonObject.getString("body");
                                ToastUtil.showToast(context, body);
                                reloadList();
                            } else {
                                String respContent = head.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Only a publish screen started with REQUEST_CODE that returns RESULT_OK reloads the list.
     * Other returns leave the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && list != null) {
            reloadList();
        }
    }

    /**
     * Shows the rejection reason in a centred dialog built from dialog_fail_toast. The confirm
     * text closes the dialog.
     */
    private void ShowDialog(String reason) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_fail_toast, null);
        // A new dialog is created on every call, and its confirm listener dismisses that same
        // instance.
        final Dialog dialog = new Dialog(this, R.style.dialogActivity);
        TextView tvReason = (TextView) view.findViewById(R.id.tv_reason);
        tvReason.setText(reason);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // The window is centred on screen rather than placed where the style would put it.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Holds the labels and buttons of one item_my_business row. They are looked up once in the
     * constructor and reused when a row is filled.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public TextView tv_contractNum_hint;// 合同编号：
        public TextView tv_contractNum;// 合同编号
        public TextView tv_state;// 待付款  支付失败
        public TextView tv_ad_hint;// 广告总量：\培训人数：
        public TextView tv_adNum;
        public TextView tv_opr;//去付款    删除
        public TextView tv_opr2;//重新发布    删除

        /**
         * Looks up each view by id in the inflated row. Ids absent from the layout would leave the
         * matching field null.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_contractNum_hint = (TextView) rootView.findViewById(R.id.tv_contractNum_hint);
            this.tv_contractNum = (TextView) rootView.findViewById(R.id.tv_contractNum);
            this.tv_state = (TextView) rootView.findViewById(R.id.tv_state);
            this.tv_ad_hint = (TextView) rootView.findViewById(R.id.tv_ad_hint);
            this.tv_adNum = (TextView) rootView.findViewById(R.id.tv_adNum);
            this.tv_opr = (TextView) rootView.findViewById(R.id.tv_opr);
            this.tv_opr2 = (TextView) rootView.findViewById(R.id.tv_opr2);
        }

        /**
         * Returns the inflated row so the adapter can use it as the list item view.
         */
        @Override
        public View createView() {
            return rootView;
        }
    }

}

/*
 * Binds each vote-entry row of a list to one inflated item layout, with onHolder choosing text,
 * colours and visibility by the entry's status and, for some statuses, by its type. onHolder first
 * copies the row's type, file, preview and activity-name values into adapter fields. initview and
 * setOnClickListener also read those fields, so they must run inside onHolder after that copy.
 * Click listeners open a detail screen, a download or document screen, a text dialog or a 3D model
 * screen. They read preview and file values from beanList again at click time, because by then the
 * shared fields hold whichever row was bound last.
 */
package com.raldetix.ast.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.home.activity.MyVoteDetailActivity;
import com.raldetix.ast.ui.home.activity.WordActivity;
import com.raldetix.ast.ui.home.bean.MyVotelistBean;
import com.raldetix.ast.ui.shop.activity.See3dModelActivity;
import com.raldetix.ast.ui.study.activity.DownloadFileActivity;
import com.raldetix.ast.utils.DialogUtils;

import java.util.List;

/**
 * List adapter for the user's vote-activity entries; each row's look is chosen by the entry's
 * status string; visibilities and the name click are reset first, and status values other than
 * "0" to "4" otherwise leave the row as last bound.
 */
public class MyVoteListAdapter extends MyBaseAdapter<MyVoteListAdapter.ViewHolder> {

    public int count;
    /**
     * Holds the caller's list itself, so changes to it show at the next bind; the positions passed
     * to onHolder index into it.
     */
    public List<MyVotelistBean.BodyBean> beanList;
    public Context context;
    /**
     * Scratch fields overwritten on every onHolder call; between binds they hold the values of the
     * row bound last, not of the row a later click belongs to.
     */
    private String type;
    private String file;
    private String previewFile;
    private String activityName;
    private String previewText;

    /**
     * The raw List is assigned unchecked, so its elements must be MyVotelistBean.BodyBean or the
     * getter calls in onHolder throw ClassCastException on first access.
     */
    public MyVoteListAdapter(int count, List List1, Context context) {
        this.count = count;
        this.beanList = List1;
        this.context = context;
    }

    /**
     * Reused by every comma split; only the result of the latest split is read.
     */
    private String[] strArray = null;

    /**
     * Statuses "1", "2" and "4" go through initview for the shared work-info text, while "0" and
     * "3" set the time and activity name themselves and hide parts of the work section instead.
     */
    @Override
    public void onHolder(final ViewHolder holder, final int positions) {
        type = beanList.get(positions).getType();
        file = beanList.get(positions).getFile();
        previewFile = beanList.get(positions).getPreviewFile();
        previewText = beanList.get(positions).getPreviewText();
        activityName = beanList.get(positions).getActivityName();
        holder.rlProduction.setVisibility(View.VISIBLE);
        holder.liName.setVisibility(View.VISIBLE);
        holder.liXinxi.setVisibility(View.VISIBLE);
        holder.tvName.setVisibility(View.VISIBLE);
        holder.tvTishi.setVisibility(View.GONE);
        holder.tvName.setOnClickListener(null);
        // A switch on a String throws NullPointerException when getStatus returns null.
        switch (beanList.get(positions).getStatus()) {
            case "0":
                holder.tvState.setText("已报名未提交");
                String createTime = beanList.get(positions).getCreateTime();
                holder.tvShijian.setText(createTime);
                holder.tvActivityName.setText(activityName);
                // 作品信息
                holder.rlProduction.setVisibility(View.GONE);
                holder.tvTishi.setVisibility(View.VISIBLE);
                holder.tvTishi.setText("（请在网页端上传作品）");
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.hongse));
                holder.tvState.setBackground(ContextCompat.getDrawable(context, R.drawable.oval_hongse));
                break;
            case "1":
                holder.tvState.setText("已提交待审核");
                // Status "1" hides tvName, so the tvName listener set below cannot be reached;
                // only the tvSilu and tvXinxi listeners matter here, and they exist only when type
                // is not "1".
                holder.tvName.setVisibility(View.GONE);
                initview(holder, positions, type);
                setOnClickListener(holder, positions);
                // For types "2" and "3", tvSilu shows a preview label: a fixed word when
                // previewText is non-empty, the name plus ".pdf" when previewFile contains "http"
                // (name "Cup" gives "Cup.pdf"), and otherwise the comma-split suffix. When both
                // preview values are empty or null, tvSilu keeps its previous text.
                if ("2".equals(type)) {
                    // tvSilu and tvShilu are made visible only here; the reset at the top of
                    // onHolder does not touch them.
                    holder.tvSilu.setVisibility(View.VISIBLE);
                    holder.tvShilu.setVisibility(View.VISIBLE);
                    if ("".equals(previewText)||previewText==null){
                        if (previewFile != null && previewFile.contains("http")){
                            holder.tvSilu.setText(beanList.get(positions).getName()+".pdf");
                        }else if (!"".equals(previewFile)&&previewFile != null){
                            // A non-URL previewFile is read as "path,suffix": the suffix after the
                            // comma is appended to the name, e.g. "a/b,.docx" gives name +
                            // ".docx". A value without a comma shows the name
                            // only.
                            strArray = previewFile.split(",");
                            holder.tvSilu.setText(beanList.get(positions).getName()+(strArray.length > 1 ? strArray[1] : ""));
                        }
                    }else {
                        holder.tvSilu.setText("查看");
                    }
                } else if ("3".equals(type)) {
                    holder.tvSilu.setVisibility(View.VISIBLE);
                    holder.tvShilu.setVisibility(View.VISIBLE);
                    if ("".equals(previewText)||previewText==null){
                        if (previewFile != null && previewFile.contains("http")){
                            holder.tvSilu.setText(beanList.get(positions).getName()+".pdf");
                        }else if (!"".equals(previewFile)&&previewFile != null){
                            strArray = previewFile.split(",");
                            holder.tvSilu.setText(beanList.get(positions).getName()+(strArray.length > 1 ? strArray[1] : ""));
                        }
                    }else {
                        holder.tvSilu.setText("查看");
                    }
                }
                holder.tvSilu.setTextColor(ContextCompat.getColor(context, R.color.txt_blue));
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.chengse));
                holder.tvState.setBackground(ContextCompat.getDrawable(context, R.drawable.oval_chengse));
                break;
            // tvName stays visible here and, through setOnClickListener, opens
            // MyVoteDetailActivity with this row's id and type.
            case "2":
                holder.tvState.setText("已审核待评比");
                holder.tvName.setText("查看详情");
                setOnClickListener(holder, positions);
                initview(holder, positions, type);
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.qingse));
                holder.tvState.setBackground(ContextCompat.getDrawable(context, R.drawable.oval_qingse));
                break;
            // Status "3" keeps rlProduction visible but hides its name and info rows and skips
            // initview, so only the time and activity name are filled.
            case "3":
                holder.tvState.setText("审核失败");
                holder.tvName.setText("查看原因");
                holder.tvActivityName.setText(beanList.get(positions).getActivityName());
                holder.tvShijian.setText(beanList.get(positions).getCreateTime());
                setOnClickListener(holder, positions);
                // 作品信息
                holder.liName.setVisibility(View.GONE);
                holder.liXinxi.setVisibility(View.GONE);
                holder.tvTishi.setVisibility(View.VISIBLE);
                holder.tvTishi.setText("（请在网页端重新上传作品）");
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.hongse));
                holder.tvState.setBackground(ContextCompat.getDrawable(context, R.drawable.oval_hongse));
                break;
            case "4":
                holder.tvState.setText("已结束");
                holder.tvName.setText("查看结果");
                initview(holder, positions, type);
                setOnClickListener(holder, positions);
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.huise));
                holder.tvState.setBackground(ContextCompat.getDrawable(context, R.drawable.oval_huise));
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder() {
        // Passing null as root inflates without a parent, so layout_ attributes on the item's root
        // element are not turned into layout parameters here.
        View view = LayoutInflater.from(context).inflate(R.layout.itme_my_activity, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter; every view is looked up once,
     * when the holder is created.
     */
    public class ViewHolder extends BaseViewHolder {
        public View view;
        TextView tvActivityName;
        TextView tvShijian, tvTishi, tvId, tvXinxi, tvPiaoshu, tvName, tvState;
        RelativeLayout rlProduction;
        LinearLayout liName, liXinxi;
        TextView tvSilu,tvShilu;

        public ViewHolder(View view) {
            this.view = view;
            tvActivityName = (TextView) view.findViewById(R.id.tv_activityName);
            tvShijian = (TextView) view.findViewById(R.id.tv_shijian);
            tvTishi = (TextView) view.findViewById(R.id.tv_tishi);
            liName = (LinearLayout) view.findViewById(R.id.li_name);
            liXinxi = (LinearLayout) view.findViewById(R.id.li_xinxi);
            tvId = (TextView) view.findViewById(R.id.tv_id);
            tvXinxi = (TextView) view.findViewById(R.id.tv_xinxi);
            tvSilu = (TextView) view.findViewById(R.id.tv_silu);
            tvShilu = (TextView) view.findViewById(R.id.tv_shilu);
            tvPiaoshu = (TextView) view.findViewById(R.id.tv_piaoshu);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            rlProduction = (RelativeLayout) view.findViewById(R.id.rl_production);
        }

        @Override
        public View createView() {
            return view;
        }
    }

    /**
     * Called from onHolder after the type field is set, so the "1" check below sees the type of
     * the row being bound.
     */
    private void setOnClickListener(final ViewHolder holder, final int positions) {

        // positions is captured, so the click reads whatever entry sits at that index in beanList
        // when it happens.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyVoteDetailActivity.class);
                intent.putExtra("id", beanList.get(positions).getId());
                intent.putExtra("type", beanList.get(positions).getType());
                context.startActivity(intent);
            }
        });
        // For type "1" this call sets no tvSilu or tvXinxi listener.
        if (!"1".equals(type)) {
            holder.tvSilu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads this row's values because the shared fields may hold another row's
                    // data by click time; doing so also overwrites those fields.
                    previewFile = beanList.get(positions).getPreviewFile();
                    previewText = beanList.get(positions).getPreviewText();
                    // A non-empty previewText wins and is shown in a dialog. Otherwise previewFile
                    // decides: empty or null does nothing, a value containing "http" goes whole to
                    // DownloadFileActivity, and any other value sends only the part before the
                    // first comma to WordActivity, e.g. "a/b,.docx" sends "a/b". A value with no
                    // comma is sent whole.
                    if ("".equals(previewText)||previewText==null){
                        if ("".equals(previewFile)||previewFile==null){
                            return;
                        }else {
                            if (previewFile.contains("http")) {
                                Intent intent = new Intent(context, DownloadFileActivity.class);
                                intent.putExtra("fileUrl", previewFile);
                                context.startActivity(intent);
                            } else {
                                if (!"".equals(previewFile) && previewFile != null) {
                                    strArray = previewFile.split(",");
                                    Intent intent = new Intent(context, WordActivity.class);
                                    intent.putExtra("fileUrl", strArray[0]);
                                    context.startActivity(intent);
                                }
                            }
                        }

                    }else {
                        DialogUtils.ShowDialog(context, previewText);
                    }

                }
            });

            holder.tvXinxi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty or null file makes the click do nothing.
                    file = beanList.get(positions).getFile();
                    if (!"".equals(file) && file != null) {
                        Intent intent = new Intent(context, See3dModelActivity.class);
                        intent.putExtra("jumpUrl", file);
                        // The next line casts the clicked view's context to Activity, which throws
                        // ClassCastException if it is not one, and then sets the opening animation
                        // for the started screen.
                        context.startActivity(intent);
                        ((Activity) view.getContext()).overridePendingTransition(R.anim.activity_open, 0);
                    }
                }
            });
        }

    }

    /**
     * Uses the activityName field set at the start of onHolder; type arrives from the same field.
     * Type "1" shows the bare name. Any other type, null included, appends ".stl" and turns the
     * text blue, e.g. "Cup" becomes "Cup.stl".
     */
    private void initview(ViewHolder holder, int positions, String type) {
        holder.tvShijian.setText(beanList.get(positions).getCreateTime());
        holder.tvActivityName.setText(activityName);
        holder.tvId.setText(beanList.get(positions).getProductionNo());
        if ("1".equals(type)) {
            holder.tvXinxi.setText(beanList.get(positions).getName());
        } else {
            holder.tvXinxi.setText(beanList.get(positions).getName() + ".stl");
            holder.tvXinxi.setTextColor(ContextCompat.getColor(context, R.color.txt_blue));
        }
        holder.tvPiaoshu.setText(beanList.get(positions).getVote());
    }

}

/*
 * Builds the upload-design form on the shared edit layout, with its title changed and the delete
 * button hidden. Specification and category are chosen from ListPopUtils list popups; each popup
 * is built lazily on first show and reuses an adapter created in onCreate. The category choice has
 * two levels: a pick in the first popup highlights that row and opens the second popup, and a pick
 * in the second popup closes both. Album image picking goes through ImagePickFromAlbum via the
 * activity result and permission callbacks, and the chosen path is shown in ivFirest.
 */
package com.raldetix.ast.ui.my.activity.design;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.utils.ImagePickFromAlbum;
import com.raldetix.ast.utils.ListPopUtils;

/**
 * 设计成果详情 - 上传成果
 */
public class AchievementsDetailUploadActivity extends BaseActivity {


    @BindView(R.id.iv_firest)
    ImageView ivFirest;
    @BindView(R.id.lv_achievements_pic)
    ListView lvAchievementsPic;
    @BindView(R.id.tv_achievements_name)
    EditText tvAchievementsName;
    @BindView(R.id.tv_achievements_name_hint)
    TextView tvAchievementsNameHint;
    @BindView(R.id.tv_achievements_detail)
    EditText tvAchievementsDetail;
    @BindView(R.id.tv_achievements_detail_hint)
    TextView tvAchievementsDetailHint;
    @BindView(R.id.tv_price)
    EditText tvPrice;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_arrow_specifications)
    ImageView ivArrowSpecifications;
    @BindView(R.id.rl_specifications)
    RelativeLayout rlSpecifications;
    @BindView(R.id.iv_arrow_type)
    ImageView ivArrowType;
    @BindView(R.id.rl_type)
    RelativeLayout rlType;
    @BindView(R.id.tv_specifications_hint)
    TextView tvSpecificationsHint;
    @BindView(R.id.tv_type_hint)
    TextView tvTypeHint;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_specifications)
    TextView tvSpecifications;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_del)
    TextView tvDel;
    private MyBaseAdapter specificationsAdapter;// 规格
    private MyBaseAdapter typeAdapter1;// 类型
    private MyBaseAdapter typeAdapter2;// 类型
    ListPopUtils listPopUtils;// 规格
    ListPopUtils typePop1;// 类型
    ListPopUtils typePop2;// 类型


    /**
     * Created along with this activity; it depends on this class forwarding both onActivityResult
     * and onRequestPermissionsResult to it, which the overrides below do.
     */
    private ImagePickFromAlbum imagePickFromAlbum = new ImagePickFromAlbum(this);
    /**
     * Zero-based index of the chosen specification; -1 means none is chosen, so no row is
     * highlighted.
     */
    private int spfPosition = -1;// 规格position
    /**
     * Receives the picked image path and loads it with Glide into the large image.
     */
    private ImagePickFromAlbum.OnResultListener listener = new ImagePickFromAlbum.OnResultListener() {
        @Override
        public void formAlbum(final String path) {// 图片路径
            Glide.with(context).load(path).into(ivFirest);
        }
    };
    /**
     * Zero-based index of the chosen first-level category, or -1. Together with typePos2 it
     * decides whether showTypePop1 also reopens the second popup.
     */
    private int typePos1 = -1;// 类型1
    private int typePos2 = -1;// 类型2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements_detail_edit);
        ButterKnife.bind(this);
        tvTitle.setText("上传设计");
        tvDel.setVisibility(View.GONE);
        // 规格
        initSpfPop();
        // 分类
        initTypePop1();
        // All three adapters must exist before any popup is shown, because the show methods pass
        // them to the builder.
        initTypePop2();
    }

    @OnClick({R.id.ll_back, R.id.rl_type, R.id.rl_specifications, R.id.tv_publish, R.id.tv_save, R.id.tv_del, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_type:// 类型
                // Always opens the first category level; the second level follows either from a
                // pick or from an earlier complete choice.
                showTypePop1();
                break;
            case R.id.rl_specifications:// 规格
                showSpfListPop();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePickFromAlbum.OnResult(requestCode, resultCode, data, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        imagePickFromAlbum.OnPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化 规格列表
     */
    private void initSpfPop() {
        // Always 8 rows, labelled by zero-based index, so they read 规格0 to 规格7. The row matching
        // spfPosition gets a distinct text color and the rest share the default color.
        specificationsAdapter = new MyBaseAdapter<ListPopUtils.ListPopViewHolder>(8) {
            @Override
            public void onHolder(ListPopUtils.ListPopViewHolder holder, final int position) {
                holder.tv_txt.setText(String.format("规格%d", position));
                holder.iv_selected.setVisibility(View.GONE);
                if (position == spfPosition) {
                    holder.tv_txt.setTextColor(Color.parseColor("#ff5000"));
                } else {
                    holder.tv_txt.setTextColor(Color.parseColor("#828282"));
                }
                holder.ll_body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: tapping the third row stores 2, writes 规格2 into
                        // tvSpecifications and closes the popup. The highlight appears the next
                        // time the popup opens and its rows are rebound.
                        spfPosition = position;
                        tvSpecifications.setText(String.format("规格%d", position));
                        listPopUtils.dismiss();
                    }
                });
            }

            @Override
            public ListPopUtils.ListPopViewHolder onCreateViewHolder() {
                return new ListPopUtils.ListPopViewHolder(getViewByRes(R.layout.item_post_way));
            }
        };
    }

    private void showSpfListPop() {
        // Built once and anchored to rlSpecifications with its arrow icon; later calls reuse the
        // same popup.
        if (listPopUtils == null) {
            listPopUtils = new ListPopUtils.Builder(context)
                    .view(rlSpecifications)
                    .arrowImageView(ivArrowSpecifications)
                    .adapter(specificationsAdapter)
                    .hight(150)
                    .build();
        }
        listPopUtils.show();
    }

    /**
     * 初始化 类型1
     */
    private void initTypePop1() {
        // Always five first-level rows. The row matching typePos1 is drawn with swapped text and
        // background colors.
        typeAdapter1 = new MyBaseAdapter<ListPopUtils.ListPopViewHolder>(5) {
            @Override
            public void onHolder(ListPopUtils.ListPopViewHolder holder, final int position) {
                holder.tv_txt.setText(String.format("分类一%d", position));
                holder.iv_selected.setVisibility(View.GONE);
                if (position == typePos1) {
                    holder.tv_txt.setTextColor(Color.parseColor("#ffffff"));
                    holder.tv_txt.setBackgroundColor(Color.parseColor("#23b6f3"));
                } else {
                    holder.tv_txt.setTextColor(Color.parseColor("#333333"));
                    holder.tv_txt.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                holder.ll_body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        typePos1 = position;
                        tvType.setText(String.format("分类一%d", position));
                        // Rebinds the five rows so the new pick is highlighted while this popup
                        // stays open, then opens the second level alongside it.
                        notifyDataSetChanged(5);
                        showTypePop2();
                    }
                });
            }

            @Override
            public ListPopUtils.ListPopViewHolder onCreateViewHolder() {
                return new ListPopUtils.ListPopViewHolder(getViewByRes(R.layout.item_post_way));
            }
        };
    }

    private void showTypePop1() {
        if (typePop1 == null) {
            // Non-modal, so typePop2 can be shown while this popup stays open. Unlike the
            // specification popup, no arrow view is given.
            typePop1 = new ListPopUtils.Builder(context)
                    .view(tvType)
                    .adapter(typeAdapter1)
                    .hight(150)
                    .modal(false)
                    .build();
        }
        typePop1.show();
        // When a full choice already exists, the second level is reopened as well. typePop2 is
        // never null here, because typePos2 changes only from a row click inside typePop2.
        if (typePos1 != -1 && typePos2 != -1) {
            typePop2.show();
        }
    }

    private void showTypePop2() {
        if (typePop2 == null) {
            typePop2 = new ListPopUtils.Builder(context)
                    .view(tvType)
                    .adapter(typeAdapter2)
                    .hight(150)
                    .modal(false)
                    .build();
        }
        typePop2.show();
    }

    /**
     * 初始化 类型2
     */
    private void initTypePop2() {
        // The second-level rows are the same five whatever typePos1 holds. The row matching
        // typePos2 gets the highlight colors.
        typeAdapter2 = new MyBaseAdapter<ListPopUtils.ListPopViewHolder>(5) {
            @Override
            public void onHolder(ListPopUtils.ListPopViewHolder holder, final int position) {
                holder.tv_txt.setText(String.format("分类二%d", position));
                holder.iv_selected.setVisibility(View.GONE);
                if (position == typePos2) {
                    holder.tv_txt.setTextColor(Color.parseColor("#ffffff"));
                    holder.tv_txt.setBackgroundColor(Color.parseColor("#23b6f3"));
                } else {
                    holder.tv_txt.setTextColor(Color.parseColor("#333333"));
                    holder.tv_txt.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                holder.ll_body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        typePos2 = position;
                        tvType.setText(String.format("分类二%d", position));
                        // tvType ends up holding only the second-level label: picking row 1 and
                        // then row 3 leaves 分类二3. Both popups are then closed together.
                        typePop1.dismiss();
                        typePop2.dismiss();
                    }
                });
            }

            @Override
            public ListPopUtils.ListPopViewHolder onCreateViewHolder() {
                return new ListPopUtils.ListPopViewHolder(getViewByRes(R.layout.item_post_way));
            }
        };
    }
}

/*
 * Wraps an Android ListPopupWindow that is anchored to a given view and filled from a
 * MyBaseAdapter, with an optional arrow view that turns to 180 degrees while the list is shown and
 * back to 0 when it closes. A Builder collects the context, adapter, anchor, arrow, size and
 * modality, and build() hands it to the constructor, which copies the values and configures the
 * popup right away. An item click stores the chosen position, forwards the click to the listener
 * set by setOnPopItemClickListener and closes the popup, and closing resets the arrow. Two view
 * holder classes and a click listener interface are provided for callers' adapters.
 */
package com.raldetix.ast.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;

public class ListPopUtils {
    private int size = 0;
    private OnPopItemClickListener onPopItemClickListener;
    private Context context;
    private MyBaseAdapter adapter;
    private View view; //需要弹出对话框指定view
    private View arrowImageView; //箭头view
    private ListPopupWindow listPopupWindow;
    private int posPosition = 0;
    private int height = -1;
    private int width = -1;
    private boolean modal = true;
    private ListPopUtils listPopUtils;

    /**
     * The popup is configured here, during construction, so a negative width reads the anchor's
     * width at this moment.
     */
    public ListPopUtils(Builder builder) {
        context = builder.context;
        adapter = builder.adapter;
        view = builder.view;
        arrowImageView = builder.arrowImageView;
        size = builder.size;
        height = builder.height;
        width = builder.width;
        modal = builder.modal;
        initListPop();
    }

    /**
     * Holds the position of the last clicked item, or 0 until an item is clicked or setPosPosition
     * is called.
     */
    public int getPosPosition() {
        return posPosition;
    }

    public void setPosPosition(int posPosition) {
        this.posPosition = posPosition;
    }

    public void setOnPopItemClickListener(OnPopItemClickListener onPopItemClickListener) {
        this.onPopItemClickListener = onPopItemClickListener;
    }

    /**
     * Each call creates a new window from the current field values and replaces the reference held
     * here.
     */
    public void initListPop() {
        listPopupWindow = new ListPopupWindow(context);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The position is stored before the listener runs, so the listener can already
                // read the new value through getPosPosition.
                posPosition = pos;
                if (onPopItemClickListener != null) {
                    onPopItemClickListener.onClick(parent, view, pos, id);
                }
                // Dismissing also fires the dismiss listener below, so the arrow turns back after
                // every item click.
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //dismiss的时候也要恢复箭头的方向
            @Override
            public void onDismiss() {
                // The arrow is optional; without it, closing only hides the list.
                if (arrowImageView != null) {
                    arrowImageView.animate().setDuration(500).rotation(0).start();
                }
            }
        });
        listPopupWindow.setAnchorView(view);
        // The popup sits 5 dp below the anchor, for example 10 px at a density of 2.0.
        listPopupWindow.setVerticalOffset(dip2px(context, 5));

        // Width rule: 0 gives MATCH_PARENT, any negative value (the default is -1) gives the
        // anchor's current width, and a positive value is read as dp.
        if (width == 0) {
            listPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (width < 0) {
            // View.getWidth is 0 before layout, so the anchor must already be measured for this
            // width to be useful, and the anchor must not be null.
            listPopupWindow.setWidth(view.getWidth());
        } else {
            // For example, 200 dp at a density of 3.0 gives 600 px.
            listPopupWindow.setWidth(dip2px(context, width));
        }
        // A height of zero or less leaves the ListPopupWindow's own default height.
        if (height > 0) {
            listPopupWindow.setHeight(dip2px(context, height));
        }
        // A modal popup takes all touch and key input while shown.
        listPopupWindow.setModal(modal);
    }

    /**
     * Does nothing if the popup was never created; otherwise the arrow animates to 180 degrees
     * over 500 ms once the list is shown.
     */
    public void show() {
        if (null != listPopupWindow) {
            listPopupWindow.show();
            if (arrowImageView != null) {
                arrowImageView.animate().setDuration(500).rotation(180).start();            //执行动画效果
            }
        }
    }

    /**
     * Passes the new size to the adapter and then calls show, so this also opens the popup if it
     * is closed; it has no effect without an adapter.
     */
    public void notifyDataChanged(int size) {
        if (null != adapter) {
            adapter.notifyDataSetChanged(size);
            show(); //show 方法里面会更新界面 popup 里面可以显示新的内容
        }
    }

    /**
     * Dismissal only runs while the popup is showing, so calling this on a closed popup does not
     * fire the dismiss listener again.
     */
    public void dismiss() {
        if (null != listPopupWindow) {
            if (listPopupWindow.isShowing()) {
                listPopupWindow.dismiss();
            }
        }
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 5 dp at a density of 1.5 gives 7.5 + 0.5, truncated to 8.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * The defaults are a height of -1 (keep the default height), a width of -1 (use the anchor's
     * width) and a modal popup; build() configures the popup at once, so the context, adapter and
     * anchor view must be set before it.
     */
    public static class Builder {
        private Context context;
        private MyBaseAdapter adapter;
        private View view;
        private View arrowImageView;
        private int size = 0;
        private int posPosition = 0;
        private int height = -1;
        private int width = -1;
        private boolean modal = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder adapter(MyBaseAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder arrowImageView(View arrowImageView) {
            this.arrowImageView = arrowImageView;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /**
         * 设置List的高度
         *
         * @param height
         * @return
         */
        public Builder hight(int height) {
            // The value is in dp; values of zero or less keep the default height.
            this.height = height;
            return this;
        }

        /**
         * 设置List的宽度
         *
         * @param width if: -1,设置view的宽度，
         *              0:设置MATCH_PARENT
         *              else 设置定义的宽度
         * @return
         */
        public Builder width(int width) {
            // Any negative value, not only -1, takes the anchor's width.
            this.width = width;
            return this;
        }

        /**
         * 设置弹出框之外是否可以触碰
         *
         * @param modal
         * @return
         */
        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public ListPopUtils build() {
            ListPopUtils listPopUtils = new ListPopUtils(this);
            return listPopUtils;
        }
    }

    /**
     * Looks up ll_body, tv_txt and iv_selected in the row view once; createView hands back that
     * same root view.
     */
    public static class ListPopViewHolder extends BaseViewHolder {
        public TextView tv_txt;
        public ImageView iv_selected;
        public View rootView;
        public RelativeLayout ll_body;

        public ListPopViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_body = (RelativeLayout) rootView.findViewById(R.id.ll_body);
            this.tv_txt = (TextView) rootView.findViewById(R.id.tv_txt);
            this.iv_selected = (ImageView) rootView.findViewById(R.id.iv_selected);
        }

        @Override
        public View createView() {
            return this.rootView;
        }
    }

    /**
     * The same as ListPopViewHolder, without the ll_body lookup.
     */
    public static class ViewHolderClass extends BaseViewHolder {
        public TextView tv_txt;
        public ImageView iv_selected;
        public View rootView;

        public ViewHolderClass(View rootView) {
            this.rootView = rootView;
            this.tv_txt = (TextView) rootView.findViewById(R.id.tv_txt);
            this.iv_selected = (ImageView) rootView.findViewById(R.id.iv_selected);
        }

        @Override
        public View createView() {
            return this.rootView;
        }
    }

    /**
     * Receives the clicked position and id before the popup dismisses itself.
     */
    public interface OnPopItemClickListener {
        void onClick(AdapterView<?> parent, View view, int position, long id);
    }
}

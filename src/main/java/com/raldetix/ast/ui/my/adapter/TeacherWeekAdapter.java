/*
 * Lists TeacheartimeBean entries as single text cells, drawing the time text black when the
 * entry's type is "0" and gray otherwise. The adapter itself is the click handler for every item
 * view, attached once when the view is created. Each bind stores the position in the view's tag,
 * so onClick can report which item was tapped.
 */
package com.raldetix.ast.ui.my.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.ui.my.bean.TeacheartimeBean;

import java.util.ArrayList;
import java.util.List;

public class TeacherWeekAdapter extends RecyclerView.Adapter<TeacherWeekAdapter.ViewHolder> implements View.OnClickListener{

    public List<TeacheartimeBean> list =new ArrayList<>();
    public OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * The given list replaces the empty default and must not be null, because getItemCount calls
     * size on it.
     */
    public TeacherWeekAdapter(List list) {
        this.list=list;
    }

    private String type;
    private String type1;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag set in onBindViewHolder is an Integer that is unboxed here; it holds the
            // position from the view's most recent bind.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }
    @Override
    public TeacherWeekAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_teacher_wekk, parent, false);
        TeacherWeekAdapter.ViewHolder viewHolder = new TeacherWeekAdapter.ViewHolder(view);
        // One shared handler for all items; a recycled view keeps it and only its position tag
        // changes.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvWeek.setText(list.get(position).getTime());
        // This field only holds the type of the most recently bound item; each bind overwrites it.
        type=list.get(position).getType();
        if ("0".equals(type)){
            holder.tvWeek.setTextColor(Color.BLACK);
        }else {
            holder.tvWeek.setTextColor(Color.GRAY);
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvWeek;

        public ViewHolder(View itemView) {
            super(itemView);
            tvWeek = (TextView) itemView.findViewById(R.id.tv_week);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
      this. mOnItemClickListener = listener;
    }

}

/*
 * Feeds a list view with free-hour records: position 0 is a header showing the first body bean's
 * free hours, and each later position shows one row from that bean's rows. setList must be called
 * with a non-empty list before anything appears, because it takes the rows from element 0. setType
 * picks how rows are drawn. getView creates or reuses a view for each view type and passes row
 * positions, shifted down by one, to setContent, which chooses the icon, colour and text from the
 * current type.
 */
package com.raldetix.ast.ui.my.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.ui.my.bean.DoGetAllFreeHoursBean;

import java.util.List;

public class MyVolumeAdapter extends BaseAdapter {
    private Context context;
    private final LayoutInflater mInflater;
    /**
     * Only element 0 of this list is ever read, by setList, getItem and the header.
     */
    private List<DoGetAllFreeHoursBean.BodyBean> list;
    /**
     * Rows of the first body bean; null until setList runs, which makes getCount report 0.
     */
    private List<DoGetAllFreeHoursBean.BodyBean.RowsBean> rowsBeanList;
    /**
     * Display mode read by setContent, matched against "get", "consume" and "all"; it starts as
     * "all".
     */
    private String type="all";

    /**
     * The get and consume labels go before a row's hour count, and the hour label follows every
     * count, header included.
     */
    private String get="获得";
    private String consume="消费";
    private String hour="小时";

    public MyVolumeAdapter(Context context){
        this.context=context;
        mInflater=LayoutInflater.from(context);
    }

    public void setList(List<DoGetAllFreeHoursBean.BodyBean> list){
        this.list=list;
        // The list must hold at least one element, or this get throws IndexOutOfBoundsException.
        rowsBeanList=list.get(0).getRows();
        notifyDataSetChanged();
    }
    public void setType(String type){
        this.type=type;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // One extra item for the header: 3 rows give a count of 4.
        return rowsBeanList==null?0:rowsBeanList.size()+1;
    }

    /**
     * The header position returns the first body bean and other positions return row beans, so
     * callers must check the position before casting.
     */
    @Override
    public Object getItem(int position) {
        // position 0 is the header row, rows start at position 1
        return position==0?list.get(position):rowsBeanList.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep header and row views apart, so the list view only hands back a
        // convertView whose tag holds the matching holder class.
        return position==0?0:1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder textViewHolder=null;
        ImageViewHolder imageViewHolder=null;
        // This local int shadows the String type field; setContent reads the field, not this
        // value.
        int type=getItemViewType(position);
        if (convertView==null){
            switch (type){
                case 0:
                    imageViewHolder=new ImageViewHolder();
                    convertView=mInflater.inflate(R.layout.item_volume_title,null);
                    imageViewHolder.tvTime=(TextView)convertView.findViewById(R.id.tv_time);
                    convertView.setTag(imageViewHolder);
                    break;
                case 1:
                    textViewHolder=new TextViewHolder();
                    convertView=mInflater.inflate(R.layout.item_volume_adapter,null);
                    textViewHolder.tvTitle=(TextView)convertView.findViewById(R.id.tv_title);
                    textViewHolder.tvCount=(TextView)convertView.findViewById(R.id.tv_count);
                    convertView.setTag(textViewHolder);
                    break;
            }
        }else {
            switch (type){
                case 0:
                    imageViewHolder=(ImageViewHolder)convertView.getTag();
                    break;
                case 1:
                    textViewHolder=(TextViewHolder)convertView.getTag();
                    break;
            }
        }

        switch (type){
            case 0:
                // Header text is the first body bean's free hour followed by the hour label.
                imageViewHolder.tvTime.setText(list.get(0).getFreeHour()+hour);
                break;
            case 1:
                // setContent works with row indexes, so position 1 maps to row 0.
                setContent(textViewHolder,position-1);
                break;
        }
        return convertView;
    }

    private void setContent(TextViewHolder textViewHolder, int position) {
        switch (type){
            case "get":
                Drawable drawable= context.getResources().getDrawable(R.drawable.get_time);
                // setCompoundDrawables draws with the bounds already on the drawable, so they are
                // set to its minimum size first.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                textViewHolder.tvTitle.setCompoundDrawables(drawable,null,null,null);
                textViewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.blue_text));
                textViewHolder.tvCount.setText(rowsBeanList.get(position).getGetReason());
                textViewHolder.tvTitle.setText(get+rowsBeanList.get(position).getGetHour()+hour);
                break;
            case "consume":
                Drawable drawable1= context.getResources().getDrawable(R.drawable.consume_time);
                drawable1.setBounds(0,0,drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
                textViewHolder.tvTitle.setCompoundDrawables(drawable1,null,null,null);
                textViewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.txt_time));
                textViewHolder.tvCount.setText(rowsBeanList.get(position).getGetReason());
                // Both modes read getGetHour and getGetReason; only the icon, the colour and the
                // get or consume label differ.
                textViewHolder.tvTitle.setText(consume+rowsBeanList.get(position).getGetHour()+hour);

                break;
            case "all":
                // In all mode the row's own type decides: "1" is drawn as gained time, and any
                // other value, null included, as consumed.
                if ("1".equals(rowsBeanList.get(position).getType())){
                    Drawable drawable2= context.getResources().getDrawable(R.drawable.get_time);
                    drawable2.setBounds(0,0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
                    textViewHolder.tvTitle.setCompoundDrawables(drawable2,null,null,null);
                    textViewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.blue_text));
                    textViewHolder.tvCount.setText(rowsBeanList.get(position).getGetReason());
                    textViewHolder.tvTitle.setText(get+rowsBeanList.get(position).getGetHour()+hour);
                }else {
                    Drawable drawable3= context.getResources().getDrawable(R.drawable.consume_time);
                    drawable3.setBounds(0,0,drawable3.getMinimumWidth(),drawable3.getMinimumHeight());
                    textViewHolder.tvTitle.setCompoundDrawables(drawable3,null,null,null);
                    textViewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.txt_time));
                    textViewHolder.tvCount.setText(rowsBeanList.get(position).getGetReason());
                    textViewHolder.tvTitle.setText(consume+rowsBeanList.get(position).getGetHour()+hour);
                }
                break;
        }

    }

    class TextViewHolder{
        public TextView tvTitle;
        public TextView tvCount;
    }
    class ImageViewHolder{
        public TextView tvTime;
    }
}

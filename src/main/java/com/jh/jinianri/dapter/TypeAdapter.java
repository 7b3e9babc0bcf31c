/*
 * Backs a list view of PayType rows. setTypeAdapter swaps in the list and asks the view to redraw.
 * getView inflates list_item_type only for rows the view has not recycled and keeps the two
 * TextViews in a ViewHolder set as the row's tag. The list is held by reference, so a change such
 * as setYouhui on an entry shows once the rows are drawn again.
 */
package com.jh.jinianri.dapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jh.jinianri.bean.PayType;
import com.jh.jinianri.shouyin.R;

import java.util.List;

/**
 * Shows one row per payment type: its name and the discount text set on it.
 */
public class TypeAdapter extends BaseAdapter {

    private Context mContext;
    private List<PayType> mData;

    public TypeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setTypeAdapter(List<PayType> values) {
        mData = values;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before any list is set the count is 0, so the view never asks getView for a row of a
        // null list.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The parent is passed with attachToRoot false so the row takes its layout params from
            // the list while the list does the attaching.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_type, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.type_item_tv_name);
            holder.youhui = (TextView) convertView.findViewById(R.id.type_item_tv_youhui);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its views in the tag, so the lookups are skipped;
            // both texts are still set below because the row may have shown another entry.
            holder = (ViewHolder) convertView.getTag();
        }
        PayType payType = mData.get(position);
        holder.name.setText(payType.getType());
        holder.youhui.setText(payType.getYouhui());
        return convertView;
    }

    public static class ViewHolder {
        TextView name;
        //优惠金额
        TextView youhui;
    }
}

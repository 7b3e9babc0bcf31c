/*
 * Shows a list of payment-type strings as numbered radio-button rows, one row per string. Data
 * comes in through setPayTypeAdapter and the chosen index through setItem. getView reuses recycled
 * rows through a ViewHolder tag and sets each row's check from that index.
 */
package com.jh.jinianri.dapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jh.jinianri.shouyin.R;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter{

    private Context mContext;
    private List<String> mData;


    public PayTypeAdapter(Context context) {
        mContext = context;
    }

    //记录radiobutton点击时的下标位置
    private int temp = -1;

    public void setItem(int item) {
        temp = item;
    }

    public void setPayTypeAdapter(List<String> values) {
        mData = values;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike the strategy adapters, each list element is its own row: ["A", "B"] gives 2 rows
        // numbered 1 and 2.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and given a holder tag only when there is no recycled view. Later
        // binds read the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_list_item, parent, false);
            holder = new ViewHolder();
            holder.biaohao = (TextView) convertView.findViewById(R.id.dialog_pay_tv_bianhao);
            holder.type = (TextView) convertView.findViewById(R.id.dialog_pay_tv_type);
            holder.rb = (RadioButton) convertView.findViewById(R.id.dialog_pay_rb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recomputed on every bind so a recycled row drops the previous row's check.
        if (temp == position) {//与正常点击listview item不一样的地方
            holder.rb.setChecked(true);
        } else {
            holder.rb.setChecked(false);
        }
        String payType = mData.get(position);
        // The shown number is position + 1, so index 0 is labelled 1.
        holder.biaohao.setText((position + 1) + "");
        holder.type.setText(payType);
        return convertView;
    }

    public static class ViewHolder {
        TextView biaohao;
        TextView type;
        //加载布局的Radiobutton
        RadioButton rb;

    }
}

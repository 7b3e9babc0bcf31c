/*
 * Shows the posdis_name entries of the first JiFenClBean.ResultBean.EInfoBean in the list as
 * numbered radio-button rows. setItem keeps the selected row index in temp, and every bind applies
 * it. Recycled rows reuse a ViewHolder stored in the row's tag, so findViewById is not repeated.
 */
package com.jh.jinianri.dapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jh.jinianri.bean.JiFenClBean;
import com.jh.jinianri.shouyin.R;

import java.util.List;

public class JfAdapter extends BaseAdapter{
    private Activity mActivity;
    private List<JiFenClBean.ResultBean.EInfoBean> mData;
    public JfAdapter(Activity context) {
        mActivity = context;
    }

    //记录radiobutton点击时的下标位置
    private int temp = -1;

    public void setItem(int item) {
        temp = item;
    }

    public void setJfAdapter(List<JiFenClBean.ResultBean.EInfoBean> values) {
        mData = values;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the first element is read: the count equals its posdis_name size, and a non-null
        // empty list throws on get(0).
        return mData != null ? mData.get(0).getPosdis_name().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(0).getPosdis_name().get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder attached as the tag only when no recycled view is
        // offered. Otherwise the stored holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_jf_list_item, parent, false);
            holder = new ViewHolder();
            holder.bianhao = (TextView) convertView.findViewById(R.id.dialog_jf_tv_bianhao);
            holder.clname = (TextView) convertView.findViewById(R.id.dialog_jf_tv_clname);
            holder.rb = (RadioButton) convertView.findViewById(R.id.dialog_jf_rb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches are needed because a reused row keeps whatever check it had.
        if (temp == position) {//与正常点击listview item不一样的地方
            holder.rb.setChecked(true);
        } else {
            holder.rb.setChecked(false);
        }
        JiFenClBean.ResultBean.EInfoBean jiFenClBean = mData.get(0);
        holder.bianhao.setText((position + 1) + "");
        // Every row reads the same first element and picks its name by position, shown after the
        // number position + 1.
        holder.clname.setText(jiFenClBean.getPosdis_name().get(position));
        return convertView;
    }

    public static class ViewHolder {
        TextView bianhao;
        TextView clname;
        //加载布局的Radiobutton
        public RadioButton rb;

    }
}

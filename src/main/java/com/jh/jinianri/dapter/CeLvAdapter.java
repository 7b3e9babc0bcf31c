/*
 * Lists the names in the first CelvBean.ResultBean.ComBean of the list, one row per entry in its
 * posdis_name list. Each row shows a running number, that name, the matching execont text and a
 * radio button. The caller sets data with setCeLvAdapter and the chosen row with setItem. getView
 * reads both each time a row is drawn, so only the row whose position equals the stored index is
 * checked.
 */
package com.jh.jinianri.dapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jh.jinianri.bean.CelvBean;
import com.jh.jinianri.shouyin.R;

import java.util.List;

public class CeLvAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<CelvBean.ResultBean.ComBean> mData;
    private LayoutInflater mInflater;

    public CeLvAdapter(Activity context) {
        mActivity = context;
        mInflater = LayoutInflater.from(context);
    }

    //记录radiobutton点击时的下标位置
    private int temp = -1;

    /**
     * This only stores the index. The new check appears only after notifyDataSetChanged or another
     * redraw, for example one started by setCeLvAdapter.
     */
    public void setItem(int item) {
        temp = item;
    }

    public void setCeLvAdapter(List<CelvBean.ResultBean.ComBean> values) {
        mData = values;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count comes from the first element alone: two ComBean whose first has three
        // names give 3. A non-null empty list throws IndexOutOfBoundsException on get(0).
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_list_item, parent, false);
            holder = new ViewHolder();
            holder.bianhao = (TextView) convertView.findViewById(R.id.dialog_tv_bianhao);
            holder.jiage = (TextView) convertView.findViewById(R.id.dialog_tv_jiage);
            holder.clname = (TextView) convertView.findViewById(R.id.dialog_tv_clname);
            holder.rb = (RadioButton) convertView.findViewById(R.id.dialog_rb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches are needed on every bind, because a recycled row may still carry the check
        // of the row it showed before.
        if (temp == position) {//与正常点击listview item不一样的地方
            holder.rb.setChecked(true);
        } else {
            holder.rb.setChecked(false);
        }
        CelvBean.ResultBean.ComBean ceLvBean = mData.get(0);
        holder.bianhao.setText((position + 1) + "");
        holder.clname.setText(ceLvBean.getPosdis_name().get(position));
        // execont is read at the same index as posdis_name, so it must hold at least as many
        // entries.
        holder.jiage.setText(ceLvBean.getExecont().get(position));
        return convertView;
    }

    public static class ViewHolder {
        TextView bianhao;
        TextView clname;
        TextView jiage;
        //加载布局的Radiobutton
        public RadioButton rb;

    }
}

/*
 * Shows the entries of the first PriceBean.ResultBean.ChPurBean as selectable rows in
 * list_item_preview2, one per posdis_name entry, each with a radio button. setZdclAdapter stores
 * the list and a strategy type, and setItem stores the checked index. getView reuses recycled rows
 * through a ViewHolder tag. The check state is set for every row, while number, name and execont
 * text are filled only when the type is "4".
 */
package com.jh.jinianri.dapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jh.jinianri.bean.PriceBean;
import com.jh.jinianri.shouyin.R;

import java.util.List;

public class ZdclAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<PriceBean.ResultBean.ChPurBean> mData;
    private LayoutInflater mInflater;
    private String mPosdis_type;

    public ZdclAdapter(Activity context) {
        mActivity = context;
        mInflater = LayoutInflater.from(context);
    }

    //记录radiobutton点击时的下标位置
    private int temp = -1;

    public void setItem(int item) {
        temp = item;
    }

    /**
     * posdis_type must be non-null once values is non-null, because getView compares it with
     * equals.
     */
    public void setZdclAdapter(List<PriceBean.ResultBean.ChPurBean> values,String posdis_type) {
        mData = values;
        mPosdis_type=posdis_type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes from the first element only: three posdis_name entries give three rows.
        // A non-null empty list throws on get(0).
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
        // The holder, with all five looked-up views, is created once per inflated row and stored
        // as its tag. Later binds fetch it back instead of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_preview2, parent, false);
            holder = new ViewHolder();
            holder.bianhao = (TextView) convertView.findViewById(R.id.preview2_item_tv_bianhao);
            holder.clm = (TextView) convertView.findViewById(R.id.preview2_item_tv_clm);
            holder.jiage = (TextView) convertView.findViewById(R.id.preview2_item_tv_jiage);
            holder.cb = (RadioButton) convertView.findViewById(R.id.preview2_rb);
            holder.tv = (TextView) convertView.findViewById(R.id.preview2_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.i("TAG", "temp: "+ temp);
        // Set in both branches because a recycled row keeps its previous check. With temp 2, only
        // the third row is checked.
        if (temp == position) {//与正常点击listview item不一样的地方
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }
        if (mPosdis_type.equals("1")){

        }else if (mPosdis_type.equals("2")){

        }else if (mPosdis_type.equals("3")){

        }else if (mPosdis_type.equals("4")){//整单价格策略
            PriceBean.ResultBean.ChPurBean chPurBean = mData.get(0);
            Log.i("TAG", "整单策略mPosdis_type: "+mPosdis_type );
            // For position 1 this shows "2", posdis_name[1] and execont[1]. execont must hold at
            // least as many entries as posdis_name.
            holder.bianhao.setText((position+1)+"");
            holder.clm.setText(chPurBean.getPosdis_name().get(position));
            holder.jiage.setText(chPurBean.getExecont().get(position));
        }else if (mPosdis_type.equals("5")){

        }else if (mPosdis_type.equals("6")){

        }else if (mPosdis_type.equals("7")){

        }else if (mPosdis_type.equals("8")){

        }
        return convertView;
    }

    public static class ViewHolder {
        TextView bianhao;
        TextView clm;
        TextView jiage;
        TextView tv;
        //加载布局的Radiobutton
        public RadioButton cb;
    }
}

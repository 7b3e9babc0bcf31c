/*
 * Feeds a list of pricing entries into list rows and marks one row with a radio button. The host
 * passes the list and a type string through setZdclMoreAdapter and moves the mark with setItem,
 * and getView reads both each time a row is drawn. The mark is kept only as a position, so a new
 * list leaves it unchanged.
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

public class ZdclMoreAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<PriceBean.ResultBean.EInfoBean> mData;
    /**
     * Position of the checked row; -1 matches no row, since positions start at 0.
     */
    private int temp=-1;//临时值
    private String mPosdis_type;
    private LayoutInflater mInflater;

    public ZdclMoreAdapter(Activity context) {
        mActivity=context;
        this.mInflater = LayoutInflater.from(mActivity);

    }

    /**
     * Only stores the position; the rows show the change after notifyDataSetChanged.
     */
    public void setItem(int item) {
        this.temp = item;
    }

    public void setZdclMoreAdapter(List<PriceBean.ResultBean.EInfoBean> list2,String posdis_type) {
        this.mData = list2;
        this.mPosdis_type=posdis_type;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position).getPosdis_name() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only for a new row; a recycled row reuses the holder kept in
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_preview2,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.bianhao = (TextView) convertView.findViewById(R.id.preview2_item_tv_bianhao);
            viewHolder.clm = (TextView) convertView.findViewById(R.id.preview2_item_tv_clm);
            viewHolder.jiage = (TextView) convertView.findViewById(R.id.preview2_item_tv_jiage);
            viewHolder.cb = (RadioButton) convertView.findViewById(R.id.preview2_rb);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.preview2_item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 对listview的item增加点击事件，选中点击的item，复用的cb不会自动点击
        // 设置checkBox的状态,如果不等于-1，那么当前位置就是temp，使它为true
        Log.i("TAG", "temp: " +temp);
        // The radio is set on every call, both ways, because a recycled row keeps the checked
        // state of the row it last showed; with temp 2, only position 2 is checked.
        if (temp==position) {
            viewHolder.cb.setChecked(true);
        }else{
            viewHolder.cb.setChecked(false);
        }

          // Texts are filled only when the type is not "4"; the number shown is position plus one,
          // so position 0 shows 1.
          if(!mPosdis_type.equals("4")){
              PriceBean.ResultBean.EInfoBean eInfoBean = mData.get(position);
              Log.i("TAG", "整单策略mPosdis_type: "+mPosdis_type);
              viewHolder.bianhao.setText((position + 1)+"");
              viewHolder.clm.setText(eInfoBean.getPosdis_name());
              viewHolder.jiage.setText(eInfoBean.getTotact() + "");
          }
        return convertView;
    }
    public static class ViewHolder {
        TextView bianhao,clm,jiage,tv;
        public RadioButton cb;


    }
}

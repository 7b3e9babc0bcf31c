/*
 * Binds a list of ShouYinBean.ResultBean.EInfoBean to list_item_danju rows, one row per element,
 * showing name, quantity and actual price. It inflates a fresh row per call and keeps no selection
 * state. Data arrives through setDatasAdapter, which also starts the redraw.
 */
package com.jh.jinianri.dapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jh.jinianri.bean.ShouYinBean;
import com.jh.jinianri.shouyin.R;

import java.util.List;

public class DjAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShouYinBean.ResultBean.EInfoBean> mData;
    private LayoutInflater mInflater;

    public DjAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setDatasAdapter(List<ShouYinBean.ResultBean.EInfoBean> values) {
        mData = values;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked for any row before data is set.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Falls back to the boxed Integer 0 when no list is set.
        return mData != null ? mData.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_danju, parent, false);
        TextView pingming = (TextView) view.findViewById(R.id.danju_item_tv_pingming);
        TextView shuliang = (TextView) view.findViewById(R.id.danju_item_tv_shuliang);
        TextView price_act = (TextView) view.findViewById(R.id.danju_item_tv_price_act);

        ShouYinBean.ResultBean.EInfoBean shouYinBean = mData.get(position);

        // The name is set as returned, without the leading spaces that DatasAdapter adds.
        pingming.setText(shouYinBean.getM_pro_name());
        shuliang.setText(""+shouYinBean.getShuliang());
        // An actual price whose text form is "0.0" prints as "0". Other values print their text
        // form, for example 8.5 prints "8.5".
        if ((shouYinBean.getPrice_act()+"").equals("0.0")){
            price_act.setText("0");
        }else {
            price_act.setText(shouYinBean.getPrice_act()+"");
        }
        return view;
    }
}

/*
 * Binds a list of ShouYinBean.ResultBean.EInfoBean to list_item_datas rows, one row per element.
 * Each row shows a 1-based number, product name, quantity, price and actual price. A new row is
 * inflated on every getView call instead of reusing convertView, so each row starts from the
 * layout's own state. The image and the actual-price view appear only when the two prices differ.
 */
package com.jh.jinianri.dapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.jinianri.bean.ShouYinBean;
import com.jh.jinianri.shouyin.R;

import java.util.List;

public class DatasAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShouYinBean.ResultBean.EInfoBean> mData;
    private LayoutInflater mInflater;

    public DatasAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setDatasAdapter(List<ShouYinBean.ResultBean.EInfoBean> values) {
        mData = values;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setDatasAdapter is called, mData is null and the list shows no rows.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no data this returns the boxed Integer 0 rather than a bean, so callers casting to
        // EInfoBean must check first.
        return mData != null ? mData.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_datas, parent, false);
        TextView bianhao = (TextView) view.findViewById(R.id.datas_item_tv_bianhao);
        ImageView iv = (ImageView) view.findViewById(R.id.datas_item_iv);
        TextView pingming = (TextView) view.findViewById(R.id.datas_item_tv_pingming);
        TextView shuliang = (TextView) view.findViewById(R.id.datas_item_tv_shuliang);
        TextView price = (TextView) view.findViewById(R.id.datas_item_tv_price);
        TextView price_act = (TextView) view.findViewById(R.id.datas_item_tv_price_act);

        ShouYinBean.ResultBean.EInfoBean shouYinBean = mData.get(position);

        bianhao.setText((position + 1) + "");

        double price_act1=shouYinBean.getPrice_act();
        double price1=shouYinBean.getPrice();
        // Exact double comparison: 10.0 and 10.0 hide the marker and the actual price, while 10.0
        // and 9.5 show both.
        if (price_act1==price1){
            iv.setVisibility(View.GONE);
            price_act.setVisibility(View.GONE);
        }else {
            iv.setVisibility(View.VISIBLE);
            price_act.setVisibility(View.VISIBLE);
        }
        // The five leading spaces become part of the shown name text.
        pingming.setText("     "+shouYinBean.getM_pro_name());
        shuliang.setText(""+shouYinBean.getShuliang());
        // A price whose text form is "0.0" is shown as "0". Any other, such as "12.5", is shown as
        // its text form unchanged.
        if ((shouYinBean.getPrice()+"").equals("0.0")){
            price.setText("0");
        }else {
            price.setText(shouYinBean.getPrice()+"");
        }
        // The same zero rule applies to the actual price. The text is set even when the view was
        // hidden above.
        if ((shouYinBean.getPrice_act()+"").equals("0.0")){
            price_act.setText("0");
        }else {
            price_act.setText(shouYinBean.getPrice_act()+"");
        }

        return view;
    }
}

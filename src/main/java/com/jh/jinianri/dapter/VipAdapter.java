/*
 * Binds member records of VipBean.ResultBean.EInfoBean to list_item_vip rows, one per element,
 * showing name, id and card number. A fresh row is inflated per call, so the ygk view starts with
 * the layout's visibility and is only ever switched to visible here.
 */
package com.jh.jinianri.dapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jh.jinianri.bean.VipBean;
import com.jh.jinianri.shouyin.R;

import java.util.List;

public class VipAdapter extends BaseAdapter {
    private Context mContext;
    private List<VipBean.ResultBean.EInfoBean> mData;
    private LayoutInflater mInflater;

    public VipAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setVipAdapter(List<VipBean.ResultBean.EInfoBean> values) {
        mData = values;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No rows appear until setVipAdapter supplies a non-null list.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Falls back to the boxed Integer 0 when no list is set, so callers must check before
        // casting.
        return mData != null ? mData.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_vip, parent, false);
        TextView name = (TextView)view.findViewById(R.id.vip_item_tv_name);
        TextView id = (TextView)view.findViewById(R.id.vip_item_tv_id);
        TextView card = (TextView)view.findViewById(R.id.vip_item_tv_card);
        TextView ygk = (TextView)view.findViewById(R.id.vip_item_tv_ygk);
        EditText yzmEdit = (EditText)view.findViewById(R.id.vip_item_et_yzm);
        Button btnYzm = (Button) view.findViewById(R.id.vip_item_btn_yzm);
        Button btnTrue = (Button) view.findViewById(R.id.vip_item_btn_true);

        VipBean.ResultBean.EInfoBean vipBean = mData.get(position);

        // Any vip_count text other than "0", such as "2", shows ygk. The count must be non-null
        // because equals is called on it.
        if (!vipBean.getVip_count().equals("0")) {
            ygk.setVisibility(View.VISIBLE);
        }

        // Name, id and card are set from the bean as returned, with no formatting.
        name.setText(vipBean.getVipname());
        id.setText(vipBean.getVipid());
        card.setText(vipBean.getCardno());
        return view;
    }
}

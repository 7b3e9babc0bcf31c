/*
 * Binds line items of ShouYinBean.ResultBean.EInfoBean to list_item_shouying rows, one per
 * element. setShouYinAdapter stores the list with two mode strings. mType picks how the price
 * column is filled, and mVs decides whether a strategy line may appear. Each getView inflates a
 * fresh row, so any view it leaves untouched keeps the layout's default visibility and text.
 */
package com.jh.jinianri.dapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.jinianri.bean.ShouYinBean;
import com.jh.jinianri.shouyin.R;

import java.util.List;

public class ShouYinAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShouYinBean.ResultBean.EInfoBean> mData;
    private LayoutInflater mInflater;
    /**
     * Price mode, compared in getView against "标准价" and "实售价".
     */
    private String mType;
    /**
     * Strategy display switch. Only the value "显示" lets a strategy line show.
     */
    private String mVs;

    public ShouYinAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * type and vs must be non-null whenever values is non-null, because getView calls equals on
     * both.
     */
    public void setShouYinAdapter(List<ShouYinBean.ResultBean.EInfoBean> values,String type,String vs) {
        mData = values;
        mType=type;
        mVs=vs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_shouying, parent, false);
        TextView bianhao = (TextView) view.findViewById(R.id.shouying_item_tv_bianhao);
        TextView pingming = (TextView) view.findViewById(R.id.shouying_item_tv_pingming);
        TextView shuliang = (TextView) view.findViewById(R.id.shouying_item_tv_shuliang);
        TextView jiage = (TextView) view.findViewById(R.id.shouying_item_tv_jiage);
        TextView jiageY = (TextView) view.findViewById(R.id.shouying_item_tv_jiagey);
        TextView celv = (TextView) view.findViewById(R.id.shouying_item_tv_celv);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.shouying_item_ll);
        View v = view.findViewById(R.id.shouying_item_v);

        ShouYinBean.ResultBean.EInfoBean shouYinBean = mData.get(position);
        bianhao.setText((position + 1) + "");
        pingming.setText(shouYinBean.getM_pro_name());
        shuliang.setText(shouYinBean.getShuliang() + "");
        String price = shouYinBean.getPrice() + "";
        String act_price = shouYinBean.getPrice_act() + "";
        // The two prices are compared by their text forms. If they differ, for example 12.0 and
        // 10.0, the original 12.0 is shown in jiageY beside the charged price.
        if (!price.equals(act_price)) {
            jiageY.setVisibility(View.VISIBLE);
            jiageY.setText(price);
        }
        // In "标准价" mode the actual price text is shown as is, so zero shows "0.0". In "实售价" mode
        // "0.0" becomes "0". Any other mode leaves jiage unset.
        if (mType.equals("标准价")){
            jiage.setText(act_price+"");
        }else  if (mType.equals("实售价")){
            if ((act_price+"").equals("0.0")) {
                jiage.setText("0");
            } else {
                jiage.setText(act_price + "");
            }
        }
        String posdis_name = shouYinBean.getPosdis_name();
        if (mVs.equals("显示")){
            // A non-null type shows a combo strategy line only when it equals "已添加组合商品"; any other
            // non-null type shows nothing. A null type shows a single-item strategy line when
            // posdis_name is non-empty.
            if (shouYinBean.getType()!=null){
                if (shouYinBean.getType().equals("已添加组合商品")){
                    // The container and the separator view are shown together with the label.
                    ll.setVisibility(View.VISIBLE);
                    v.setVisibility(View.VISIBLE);
                    celv.setText("组合策略："+posdis_name);
                }
            }else {
                if (posdis_name!=null&&!posdis_name.equals("")){
                    ll.setVisibility(View.VISIBLE);
                    v.setVisibility(View.VISIBLE);
                    celv.setText("单品策略："+posdis_name);
                }
            }
        }
        return view;
    }
}

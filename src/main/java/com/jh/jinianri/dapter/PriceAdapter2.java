/*
 * Lists the entries of the first PriceBean.ResultBean.ChPurBean in list_item_preview2 rows, one
 * row per posdis_name entry. setPreviewAdapter2 stores the list and a strategy type string.
 * getView fills a row's number, name and execont text only when that type is "4". For any other
 * type value, the freshly inflated row keeps the layout's own content.
 */
package com.jh.jinianri.dapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jh.jinianri.bean.PriceBean;
import com.jh.jinianri.shouyin.R;

import java.util.List;

public class PriceAdapter2 extends BaseAdapter {
    private Context mContext;
    private List<PriceBean.ResultBean.ChPurBean> mData;
    private LayoutInflater mInflater;
    private String mPosdis_type;

    public PriceAdapter2(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * posdis_type must be non-null whenever values is non-null, because getView calls equals on
     * it.
     */
    public void setPreviewAdapter2(List<PriceBean.ResultBean.ChPurBean> values,String posdis_type) {
        mData = values;
        mPosdis_type=posdis_type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is the size of the first element's posdis_name list. Other elements are not
        // shown.
        return mData != null ? mData.get(0).getPosdis_name().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the name string at that position, or the boxed Integer 0 when no list is set.
        return mData != null ? mData.get(0).getPosdis_name().get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_preview2, parent, false);
        TextView bianhao = (TextView) view.findViewById(R.id.preview2_item_tv_bianhao);
        TextView clm = (TextView) view.findViewById(R.id.preview2_item_tv_clm);
        TextView jiage = (TextView) view.findViewById(R.id.preview2_item_tv_jiage);

        // Every row reads the same first element and picks its entry by position.
        PriceBean.ResultBean.ChPurBean priceBean = mData.get(0);
        if (mPosdis_type.equals("1")){

        }else if (mPosdis_type.equals("2")){

        }else if (mPosdis_type.equals("3")){

        }else if (mPosdis_type.equals("4")){//整单价格策略
            // For example, position 0 shows "1", posdis_name[0] and execont[0]. execont must be at
            // least as long as posdis_name.
            bianhao.setText((position+1)+"");
            clm.setText(priceBean.getPosdis_name().get(position));
            jiage.setText(priceBean.getExecont().get(position));
        }else if (mPosdis_type.equals("5")){

        }else if (mPosdis_type.equals("6")){

        }else if (mPosdis_type.equals("7")){

        }else if (mPosdis_type.equals("8")){

        }

        return view;
    }
}

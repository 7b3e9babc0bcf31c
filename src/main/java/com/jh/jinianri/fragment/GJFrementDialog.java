/*
 * Lets the user change the price of the entry at a given position by discount, total price or unit
 * price, and shows the lowest value allowed before the host reads the choice back. One of the
 * setGJFrementDialog overloads must run before showing; both store the same five values and differ
 * only in argument order. initView reads that entry's price and quantity, links three check boxes
 * so that at most one stays checked, and records the mode in type. The buttons report to the host
 * context, which then calls getType, getJiaGe or getJiaGe2, getE_discountlimit and getNameQX to
 * apply the change.
 */
package com.jh.jinianri.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jh.jinianri.bean.ShouYinBean;
import com.jh.jinianri.shouyin.R;

import java.util.List;

/**
 * 改价
 */
public class GJFrementDialog extends DialogFragment {

    private Context mContext;
    private EditText mTv_jiage;
    private List<ShouYinBean.ResultBean.EInfoBean> e_info;
    private int position;
    /**
     * Current mode: "取消" when no box is checked, otherwise the label of the checked box.
     */
    private String type="取消";
    private double e_discountlimit;
    private String nameQx;

    public void setGJFrementDialog(Context context, List<ShouYinBean.ResultBean.EInfoBean> e_info, double e_discountlimit, int position, String nameQx) {
        this.mContext=context;
        this.e_discountlimit=e_discountlimit;
        this.e_info=e_info;
        this.position=position;
        this.nameQx=nameQx;
    }

    public void setGJFrementDialog(Context context, int position, List<ShouYinBean.ResultBean.EInfoBean> e_info, double e_discountlimit, String nameQx) {
        this.mContext=context;
        this.position=position;
        this.e_info=e_info;
        this.e_discountlimit=e_discountlimit;
        this.nameQx=nameQx;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gj_list8, container);
        // 系统重建的对话框没有 setGJFrementDialog 给的数据，关掉它
        if (mContext == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return view;
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTv_jiage = (EditText) view.findViewById(R.id.dialog_et_jiage);

        Button btn_false = (Button) view.findViewById(R.id.dialog_btn_gj_false);
        btn_false.setOnClickListener((View.OnClickListener)mContext);
        Button btn_ture = (Button) view.findViewById(R.id.dialog_btn_gj_true);
        btn_ture.setOnClickListener((View.OnClickListener)mContext);

        Button qq = (Button) view.findViewById(R.id.dialog_btn_gj_qq);
        qq.setOnClickListener((View.OnClickListener)mContext);

        final TextView after = (TextView) view.findViewById(R.id.dialog_et_after);

                // Price and quantity are read once here and captured by the listeners below, so
                // every hint uses these two values.
                final double price = e_info.get(position).getPrice();
                final int shuliang = e_info.get(position).getShuliang();
            final CheckBox zk = (CheckBox) view.findViewById(R.id.cb_zk);
            final CheckBox zj = (CheckBox) view.findViewById(R.id.cb_zj);
            final CheckBox dj = (CheckBox) view.findViewById(R.id.cb_dj);
            zk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each box unchecks the other two before it sets type, because unchecking a
                    // checked box fires that box's listener, which sets type to "取消"; setting type
                    // afterwards keeps the new mode.
                    if (isChecked==true) {
                        zj.setChecked(false);
                        dj.setChecked(false);
                        type="折扣";
                        after.setText("最低折扣："+e_discountlimit);
                    }else{
                        // Unchecking resets the mode but leaves the last hint text on screen.
                        type="取消";
                    }
                }
            });
            zj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked==true) {
                        zk.setChecked(false);
                        dj.setChecked(false);
                        type="总价";
                        // The lowest total is the price times the limit, shown to one decimal:
                        // price 100 and limit 0.8 show 最低价￥：80.0.
                        String format = String.format("%.1f", (price * e_discountlimit));
                        after.setText("最低价￥："+format);
                    }else{
                        type="取消";
                    }
                }
            });
            dj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked==true) {
                        zk.setChecked(false);
                        zj.setChecked(false);
                        type="单价";
                        // The unit floor divides price by quantity first, in double arithmetic:
                        // price 100, quantity 4 and limit 0.8 give 25 × 0.8 = 20.0.
                        String format = String.format("%.1f", ((price / shuliang) * e_discountlimit));
                        after.setText("最低价￥："+format);
                    }else {
                        type="取消";
                    }

                }
            });

    }
    public void setJiaGe(String jiage) {
        mTv_jiage.setText(jiage);
    }
    public String getNameQX() {
        return nameQx;
    }
    /**
     * Throws NumberFormatException when the field is empty or not a number; getJiaGe2 returns the
     * raw trimmed text, so a caller can check it first.
     */
    public double getJiaGe() {
        return Double.parseDouble(mTv_jiage.getText().toString().trim());
    }
    public String getJiaGe2() {
        return mTv_jiage.getText().toString().trim();
    }
    public String getType() {
        return type;
    }
    public double getE_discountlimit() {
        return e_discountlimit;
    }
}

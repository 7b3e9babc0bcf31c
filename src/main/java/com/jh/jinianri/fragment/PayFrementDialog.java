/*
 * Shows the available payment methods in a list and reports the tapped one to a registered
 * listener, while the single button goes to the host context. setPayFrementDialog must supply the
 * context, which must implement View.OnClickListener, and the method names before showing.
 * setOnPayFrementListener must be called before a row is tapped. A dialog rebuilt without that
 * data closes itself instead of building the list.
 */
package com.jh.jinianri.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.jh.jinianri.dapter.PayTypeAdapter;
import com.jh.jinianri.shouyin.R;
import com.jh.jinianri.view.view.MlistView;

import java.util.List;

/**
 * 支付方式
 */
public class PayFrementDialog extends DialogFragment {

    private Context mContext;
    private List<String> mData;
    private MlistView mLv;
    private PayTypeAdapter typeAdapter;
    private PayFrementDialogListener mListener;

    public void setOnPayFrementListener(PayFrementDialogListener listener) {
        mListener = listener;
    }

    public interface PayFrementDialogListener{
        void onPayFrementDialog(String payType);
    }

    public void setPayFrementDialog(Context context, List<String> list) {
        this.mContext=context;
        this.mData=list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pay_list10, container);
        // 系统重建的对话框没有 setPayFrementDialog 给的数据，关掉它
        if (mContext == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return view;
        }
        initView(view);
        return view;
    }

    private void initView(View view) {

        Button ture = (Button) view.findViewById(R.id.pay_btn_ture);
        ture.setOnClickListener((View.OnClickListener)mContext);
        mLv = (MlistView) view.findViewById(R.id.pay_mlv_type);
        typeAdapter = new PayTypeAdapter(mContext);
        mLv.setAdapter(typeAdapter);

        // The list given to setPayFrementDialog goes to the adapter after the adapter is attached,
        // so the rows come from this data.
        typeAdapter.setPayTypeAdapter(mData);


        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is cast to String as the method name. The position goes to the
                // adapter and the list redraws before the listener is told, and every tap reports
                // again, even on the same row.
                final String payType = (String) parent.getItemAtPosition(position);
                typeAdapter.setItem(position);
                typeAdapter.notifyDataSetChanged();
                Toast.makeText(mContext,""+payType,Toast.LENGTH_SHORT).show();

                   mListener.onPayFrementDialog(payType);
            }
        });
    }

}

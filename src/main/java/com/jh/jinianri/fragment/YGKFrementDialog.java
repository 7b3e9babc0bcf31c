/*
 * Shows a small dialog with one text field and three buttons, and lets the hosting screen put a
 * code into the field and read it back. setYGKFrementDialog must be called before the view is
 * created, since initView casts the stored context to View.OnClickListener for all three buttons,
 * so the host tells the presses apart by view id.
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
import android.widget.EditText;

import com.jh.jinianri.shouyin.R;

public class YGKFrementDialog extends DialogFragment {
    private Context mContext;
    private EditText mTv_ygk;

    public void setYGKFrementDialog(Context context){
        mContext=context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ygk, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTv_ygk = (EditText) view.findViewById(R.id.dialog_et_ygk);

        Button btn_false = (Button) view.findViewById(R.id.dialog_btn_ygk_false);
        btn_false.setOnClickListener((View.OnClickListener) mContext);
        Button btn_ture = (Button) view.findViewById(R.id.dialog_btn_ygk_true);
        btn_ture.setOnClickListener((View.OnClickListener) mContext);
        Button yzm = (Button) view.findViewById(R.id.dialog_btn_ygk_yzm);
        yzm.setOnClickListener((View.OnClickListener) mContext);
    }


    public void setYgk(String tiaoma){
        mTv_ygk.setText(tiaoma);
    }

    /**
     * Returns the field text with leading and trailing whitespace trimmed; like setYgk it only
     * works after onCreateView, because the field is looked up in initView.
     */
    public String getYgk(){
        return mTv_ygk.getText().toString().trim();
    }

}

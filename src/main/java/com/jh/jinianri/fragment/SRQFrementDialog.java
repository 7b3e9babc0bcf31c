/*
 * Shows a dialog with one text field and three buttons; every button click goes to the context
 * passed to setSRQFrementDialog, which must implement View.OnClickListener and be set before
 * showing. The host fills the field with setSrq and reads its trimmed text with getSrq, both only
 * after the view exists.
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

public class SRQFrementDialog extends DialogFragment {

    private Context mContext;
    private EditText mTv_srq;

    public void setSRQFrementDialog(Context context) {
        this.mContext=context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_srq_list7, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTv_srq = (EditText) view.findViewById(R.id.dialog_et_srq);

        Button btn_false = (Button) view.findViewById(R.id.dialog_btn_srq_false);
        btn_false.setOnClickListener((View.OnClickListener)mContext);
        Button btn_ture = (Button) view.findViewById(R.id.dialog_btn_srq_true);
        btn_ture.setOnClickListener((View.OnClickListener)mContext);
        // The third button shares the listener; the host tells it apart by its id.
        Button yzm = (Button) view.findViewById(R.id.dialog_btn_sqr_yzm);
        yzm.setOnClickListener((View.OnClickListener)mContext);
    }
    public void setSrq(String tiaoma) {
        mTv_srq.setText(tiaoma);
    }
    public String getSrq() {
        return mTv_srq.getText().toString().trim();
    }
}

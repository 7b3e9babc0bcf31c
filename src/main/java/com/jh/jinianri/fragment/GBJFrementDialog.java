/*
 * Shows a dialog with two text fields and four buttons whose clicks all go to the context given in
 * setGBJFrementDialog. The host tells the buttons apart by view id in its own click handler, so
 * that context must implement View.OnClickListener and be set before the dialog is shown. The host
 * fills and reads the fields through setGbj/getGbj and setYzm/getYzm.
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
import android.widget.ImageButton;

import com.jh.jinianri.shouyin.R;

public class GBJFrementDialog extends DialogFragment {

    private Context mContext;
    private EditText mTv_gbj,mTv_yzm;

    public void setGBJFrementDialog(Context context) {
        this.mContext=context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gbj_list5, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTv_gbj = (EditText) view.findViewById(R.id.dialog_tv_gbj);
        mTv_yzm = (EditText) view.findViewById(R.id.dialog_tv_yzm);

        Button btn_false = (Button) view.findViewById(R.id.dialog_btn_gbj_false);
        btn_false.setOnClickListener((View.OnClickListener)mContext);
        Button btn_ture = (Button) view.findViewById(R.id.dialog_btn_gbj_true);
        btn_ture.setOnClickListener((View.OnClickListener)mContext);
        // Both image buttons share the listener used by the text buttons; only their ids differ.
        ImageButton search = (ImageButton) view.findViewById(R.id.dialog_ibtn_gbj);
        search.setOnClickListener((View.OnClickListener)mContext);

        ImageButton search2 = (ImageButton) view.findViewById(R.id.dialog_ibtn_gbj2);
        search2.setOnClickListener((View.OnClickListener)mContext);
    }

    /**
     * The accessors touch views created in initView, so they work only once the view exists; the
     * getters return trimmed text.
     */
    public void setGbj(String tiaoma) {
        mTv_gbj.setText(tiaoma);
    }
    public String getGbj() {
        return mTv_gbj.getText().toString().trim();
    }
    public void setYzm(String yzm) {
        mTv_yzm.setText(yzm);
    }
    public String getYzm() {
        return mTv_yzm.getText().toString().trim();
    }
}

/*
 * Shows a dialog with one text field, two buttons and an image button, and sends every click to
 * the context from setWDHJFrementDialog. That context must implement View.OnClickListener and be
 * set before the dialog is shown. The host writes the field with setWdhj and reads its trimmed
 * text with getWdhj once onCreateView has built the view.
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

public class WDHJFrementDialog extends DialogFragment {

    private Context mContext;
    private EditText mTv_wdhj;

    public void setWDHJFrementDialog(Context context) {
        this.mContext=context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wdhj_list6, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTv_wdhj = (EditText) view.findViewById(R.id.dialog_et_wdhj);

        Button btn_false = (Button) view.findViewById(R.id.dialog_btn_wdhj_false);
        btn_false.setOnClickListener((View.OnClickListener)mContext);
        Button btn_ture = (Button) view.findViewById(R.id.dialog_btn_wdhj_true);
        btn_ture.setOnClickListener((View.OnClickListener)mContext);

        // The image button reports to the same listener and is told apart by its id.
        ImageButton search = (ImageButton) view.findViewById(R.id.dialog_ivbtn_search);
        search.setOnClickListener((View.OnClickListener)mContext);
    }
    public void setWdhj(String tiaoma) {
        mTv_wdhj.setText(tiaoma);
    }
    public String getWdhj() {
        return mTv_wdhj.getText().toString().trim();
    }
}

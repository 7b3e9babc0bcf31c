/*
 * Shows a dialog with an account field, a password field and two buttons whose clicks go to the
 * context passed to setDzQxFrementDialog. That context must be set before the dialog is shown and
 * must implement View.OnClickListener, or the casts in initView fail. The host tells the buttons
 * apart by id, then fills or reads the fields through the setters and getters.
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

public class DzQxFrementDialog extends DialogFragment {

    private Context mContext;
    private EditText mZhangHao,mPassword;

    public void setDzQxFrementDialog(Context context) {
        this.mContext=context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_dzqx_list9, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mZhangHao = (EditText) view.findViewById(R.id.dialog_tv_zhanghao);
        mPassword = (EditText) view.findViewById(R.id.dialog_tv_password);
        Button btn_false = (Button) view.findViewById(R.id.dialog_btn_dzqx_false);
        btn_false.setOnClickListener((View.OnClickListener)mContext);
        Button btn_ture = (Button) view.findViewById(R.id.dialog_btn_dzqx_true);
        btn_ture.setOnClickListener((View.OnClickListener)mContext);

    }

    /**
     * The field accessors work only after onCreateView has run, because initView assigns the
     * fields; the getters trim surrounding whitespace.
     */
    public void setZhangHao(String zhanghao) {
        mZhangHao.setText(zhanghao);
    }
    public String getZhangHao() {
        return mZhangHao.getText().toString().trim();
    }
    public void setPassword(String password) {
        mPassword.setText(password);
    }
    public String getPassword() {
        return mPassword.getText().toString().trim();
    }
}

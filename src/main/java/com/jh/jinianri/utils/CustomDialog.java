/*
 * The Builder collects the message, button texts and listeners. Each create method inflates
 * dialog_custom, which holds all three buttons, and hides the ones its variant does not use. The
 * constructor is private, so dialogs come only from the Builder. Neither create method shows the
 * dialog, so the caller must call show().
 */
package com.jh.jinianri.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jh.jinianri.shouyin.R;

/**
 * 自定义提示框：一段文字，一个或两个按钮。按钮只调用自己的监听，由调用方关闭对话框。
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context) {
        super(context);
        // Must come before setContentView in create, because a window feature cannot be requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context mContext;
        private String mMessage;
        private String mSingleButtonText;
        private String mPositiveButtonText;
        private String mNegativeButtonText;
        private View.OnClickListener mSingleButtonClickListener;
        private View.OnClickListener mPositiveButtonClickListener;
        private View.OnClickListener mNegativeButtonClickListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * Read only by createSingleButtonDialog, while the positive and negative setters are read
         * only by createTwoButtonDialog; setting one kind and building the other shows the default
         * texts.
         */
        public Builder setSingleButton(String text, View.OnClickListener listener) {
            mSingleButtonText = text;
            mSingleButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonClickListener = listener;
            return this;
        }

        /**
         * 单按钮对话框，按钮文字为空时显示“确定”
         */
        public CustomDialog createSingleButtonDialog() {
            CustomDialog dialog = create();
            // GONE rather than INVISIBLE, so the hidden buttons take no room in the layout.
            dialog.findViewById(R.id.custom_dialog_positive).setVisibility(View.GONE);
            dialog.findViewById(R.id.custom_dialog_negative).setVisibility(View.GONE);
            setButton(dialog, R.id.custom_dialog_single, mSingleButtonText, "确定", mSingleButtonClickListener);
            return dialog;
        }

        /**
         * 双按钮对话框，按钮文字为空时显示“确定”和“取消”
         */
        public CustomDialog createTwoButtonDialog() {
            CustomDialog dialog = create();
            dialog.findViewById(R.id.custom_dialog_single).setVisibility(View.GONE);
            setButton(dialog, R.id.custom_dialog_positive, mPositiveButtonText, "确定", mPositiveButtonClickListener);
            // Each text falls back on its own; for example, setting only a positive text shows it
            // beside 取消.
            setButton(dialog, R.id.custom_dialog_negative, mNegativeButtonText, "取消", mNegativeButtonClickListener);
            return dialog;
        }

        private CustomDialog create() {
            CustomDialog dialog = new CustomDialog(mContext);
            // Inflated with a null parent, so the root's layout_ attributes from the XML are
            // dropped and setContentView gives the view match-parent size.
            dialog.setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_custom, null));
            TextView message = (TextView) dialog.findViewById(R.id.custom_dialog_message);
            // A null message leaves the text empty.
            message.setText(mMessage);
            return dialog;
        }

        private void setButton(CustomDialog dialog, int id, String text, String defaultText, View.OnClickListener listener) {
            Button button = (Button) dialog.findViewById(id);
            // Only null falls back to the default; an empty string is kept and shows a blank
            // button.
            button.setText(text != null ? text : defaultText);
            // A null listener leaves a button whose tap has no effect.
            button.setOnClickListener(listener);
        }
    }
}

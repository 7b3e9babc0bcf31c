package com.jh.jinianri.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jh.jinianri.shouyin.R;

/**
 * 加载中对话框
 */
public class WeiboDialogUtils {

    /**
     * Builds the modal loading dialog with the given text, shows it and returns it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView tipTextView = (TextView) layout.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);

        Dialog loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Dismisses the dialog when it is showing. Null is ignored; from another thread the dismiss
     * is posted to the main thread.
     */
    public static void closeDialog(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismiss.run();
        } else {
            new Handler(Looper.getMainLooper()).post(dismiss);
        }
    }
}

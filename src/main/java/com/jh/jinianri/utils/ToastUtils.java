/*
 * Shows short or long toasts. ShowMsg and showShortToast differ only in argument order.
 */
package com.jh.jinianri.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示，在主线程调用
 */
public class ToastUtils {

    public static void ShowMsg(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}

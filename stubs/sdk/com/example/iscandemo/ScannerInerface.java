/*
 * Stand-in for the handheld's barcode-scanner SDK (a device). The scan head itself is the device's part:
 * in output mode 1 it hands each code to the app as the broadcast "android.intent.action.SCANRESULT" with
 * the String extra "value", which the activities register for. Here that broadcast comes from whatever
 * plays the scanner (a test or the stand-in launcher).
 */
package com.example.iscandemo;

import android.content.Context;

public class ScannerInerface {

    // Created in an activity's field initialiser, before the activity has a base context: only kept.
    private final Context context;
    // 1 = deliver each code as the SCANRESULT broadcast.
    private int outputMode;

    public ScannerInerface(Context context) {
        this.context = context;
    }

    public void setOutputMode(int mode) {
        outputMode = mode;
    }
}

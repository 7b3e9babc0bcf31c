/*
 * Stand-in for the camera QR/barcode scanner library (a modified copy the app was built with: startScan
 * takes a type label that comes back with the result; served by no registry). There is no camera here:
 * the code comes from this machine's scan source, the broadcast "android.intent.action.SCANRESULT" with
 * the String extra "value" (the same one the handheld's scanner sends).
 */
package cn.bertsir.zbar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class QrManager {

    private static QrManager instance;

    private QrConfig config;

    public static QrManager getInstance() {
        if (instance == null) {
            instance = new QrManager();
        }
        return instance;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Delivers the next scanned code to callback, once, with type, on the main thread.
     */
    public void startScan(final String type, Activity activity, final OnScanResultCallback callback) {
        final Context context = activity.getApplicationContext();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                context.unregisterReceiver(this);
                callback.onScanSuccess(type, intent.getStringExtra("value"));
            }
        }, new IntentFilter("android.intent.action.SCANRESULT"));
    }

    public interface OnScanResultCallback {
        void onScanSuccess(String type, String result);
    }
}

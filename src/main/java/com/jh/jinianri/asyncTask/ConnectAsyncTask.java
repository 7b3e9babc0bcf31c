/*
 * Fetches reply text from TestPay.test_pay off the UI thread, using the price, result and number
 * given to the constructor. doInBackground reshapes that text, logs it, parses it with Gson and
 * calls publishProgress, so onProgressUpdate runs on the UI thread, closes the passed dialog and
 * toasts the text. The text passes between the two threads in the stringFromUrl field.
 */
package com.jh.jinianri.asyncTask;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jh.jinianri.activity.DatasActivity;
import com.jh.jinianri.bean.PayZfbBean;
import com.jh.jinianri.pay.TestPay;
import com.jh.jinianri.utils.WeiboDialogUtils;

public class ConnectAsyncTask extends AsyncTask<String, Object, String> {

    private double mPrice_act = 0.00D;
    private String mResult = null;
    private String mDanhao = null;
    private Dialog mDialog = null;
    private Context mContext = null;
    /**
     * Written on the background thread and read in onProgressUpdate; publishProgress is called
     * only after its last write, so the UI sees the final text.
     */
    private String stringFromUrl;


    public ConnectAsyncTask(double price_act, String result, String danhao, Dialog mWeiboDialog,
                            DatasActivity datasActivity) {

        mPrice_act = price_act;
        mResult = result;
        mDanhao = danhao;
        this.mDanhao = danhao;
        mDialog = mWeiboDialog;
        this.mContext = datasActivity;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected String doInBackground(String... strings) {
        // The varargs given to execute are not read; all inputs come from the constructor fields.
        // replace is called on the result directly, so test_pay must return non-null text.
        stringFromUrl = TestPay.test_pay(mPrice_act, mResult, mDanhao);
        // Unwrap JSON objects that the response embeds as escaped strings
        stringFromUrl = stringFromUrl.replace("\\", "");
        // Runs after every backslash is gone, so the quote-brace pairs are bare: {"a":"{\"b\":1}"}
        // first becomes {"a":"{"b":1}"}, then these two replacements give {"a":{"b":1}}.
        stringFromUrl = stringFromUrl.replace("\"{", "{");
        stringFromUrl = stringFromUrl.replace("}\"", "}");
        Log.i("TAG", "支付宝返回: " + stringFromUrl);
        PayZfbBean payZfbBean = new Gson().fromJson(stringFromUrl, PayZfbBean.class);
        publishProgress();
        return stringFromUrl;
    }

    @Override
    protected void onProgressUpdate(Object... values) {

        // AsyncTask runs this on the UI thread once doInBackground has the text and calls
        // publishProgress.
        WeiboDialogUtils.closeDialog(mDialog);
        Toast.makeText(mContext, "" + stringFromUrl, Toast.LENGTH_SHORT).show();


        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}

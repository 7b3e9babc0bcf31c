/*
 * The search button opens a scanner, and a scan tagged "退款" puts its result into the code field.
 * The confirm button parses the amount and calls refund. refund works on a new thread: it builds
 * the request with Weixin.refund, posts it as XML to Construct.refund, turns the XML reply into a
 * PayBean and passes it to mHandler. mHandler runs on the main thread and shows success, the
 * reply's error text, or a network error. Data crosses from the worker thread to the UI only
 * through Message objects: what=4 carries a PayBean and what=2 carries nothing.
 */
package com.jh.jinianri.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.google.gson.Gson;
import com.jh.jinianri.app.MyApp;
import com.jh.jinianri.bean.DanHaoBean;
import com.jh.jinianri.bean.LoginBean;
import com.jh.jinianri.bean.PayBean;
import com.jh.jinianri.config.Construct;
import com.jh.jinianri.config.Http;
import com.jh.jinianri.config.OkHttpClientUtils;
import com.jh.jinianri.shouyin.R;
import com.jh.jinianri.utils.ToastUtils;
import com.jh.jinianri.utils.WeiboDialogUtils;
import com.jh.jinianri.wepay.Weixin;

import org.json.JSONException;
import org.json.XML;

import java.io.IOException;
import java.util.Locale;

/**
 * Refund screen. The user scans or types a code, enters an amount, and a WeChat refund request is
 * posted; its answer is shown.
 */
public class PreviewActivity extends AppCompatActivity {

    private Dialog mWeiboDialog;
    /**
     * Login data taken from MyApp at creation.
     */
    private LoginBean.ResultBean mLoginBean;
    private EditText shuru;
    private EditText qian;

    /**
     * This Handler is created on the main thread while the activity is built, so handleMessage
     * runs there and may touch views.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    Toast.makeText(PreviewActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    PayBean payBean = (PayBean) msg.obj;
                    // The constant comes first, so a null result_code counts as a failure instead
                    // of throwing.
                    if ("SUCCESS".equals(payBean.getXml().getResult_code())) {
                        Toast.makeText(PreviewActivity.this, "退款成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Shows the reply's own description of why the refund failed.
                        ToastUtils.ShowMsg(payBean.getXml().getErr_code_des(), PreviewActivity.this);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        mLoginBean = MyApp.getInstance().getLoginBean();
        initView();
    }

    private void initView() {

        shuru = (EditText) findViewById(R.id.dialog_et_tuikuan);
        qian = (EditText) findViewById(R.id.dialog_et_qian);
        // The search icon starts the scanner instead of running a search, and its result ends up
        // in the code field.
        ImageButton search = (ImageButton) findViewById(R.id.dialog_ivbtn_tuikuan);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start("退款");
            }
        });

        Button yes = (Button) findViewById(R.id.dialog_btn_tuikuan_true);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-numeric amount sends no request. The second code is always "".
                try {
                    refund(Double.parseDouble(qian.getText().toString().trim()), shuru.getText().toString().trim(), "");
                } catch (NumberFormatException e) {
                    Toast.makeText(PreviewActivity.this, "请输入退款金额", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * scanType is handed back to the scan callback as its type. Only "退款" fills the code field.
     */
    private void start(String scanType) {
        // 设置扫描属性
        QrConfig qrConfig = new QrConfig.Builder()
                .setDesText("")
                .setShowDes(false)
                .setShowLight(false)
                .setShowTitle(true)
                .setShowAlbum(false)
                .setCornerColor(Color.WHITE)
                .setLineColor(Color.WHITE)
                .setLineSpeed(3000)
                .setScanType(1)
                .setPlaySound(true)
                .setTitleText("扫描二维码或条码")
                .setTitleBackgroudColor(Color.GRAY)
                .setTitleTextColor(Color.BLACK)
                .create();
        // 调用扫描方法
        QrManager.getInstance().init(qrConfig).startScan(scanType, PreviewActivity.this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(String type, String result) {
                if (type.equals("退款")) {
                    shuru.setText(result);
                }

                // Every scan result is also shown as a toast, whatever its type.
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /*
     * 出现异步必须开始一个线程执行
     * 微信退款
     * */
    private void refund(final double num, final String codedContent, final String codedContent2) {
        // The request blocks until the reply arrives, so it runs on its own thread and never on
        // the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Locale.US forces a '.' decimal point so parseDouble can read the text back
                    // on any device locale; the format also rounds the amount to two places.
                    double s = Double.parseDouble(String.format(Locale.US, "%.2f", num));
                    // Math.round is used rather than a plain cast: 19.99 × 100 gives
                    // 1998.9999999999998, which rounds to 1999 hundredths where a cast would give
                    // 1998.
                    int refundFee = (int) Math.round(s * 100);


                    // Builds the request body from the two codes and the amount in hundredths.
                    String datas = Weixin.refund(codedContent, codedContent2, refundFee);
                    Log.i("TAG", "退款接口" + datas);
                    // Blocking POST of the XML body; an IOException skips to the catch and ends up
                    // as what=2.
                    String post = OkHttpClientUtils.postxml(Construct.refund, datas);
                    Log.i("TAG", "退款返回" + post);
                    Message message = Message.obtain();
                    // The XML reply is converted to JSON and then into a PayBean, whose xml part
                    // the handler reads for result_code and err_code_des.
                    message.obj = new Gson().fromJson(XML.toJSONObject(post).toString(), PayBean.class);
                    message.what = 4;
                    mHandler.sendMessage(message);

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // A failed request and an XML reply that cannot be read both produce the same
                    // network-error toast.
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    /*
    *
    * 支付获取单号
    * */
    private void danhao() {

        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "获取单号...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                String danhaourl = Http.danhao(mLoginBean.getE_store_id(), mLoginBean.getP_mach_id());
                Log.i("TAG", "单号请求接口: " + danhaourl);
                try {
                    String danhaostr = OkHttpClientUtils.getStringFromUrl(danhaourl);

                    if (danhaostr.indexOf("\"code\":4068") != -1) {
                        danhaostr = OkHttpClientUtils.getStringFromUrl(danhaourl);
                    }

                    // Strips the "null(...)" wrapper, then all backslashes, e.g.
                    // null({\"code\":0}) becomes {"code":0}. A ")" inside values stays.
                    danhaostr = danhaostr.replace("null(", "").replaceAll("\\)$", "");
                    danhaostr = danhaostr.replaceAll("\\\\", "");

                    Log.i("TAG", "单号请求接口返回: " + danhaostr);
                    DanHaoBean danHaoBean = new Gson().fromJson(danhaostr, DanHaoBean.class);
                    int code = danHaoBean.getCode();
                    if (code == 0) {
                        DanHaoBean.ResultBean danHaoResult = danHaoBean.getResult();
                        int e_code = danHaoResult.getE_code();
                        if (e_code == 0) {
                            Message message = Message.obtain();
                            message.obj = danHaoResult.getE_docno();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 3;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    Message message = Message.obtain();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }
}

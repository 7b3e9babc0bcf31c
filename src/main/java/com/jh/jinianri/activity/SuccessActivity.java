/*
 * Shows the outcome of a checkout, chosen by the "type" intent extra, and for paid sales uploads
 * the sale record, totals the line items, fills in payment details, lists voucher and payment
 * amounts and draws a QR code. Every network call (record upload, payment status query, next order
 * number) runs on a background thread and reports back only through mHandler, whose message codes
 * 1 to 9 close the loading dialog and then show a toast or navigate. The sale JSON from the intent
 * is parsed once into danJuBean for display and printing, while the raw string is kept for upload
 * retries. The QR payload built by createQRCode is also handed to the printer.
 */
package com.jh.jinianri.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jh.jinianri.app.BaseActivity;
import com.jh.jinianri.app.MyApp;
import com.jh.jinianri.bean.DanHaoBean;
import com.jh.jinianri.bean.DanJuBean;
import com.jh.jinianri.bean.LoginBean;
import com.jh.jinianri.bean.PayBean;
import com.jh.jinianri.bean.PayZfbBean;
import com.jh.jinianri.bean.ShouYinBean;
import com.jh.jinianri.bean.VipBean;
import com.jh.jinianri.config.Construct;
import com.jh.jinianri.config.Http;
import com.jh.jinianri.config.OkHttpClientUtils;
import com.jh.jinianri.crash.LogUpload;
import com.jh.jinianri.dapter.DjAdapter;
import com.jh.jinianri.pay.TestPay;
import com.jh.jinianri.print.Pos;
import com.jh.jinianri.print.Print;
import com.jh.jinianri.shouyin.R;
import com.jh.jinianri.utils.ToastUtils;
import com.jh.jinianri.utils.WeiboDialogUtils;
import com.jh.jinianri.view.view.MlistView;
import com.jh.jinianri.wepay.Weixin;
import com.jwsd.libzxing.QRCodeManager;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.XML;

/**
 * 结果页面及打印二维码界面
 */
public class SuccessActivity extends BaseActivity implements View.OnClickListener {


    private ImageView img;
    /**
     * Bitmap last produced by createQRCode and shown in img.
     */
    private Bitmap qrCodeBit;
    private TextView back;
    /**
     * Line items from the intent; qiuhe sums them into numZ and dj hands them to DjAdapter.
     */
    private List<ShouYinBean.ResultBean.EInfoBean> e_info;
    private String priceZ;
    /**
     * Raw sale JSON from the intent, kept so the handler's case 7 can resend the same record.
     */
    private String jsonData;
    private String danhao;
    /**
     * Only the most recently created loading dialog; each background call overwrites it, so the
     * handler closes the latest one.
     */
    private Dialog mWeiboDialog;
    private PayZfbBean payZfbBean;
    private TextView srq;
    private TextView wdhq;
    private TextView gbq;
    private TextView weixin;
    private TextView zhifubao;
    /**
     * These five hold the amounts split from paymount, in a fixed order: birthday voucher, 微电汇
     * voucher, VIP voucher, 微信, 支付宝.
     */
    private String srqs;
    private String wdhqs;
    private String gbqs;
    private String weixins;
    private String zhifubaos;
    private String pay_danhao;
    private String out_danhao;
    private String time_end;
    private String payType;
    private LinearLayout mll;
    private ImageView mIv;
    private DanJuBean danJuBean;
    /**
     * QR payload set by createQRCode and also passed to Print.print.
     */
    private String content;
    private Pos pos;
    /**
     * Created with no Looper argument while the activity is constructed on the main thread, so
     * every message is handled on the UI thread, where the dialog and views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(SuccessActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(SuccessActivity.this, "请求数据格式出错", Toast.LENGTH_SHORT).show();
                    break;
                // Next-order number arrived: open a new checkout screen for it and close this one.
                case 3:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String mDanhao = (String) msg.obj;
                    Intent intent = new Intent(SuccessActivity.this, ShouYinActivity.class);
                    intent.putExtra("danhao", mDanhao);
                    startActivity(intent);
                    finish();
                    break;
                // The server returned a non-zero e_code for the next-order request, so the user is
                // sent back to login.
                case 4:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    startActivity(new Intent(SuccessActivity.this, LoginActivity.class));
                    finish();
                    break;
                // 微信 query result: trade_state is checked only when result_code is "SUCCESS";
                // trade states not listed here show no toast.
                case 5:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    PayBean payBean = (PayBean) msg.obj;
                    if (payBean.getXml().getResult_code().equals("SUCCESS")) {
                        String trade_state = payBean.getXml().getTrade_state();
                        if (trade_state.equals("SUCCESS")) {
                            ToastUtils.showLongToast(SuccessActivity.this, "支付完成");
                        } else if (trade_state.equals("USERPAYING")) {
                            ToastUtils.showLongToast(SuccessActivity.this, "正在支付");
                        } else if (trade_state.equals("REVOKED")) {
                            ToastUtils.showLongToast(SuccessActivity.this, "订单未支付");
                        } else if (trade_state.equals("CLOSED")) {
                            ToastUtils.showLongToast(SuccessActivity.this, "订单未支付");
                        } else if (trade_state.equals("NOTPAY")) {
                            ToastUtils.showLongToast(SuccessActivity.this, "订单未支付");
                        }
                    } else {
                        ToastUtils.showLongToast(SuccessActivity.this, "订单不存在");
                    }
                    break;
                case 6:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(SuccessActivity.this, "单据上传成功", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    // Pre-increment: the first rejection makes upTimes 1 and resends, the second
                    // makes it 2 and resends, the third makes it 3 and stops, giving at most three
                    // uploads in all.
                    if (++upTimes < 3) {// 上传被拒再传，最多三次
                        up(jsonData);
                    } else {
                        Toast.makeText(SuccessActivity.this, "单据上传失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Cases 8 and 9 are the success and failure outcomes of the 支付宝 query in
                // chaxunZfb.
                case 8:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(SuccessActivity.this, "支付完成", Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(SuccessActivity.this, "效验失败请重新效验", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private VipBean.ResultBean.EInfoBean eInfoBean;
    /**
     * Login data read once when the activity is constructed; it picks the QR content and supplies
     * the printer address and the store and machine ids.
     */
    private LoginBean.ResultBean mLoginBean = MyApp.getInstance().getLoginBean();
    /**
     * Sum of the line items' actual prices, written by qiuhe before any price is displayed.
     */
    double numZ = 0;
    /**
     * Counts rejected uploads across resends; it is never reset in this activity.
     */
    private int upTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        initView();
    }

    private void initView() {
        View include = findViewById(R.id.include_success);
        back = (TextView) include.findViewById(R.id.top_tv_back);
        back.setOnClickListener(this);
        TextView top = (TextView) include.findViewById(R.id.top_tv_top);

        Button chaxun = (Button) findViewById(R.id.success_btn_chaxun);
        chaxun.setOnClickListener(this);
        Button daying = (Button) findViewById(R.id.success_btn_daying);
        daying.setOnClickListener(this);
        Button next = (Button) findViewById(R.id.success_btn_next);
        next.setOnClickListener(this);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.success_rl);

        img = (ImageView) findViewById(R.id.success_ma);
        srq = (TextView) findViewById(R.id.success_tv_srq);
        wdhq = (TextView) findViewById(R.id.success_tv_wdhq);
        gbq = (TextView) findViewById(R.id.success_tv_gbq);
        weixin = (TextView) findViewById(R.id.success_tv_weixin);
        zhifubao = (TextView) findViewById(R.id.success_tv_zhifubao);


        // Kept in a field because onClick also uses it to pick which payment query to run.
        payType = getIntent().getStringExtra("payType");

        String type = getIntent().getStringExtra("type");
        priceZ = getIntent().getStringExtra("price");
        danhao = getIntent().getStringExtra("danhao");
        jsonData = getIntent().getStringExtra("jsonData");
        danJuBean = new Gson().fromJson(jsonData, DanJuBean.class);

        // paymount is a bracketed comma list, e.g. "[0,5.0,0,20.0,0]" becomes "0,5.0,0,20.0,0" and
        // splits into five strings; it must have at least five entries or the indexing below
        // throws.
        String paymount = danJuBean.getPaymount();
        paymount = paymount.replace("[", "");
        paymount = paymount.replace("]", "");
        String[] strings = paymount.split(",");
        srqs = strings[0];
        wdhqs = strings[1];
        gbqs = strings[2];
        weixins = strings[3];
        zhifubaos = strings[4];


        e_info = (List<ShouYinBean.ResultBean.EInfoBean>) getIntent().getSerializableExtra("e_info");
        eInfoBean = (VipBean.ResultBean.EInfoBean) getIntent().getSerializableExtra("eInfoBean");
        mll = (LinearLayout) findViewById(R.id.success_ll);
        mIv = (ImageView) findViewById(R.id.success_iv);
        // The error types hide the detail panel and the print button; "cuowu1" also shows the back
        // text. A type matching no branch leaves the layout as inflated.
        if (type.equals("cuowu")) {
            mll.setVisibility(View.GONE);// 显示错误
            daying.setVisibility(View.GONE);
            mIv.setImageResource(R.drawable.cuowu);
            top.setText("支付失败");
        } else if (type.equals("cuowu1")) {
            mll.setVisibility(View.GONE);// 显示错误
            daying.setVisibility(View.GONE);
            mIv.setImageResource(R.drawable.cuowu);
            top.setText("支付失败");
            back.setVisibility(View.VISIBLE);
        } else if (type.equals("订单未支付")) {
            mll.setVisibility(View.GONE);
            daying.setVisibility(View.GONE);
            mIv.setImageResource(R.drawable.cuowu);
            top.setText("订单未支付");
        } else if (type.equals("success")) {
            /// 上传单据

            up(jsonData);
            qiuhe(e_info);
            top.setText("支付成功");
            mIv.setImageResource(R.drawable.success);
            TextView type1 = (TextView) findViewById(R.id.succes_tv_type);
            // The external trade number and the merchant order number come from whichever payment
            // result object the caller passed.
            if (payType.equals("支付宝")) {
                PayZfbBean payZfbBean = (PayZfbBean) getIntent().getSerializableExtra("payZfbBean");
                type1.setText("支付成功");
                time_end = getIntent().getStringExtra("strDate");
                pay_danhao = payZfbBean.getResponse().getResponse().getAlipay().getTrade_no();
                out_danhao = payZfbBean.getResponse().getResponse().getAlipay().getOut_trade_no();

            } else if (payType.equals("微信")) {
                PayBean payBean = (PayBean) getIntent().getSerializableExtra("payBean");

                if (payBean.getXml().getResult_code().equals("SUCCESS")) {
                    type1.setText("支付成功");
                }
                time_end = payBean.getXml().getTime_end();
                pay_danhao = payBean.getXml().getTransaction_id();
                out_danhao = payBean.getXml().getOut_trade_no();
            }
            TextView price = (TextView) findViewById(R.id.succes_tv_price);// 价格

            // One decimal place, e.g. items of 12.5 and 7 give numZ 19.5 and "￥19.5".
            price.setText("￥" + String.format("%.1f", Double.valueOf(numZ)));


            TextView time = (TextView) findViewById(R.id.succes_tv_time);// 时间
            time.setText(time_end);
            TextView transaction_id = (TextView) findViewById(R.id.succes_tv_transaction_id);//交易单号
            transaction_id.setText(pay_danhao);
            TextView out_trade_no = (TextView) findViewById(R.id.succes_tv_out_trade_no);//商户订单号
            out_trade_no.setText(out_danhao);
            dj(srqs, wdhqs, gbqs, weixins, zhifubaos, e_info, danhao);
        } else if (type.equals("0")) {
            qiuhe(e_info);
            rl.setVisibility(View.GONE);
            up(jsonData);
            time_end = getIntent().getStringExtra("strDate");
            top.setText("支付成功");
            mIv.setImageResource(R.drawable.success);
            TextView type1 = (TextView) findViewById(R.id.succes_tv_type);
            type1.setText("支付成功");
            TextView time = (TextView) findViewById(R.id.succes_tv_time);// 时间
            time.setText(time_end);
            TextView out_trade_no = (TextView) findViewById(R.id.succes_tv_out_trade_no);//商户订单号
            out_trade_no.setText(danhao);
            TextView price = (TextView) findViewById(R.id.succes_tv_price);// 价格
            price.setText("￥" + String.format("%.1f", Double.valueOf(numZ)));
            dj(srqs, wdhqs, gbqs, weixins, zhifubaos, e_info, danhao);
        }
    }

    /**
     * Resets the total before summing, so repeated calls do not accumulate; an empty list gives 0.
     */
    private void qiuhe(List<ShouYinBean.ResultBean.EInfoBean> list) {
        numZ = 0;
        for (int i = 0; i < list.size(); i++) {
            numZ = numZ + list.get(i).getPrice_act();
        }
    }

    /**
     * Binds the line items, shows each payment amount unless it is exactly "0" or "0.0", then
     * builds the QR code for the order number.
     */
    private void dj(String srqs, String wdhqs, String gbqs, String weixins, String zhifubaos, List<ShouYinBean.ResultBean.EInfoBean> e_info, String danhao) {
        MlistView mLv = (MlistView) findViewById(R.id.succes_mlv);
        DjAdapter djAdapter = new DjAdapter(this);
        mLv.setAdapter(djAdapter);
        djAdapter.setDatasAdapter(e_info);

        if (srqs.equals("0") || srqs.equals("0.0")) {
            srq.setVisibility(View.GONE);

        } else {
            srq.setText("生日券：" + srqs);
        }
        if (wdhqs.equals("0") || wdhqs.equals("0.0")) {
            wdhq.setVisibility(View.GONE);

        } else {
            wdhq.setText("微电汇券：" + wdhqs);
        }
        if (gbqs.equals("0") || gbqs.equals("0.0")) {
            gbq.setVisibility(View.GONE);
        } else {
            gbq.setText("贵宾券：" + gbqs);
        }
        if (weixins.equals("0") || weixins.equals("0.0")) {
            weixin.setVisibility(View.GONE);

        } else {
            weixin.setText("微信：" + weixins);
        }
        if (zhifubaos.equals("0") || zhifubaos.equals("0.0")) {
            zhifubao.setVisibility(View.GONE);
        } else {
            zhifubao.setText("支付宝：" + zhifubaos);
        }


        createQRCode(false, danhao);// 动态生成二维码
    }

    /**
     * The login's e_wxapp value picks the payload: 507 gives an order-specific link with the
     * trimmed order number, any other value a fixed profile link. The only caller passes isLogo
     * false, so the logo path is not taken here.
     */
    private void createQRCode(boolean isLogo, String danhao) {//动态生成二维码
        if (mLoginBean.getE_wxapp() == 507) {
            content = "http://wx507.wx.shop.example/ydsy/indexPage.vml?redno=" + danhao.trim();
        } else {
            content = "https://mp.weixin.qq.com/mp/profile_ext?action=home&__biz=YOUR_BIZ_ID&scene=124#wechat_redirect";
        }


        if (isLogo) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            qrCodeBit = QRCodeManager.getInstance().createQRCode(content, 300, 300, bitmap);
        } else {
            qrCodeBit = QRCodeManager.getInstance().createQRCode(content, 300, 300);
        }
        img.setImageBitmap(qrCodeBit);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.success_btn_chaxun://查询
                // "支付宝输入密码" is queried the same way as "支付宝"; any other payType makes the button
                // do nothing.
                if (payType.equals("微信")) {
                    chaxun();
                } else if (payType.equals("支付宝")) {
                    chaxunZfb();
                } else if (payType.equals("支付宝输入密码")) {
                    chaxunZfb();
                }
                break;
            case R.id.success_btn_daying://打印
                // count is 0 on the first press and 1 on every later press, including after the
                // missing-port toast, and Print.print receives it.
                String ip = mLoginBean.getE_printip();
                String e_printport = mLoginBean.getE_printport();
                if (!e_printport.equals("")) {
                    int port = Integer.parseInt(e_printport);
                    Print.print(ip, port, danJuBean, mLoginBean, content,count);
                } else {
                    ToastUtils.ShowMsg("请配置ip和端口号", this);
                }
                count = 1;
                break;
            case R.id.success_btn_next://下一单
                // Closes the checkout screen through its static instance and this screen, then
                // requests a new order number; handler case 3 opens a fresh checkout with it.
                ShouYinActivity.instance.finish();
                finish();
                danhao();
                break;
            case R.id.top_tv_back:
                finish();
                break;
        }
    }
    private int  count=0;
    /**
     * Builds the 微信 query for danhao, posts it as XML, converts the XML reply to JSON and parses a
     * PayBean for handler case 5. Network failure sends code 1 and an unparseable XML reply sends
     * code 2.
     */
    private void chaxun() {

        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "正在效验...");

        new Thread() {
            @Override
            public void run() {
                try {
                    String datas = Weixin.chaxun(danhao);
                    String post = OkHttpClientUtils.postxml(Construct.payquery, datas);
                    Log.i("TAG", "当前单号效验接口: " + post);
                    String stringFromUrl = getJson(post);
                    Log.i("TAG", "当前单号效验接口返回: " + stringFromUrl.toString());
                    PayBean payBean = new Gson().fromJson(stringFromUrl, PayBean.class);
                    Message message = Message.obtain();
                    message.obj = payBean;
                    message.what = 5;
                    mHandler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 1;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            }
        }.start();

    }

    /**
     * Posts a JSON query for danhao and maps the reply to codes: 8 only when status_code is
     * "AL_SUCCESS", is_success is "T" and the inner result_code is "SUCCESS", otherwise 9. Network
     * failure sends 1; a bad reply or missing field sends 2.
     */
    private void chaxunZfb() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "正在效验...");
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    String datas = TestPay.test_order_query(danhao);
                    Log.i("TAG", "支付宝查询接口: " + datas);
                    String stringFromUrl = OkHttpClientUtils.postjson2("http://pay.vendor.example/servlets/binserv/cn.syman.pay.PayServer", datas);
                    // Nested objects arrive as quoted, escaped strings; removing the backslashes
                    // and the quotes around braces turns "response":"{...}" into "response":{...},
                    // which Gson can map onto PayZfbBean.
                    stringFromUrl = stringFromUrl.replace("\\", "").replace("\"{","{").replace("}\"","}");
                    Log.i("TAG", "支付宝查询返回: " + stringFromUrl);
                    payZfbBean = new Gson().fromJson(stringFromUrl, PayZfbBean.class);
                    if (payZfbBean.getStatus_code().equals("AL_SUCCESS")) {
                        if (payZfbBean.getResponse().getIs_success().equals("T")) {
                            if (payZfbBean.getResponse().getResponse().getAlipay().getResult_code().equals("SUCCESS")) {
                                Message message = Message.obtain();
                                message.obj = payZfbBean;
                                message.what = 8;
                                mHandler.sendMessage(message);
                            } else {
                                Message message = Message.obtain();
                                message.obj = payZfbBean;
                                message.what = 9;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            Message message = Message.obtain();
                            message.obj = payZfbBean;
                            message.what = 9;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        Message message = Message.obtain();
                        message.obj = payZfbBean;
                        message.what = 9;
                        mHandler.sendMessage(message);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 1;
                    mHandler.sendMessage(message);
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Braces in the record are replaced with "@" before Http.djUp builds the request URL, and the
     * record is sent with a GET. A reply containing "成功" counts as success (code 6); anything else
     * is a rejection (code 7), which the handler may resend. Network failure sends code 1 without
     * retrying.
     */
    private void up(final String jsonData) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "单据上传...");
        new Thread() {
            @Override
            public void run() {
                try {
                    String data = Http.djUp(jsonData.replace("{", "@").replace("}", "@"));
                    Log.i("TAG", "单据上传接口: " + data);
                    String stringFromUrl = OkHttpClientUtils.getStringFromUrl(data);

                    // A reply carrying code 4068 gets exactly one repeat request, and the second
                    // reply is used whatever it says.
                    if (stringFromUrl.indexOf("\"code\":4068") != -1) {
                        stringFromUrl = OkHttpClientUtils.getStringFromUrl(data);
                    }

                    if (stringFromUrl.indexOf("成功") != -1) {
                        Message message = Message.obtain();
                        message.what = 6;
                        mHandler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 7;
                        mHandler.sendMessage(message);
                    }
                    Log.i("TAG", "单据上传接口返回: " + stringFromUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Asks for the next order number for this store and machine, repeating once on code 4068 as in
     * up. Server code 0 with e_code 0 sends code 3 carrying e_docno, a non-zero e_code sends 4
     * (back to login), a non-zero code sends 2, and network failure sends 1.
     */
    private void danhao() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "下一单...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                String data = Http.danhao(mLoginBean.getE_store_id(), mLoginBean.getP_mach_id());
                Log.i("TAG", "单号请求接口: " + data);
                try {
                    String stringFromUrl = OkHttpClientUtils.getStringFromUrl(data);

                    if (stringFromUrl.indexOf("\"code\":4068") != -1) {
                        stringFromUrl = OkHttpClientUtils.getStringFromUrl(data);
                    }
                    // The reply is wrapped as a callback, e.g. null({"code":0}) becomes
                    // {"code":0}; the trailing ")" is removed only at the end, and escaping
                    // backslashes are dropped.
                    stringFromUrl = stringFromUrl.replace("null(", "").replaceAll("\\)$", "").replaceAll("\\\\", "");
                    Log.i("TAG", "单号请求接口返回: " + stringFromUrl);
                    DanHaoBean danHaoBean = new Gson().fromJson(stringFromUrl, DanHaoBean.class);
                    int code = danHaoBean.getCode();
                    if (code == 0) {
                        DanHaoBean.ResultBean resultBean = danHaoBean.getResult();
                        int e_code = resultBean.getE_code();
                        if (e_code == 0) {
                            Message message = Message.obtain();
                            message.obj = resultBean.getE_docno();
                            message.what = 3;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 4;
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

    /**
     * Converts the XML reply with org.json and indents by 4; the XML root element becomes the
     * top-level key, which PayBean reads through getXml().
     */
    private String getJson(String post) throws JSONException {
        return XML.toJSONObject(post).toString(4);
    }

    /**
     * The hardware back key is consumed, so the screen is left through the back text, the
     * next-order button or handler navigation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:    // 屏蔽返回键
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each time the screen pauses it writes a marker line to the log and then starts the log
     * upload.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("TAG", "--------------------------------SuccessActivity结算完成界面------------------------------");
        LogUpload.logUpload();
    }

}

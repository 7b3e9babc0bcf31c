/*
 * Runs the checkout screen for one order. It reads the item list, order number, member record and
 * discount figures from the starting Intent, spreads the order discount over the items and shows
 * the list price, discount and amount due. Voucher rows open dialog fragments whose buttons come
 * back to onClick; scanner broadcasts and dialog entries start background requests, and each
 * request thread reports to mHandler with a numeric what code so that views and the shared
 * mPrice_act change only on the main thread. Instant payment runs through a charge, status polling
 * and reversal chain, and the paid, fully-covered and failed-reversal paths hand jsonData()'s bill
 * JSON with the items to SuccessActivity.
 */
package com.jh.jinianri.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iscandemo.ScannerInerface;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jh.jinianri.app.BaseActivity;
import com.jh.jinianri.app.MyApp;
import com.jh.jinianri.bean.DanHaoBean;
import com.jh.jinianri.bean.DanJuBean;
import com.jh.jinianri.bean.GbjBean;
import com.jh.jinianri.bean.IpBean;
import com.jh.jinianri.bean.LoginBean;
import com.jh.jinianri.bean.PayBean;
import com.jh.jinianri.bean.PayType;
import com.jh.jinianri.bean.PayZfbBean;
import com.jh.jinianri.bean.ShouYinBean;
import com.jh.jinianri.bean.VipBean;
import com.jh.jinianri.bean.WDHJhxBean;
import com.jh.jinianri.bean.WDHJxyBean;
import com.jh.jinianri.bean.YzmBean;
import com.jh.jinianri.config.Construct;
import com.jh.jinianri.config.Http;
import com.jh.jinianri.config.Ip;
import com.jh.jinianri.config.OkHttpClientUtils;
import com.jh.jinianri.crash.LogUpload;
import com.jh.jinianri.dapter.DatasAdapter;
import com.jh.jinianri.dapter.TypeAdapter;
import com.jh.jinianri.fragment.GBJFrementDialog;
import com.jh.jinianri.fragment.PayFrementDialog;
import com.jh.jinianri.fragment.SRQFrementDialog;
import com.jh.jinianri.fragment.WDHJFrementDialog;
import com.jh.jinianri.pay.TestPay;
import com.jh.jinianri.shouyin.R;
import com.jh.jinianri.utils.ToastUtils;
import com.jh.jinianri.utils.WeiboDialogUtils;
import com.jh.jinianri.view.view.MlistView;
import com.jh.jinianri.wepay.WeiDHControl;
import com.jh.jinianri.wepay.Weixin;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

//结算处理
public class DatasActivity extends BaseActivity implements View.OnClickListener, PayFrementDialog.PayFrementDialogListener {

    /**
     * Result code passed to setResult when this screen returns to its caller; the Intent's "type"
     * extra says why, "shangpin" from the top back button and "danhao" after an INVALID_REQUEST
     * reply.
     */
    public static final int dataActivity = 2;
    /**
     * Has the same value as the literal 201 that onActivityResult routes to the wdhj dialog.
     */
    private static final int shouyin = 201;
    /**
     * Result code for which onActivityResult passes the returned "result" text to chatpay as the
     * payment code.
     */
    private static final int weChatPay = 203;
    private TextView mType_type;
    private DatasAdapter datasAdapter;
    private TextView price_act;
    private TextView top;

    private PayFrementDialog payFrementDialog;
    /**
     * Polling counter shared by the 微信 loop (chaxun, case 3) and the 支付宝 loop (chaxunZfb, case
     * 19); the pay button resets it to 0 and each still-paying reply adds one until it reaches 9.
     */
    private int count = 1;
    private Dialog mWeiboDialog;
    private TypeAdapter typeAdapter;
    /**
     * Current order number, sent with every charge, query and reversal and written as billno; case
     * 12 replaces it when a fresh number is fetched after a failed payment.
     */
    private String mDanhao;
    private Button juan;
    /**
     * Amount taken off the whole order, parsed from the "jianqian" extra and spread over the items
     * by jisuan; Integer.parseInt throws if the extra is missing or not a whole number.
     */
    private int jianqian;
    private TextView mGbj;
    private TextView mWdhj;
    private TextView mSrj;
    private SRQFrementDialog srqFrementDialog;
    /**
     * Member record from the caller, or null when no member was entered; null keeps the 生日券 row
     * out of the list and writes empty vip and integral fields in jsonData.
     */
    private VipBean.ResultBean.EInfoBean eInfoBean;
    /**
     * Applied flag for the 生日券: -1 while unused, 1.0 once its code is accepted; payType lists the
     * row and the list click opens its dialog only while it is -1.
     */
    private double count_srj = -1;
    /**
     * Names the scan the next scanner broadcast belongs to; set by start() and read by
     * scanReceiver to route the scanned text.
     */
    private String camerType = "";
    private WDHJFrementDialog wdhjFrementDialog;
    private GBJFrementDialog gbjFrementDialog;
    /**
     * -1 until a 福利券 lookup matches in case 4, then 1.0, which keeps its dialog from opening
     * again.
     */
    private double count_gbj = -1;
    /**
     * -1 until a wdhj voucher passes the limit check in case 5, then 1.0; case 8 sets it back to
     * -1 when the write-off fails so the voucher can be tried again.
     */
    private double count_wdhj = -1;
    IntentFilter intentFilter;
    private int y;
    /**
     * Points per unit, from the "mInterg" extra; jsonData multiplies it by num to get the points
     * taken from the member.
     */
    private int mInterg;
    private LoginBean.ResultBean mLoginBean;
    /**
     * When nonzero, jsonData writes it together with num as pointdiscount; zero makes both fields
     * -1.
     */
    private int point_disid;
    private int num;
    /**
     * Last 微信 charge or query reply, assigned on the request threads; jsonData takes createdate
     * from its time_end and paycomment's transaction id from it.
     */
    private PayBean payBean;
    /**
     * Timestamp set as a side effect of each jsonData() call, so any Intent that carries it adds
     * jsonData first.
     */
    private String strDate;
    /**
     * Order items; jisuan rewrites their price_act values in place, and the same list is
     * serialized to SuccessActivity and walked by jsonData.
     */
    private List<ShouYinBean.ResultBean.EInfoBean> e_info;
    /**
     * Toggle for the 支付宝 button: -1 means the next press queries the order first, 1.0 means that
     * query is pending and case 19 should open the scanner.
     */
    private double count_pay = -1;
    /**
     * Last 支付宝 charge or query reply, assigned on the request threads; jsonData reads its trade
     * number for paycomment.
     */
    private PayZfbBean payZfbBean;
    /**
     * Receives scanner results; registered in onResume and unregistered in onPause, so scans are
     * only handled while this screen is in front.
     */
    BroadcastReceiver scanReceiver;
    /**
     * Entries from the last 福利券 lookup that returned code 0; once non-null, jsonData writes the
     * first entry's parvalue into paymount.
     */
    private List<GbjBean.ResultBean.EInfoBean> e_info1;
    /**
     * wdhj check reply kept while its voucher is applied; set back to null when the limit check or
     * write-off fails, so jsonData then records 0 for that slot.
     */
    private WDHJxyBean wdhJxyBean;
    /**
     * Discount shown on screen: the item discount computed in initView plus the value of each
     * voucher applied later.
     */
    private double mYouhui;
    private TextView mHui;
    /**
     * Scanner interface bound to this activity; initScan sets its output mode before any scan is
     * awaited.
     */
    ScannerInerface Controll = new ScannerInerface(this);

    /**
     * Exit used when a 微信 reversal is not confirmed: opens SuccessActivity with type "cuowu" and
     * the same bill JSON, items, member and order number as the success path, then closes this
     * screen.
     */
    private void zhifushibai() {
        Intent intent = new Intent(DatasActivity.this, SuccessActivity.class);
        intent.putExtra("payType", mPay);
        intent.putExtra("type", "cuowu");
        intent.putExtra("e_info", (Serializable) e_info);
        intent.putExtra("eInfoBean", eInfoBean);
        intent.putExtra("danhao", mDanhao);
        intent.putExtra("jsonData", jsonData());
        intent.putExtra("price", "" + mPrice);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the screen from the Intent extras and creates the scan receiver; registration waits
     * for onResume, which runs after onCreate, so intentFilter and scanReceiver exist by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datas);
        initView();
        initScan();
    }

    //初始化控件
    private void initView() {
        // Login record from the app singleton; it supplies the enabled payment names, store and
        // machine ids, store code and cashier name, so it must be set before this screen opens.
        mLoginBean = MyApp.getInstance().getLoginBean();
        TextView back = (TextView) findViewById(R.id.top_tv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        top = (TextView) findViewById(R.id.top_tv_top);
        top.setVisibility(View.VISIBLE);
        Button yulan = (Button) findViewById(R.id.btn_yulan);
        yulan.setOnClickListener(this);

        mSrj = (TextView) findViewById(R.id.datas_tv_srj);
        mWdhj = (TextView) findViewById(R.id.datas_tv_wdhj);
        mGbj = (TextView) findViewById(R.id.datas_tv_gbj);

        // Every numeric value arrives as a string extra and is parsed with Integer.parseInt; the
        // member record and the item list arrive as Serializable extras.
        e_info = (List<ShouYinBean.ResultBean.EInfoBean>) getIntent().getSerializableExtra("e_info");
        mDanhao = getIntent().getStringExtra("danhao");
        top.setText("商品详情：" + mDanhao);
        String jq = getIntent().getStringExtra("jianqian");
        jianqian = Integer.parseInt(jq);
        String in = getIntent().getStringExtra("mInterg");
        mInterg = Integer.parseInt(in);
        eInfoBean = ((VipBean.ResultBean.EInfoBean) getIntent().getSerializableExtra("eInfoBean"));
        String id = getIntent().getStringExtra("point_disid");
        point_disid = Integer.parseInt(id);
        String n = getIntent().getStringExtra("num");
        num = Integer.parseInt(n);

        MlistView mLv = (MlistView) findViewById(R.id.shouying_lv_biaoge);
        datasAdapter = new DatasAdapter(DatasActivity.this);
        mLv.setAdapter(datasAdapter);
        // jisuan sums the list, lowers each item's price_act by its share of jianqian and fills
        // the item adapter.
        jisuan(e_info, jianqian);
        RelativeLayout rl_type = (RelativeLayout) findViewById(R.id.datas_rl_type);
        rl_type.setOnClickListener(this);

        // Builds the voucher rows and the instant payment choice from the login record before the
        // totals are shown.
        payType();
        //计算价格
        qiuhe(e_info);

        // mPrice holds the list total after the second qiuhe, unchanged by jianqian, which only
        // touches price_act.
        TextView price = (TextView) findViewById(R.id.datas_tv_price);
        price.setText("总金额：" + mPrice);
        mHui = (TextView) findViewById(R.id.datas_tv_hui);
        // Discount is list total minus actual total, rounded to one decimal with Locale.US so the
        // decimal point parses back; e.g. 100.0 minus 90.0 gives 10.0.
        mYouhui = Double.parseDouble(String.format(Locale.US, "%.1f", mPrice - mPrice_act));
        // Shows a plain 0 instead of 0.0 when there is no discount.
        if (mYouhui == 0) {
            mHui.setText("优惠：" + 0);
        } else {
            mHui.setText("优惠：" + mYouhui);
        }
        price_act = (TextView) findViewById(R.id.datas_tv_price_act);
        // Only the text is rounded; mPrice_act itself keeps the value qiuhe produced.
        double price_act2 = Double.parseDouble(String.format(Locale.US, "%.1f", mPrice_act));
        // When the discounts leave nothing to pay, up() hands the bill straight to SuccessActivity
        // and closes this screen without any payment step.
        if (mPrice_act <= 0) {
            price_act.setText("￥0");
            up();
        } else {
            price_act.setText("￥" + price_act2);
        }
    }

    //初始化扫描头
    private void initScan() {
        Controll.setOutputMode(1);
        // Scanner output arrives as a broadcast with this action, the scanned text in the "value"
        // extra.
        intentFilter = new IntentFilter("android.intent.action.SCANRESULT");
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Closes the waiting dialog opened by start(), whichever scan this is.
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                String getScanResult = intent.getStringExtra("value");

                // Routing follows camerType as last set by start(); an empty or unknown value
                // drops the scan. Both payment branches charge the current mPrice_act, so vouchers
                // applied before the scan are already deducted.
                if (camerType.equals("wdhq")) {//微电汇券
                    wdhjFrementDialog.setWdhj(getScanResult);
                } else if (camerType.equals("weChatPay")) {//微信付款
                    chatpay(mPrice_act, getScanResult);//需要支付金额
                } else if (camerType.equals("ZhiFuBao")) {//支付宝付款
                    pay(mPrice_act, getScanResult);
                } else if (camerType.equals("gbj")) {//贵宾卡
                    gbjFrementDialog.setGbj(getScanResult);
                } else if (camerType.equals("gbj2")) {//贵宾卡
                    gbjFrementDialog.setYzm(getScanResult);
                }

            }
        };

    }

    // 支付类型
    private void payType() {
        // Two lists come from the same comma-separated payment names: every name other than 微信 and
        // 支付宝 becomes a voucher row, and those two become the instant payment choice. E.g.
        // "微信,福利券,支付宝" gives one row and two choices.
        Button btn_pay = (Button) findViewById(R.id.datas_btn_pay);
        btn_pay.setOnClickListener(this);
        MlistView lv_type = (MlistView) findViewById(R.id.shouying_lv_type);
        typeAdapter = new TypeAdapter(DatasActivity.this);
        lv_type.setAdapter(typeAdapter);
        String payway = mLoginBean.getE_paywayname();
        String[] arr = payway.split(",");
        List<PayType> list = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            // The 生日券 row is listed only when a member exists, their bday_no is not "0" and the
            // voucher has not been applied; every other voucher name is always listed.
            if (!arr[i].equals("微信") && !arr[i].equals("支付宝")) {//除了微信，支付宝，其它的都添加
                //VIP生日券的判断
                if (arr[i].equals("VIP生日券")) {
                    //判断是否有VIP
                    if (eInfoBean != null) {
                        //判断VIP是否有生日券
                        if (!eInfoBean.getBday_no().equals("0")) {

                            //生日券只添加一次,如果有生日券则添加，没有则不添加
                            if (count_srj == -1) {
                                list.add(new PayType(arr[i], ""));
                            }
                        }
                    }
                } else {
                    list.add(new PayType(arr[i], ""));
                }
            }
        }
        typeAdapter.setTypeAdapter(list);
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered so that an accepted voucher can later write its value onto this row
                // through setYouhui.
                mPayType = (PayType) parent.getItemAtPosition(position);
                String type = mPayType.getType();
                // Each case opens its dialog only while that voucher's flag is -1; the dialogs are
                // made not cancelable, so they close only through their own buttons, which onClick
                // handles.
                switch (type) {
                    //VIP生日券
                    case "VIP生日券":
                        //判断是否有会员
                        if (eInfoBean != null) {
                            //判断是否有生日券
                            if (!eInfoBean.getBday_no().equals("0")) {
                                //判断是否弹出对话框
                                if (count_srj == -1) {
                                    srqFrementDialog = new SRQFrementDialog();
                                    srqFrementDialog.setSRQFrementDialog(DatasActivity.this);
                                    srqFrementDialog.show(getFragmentManager(), "srqFrementDialog");
                                    srqFrementDialog.setCancelable(false);

                                }

                            } else {
                                Toast.makeText(DatasActivity.this, "没有生日券", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(DatasActivity.this, "没有生日券", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    //微电汇券
                    case "微电汇卡券":
                        if (count_wdhj == -1) {
                            wdhjFrementDialog = new WDHJFrementDialog();
                            wdhjFrementDialog.setWDHJFrementDialog(DatasActivity.this);
                            wdhjFrementDialog.show(getFragmentManager(), "wdhjFrementDialog");
                            wdhjFrementDialog.setCancelable(false);
                        }
                        break;
                    //贵宾卡
                    case "福利券":
                        Toast.makeText(DatasActivity.this, "贵宾券", Toast.LENGTH_SHORT).show();
                        if (count_gbj == -1) {
                            gbjFrementDialog = new GBJFrementDialog();
                            gbjFrementDialog.setGBJFrementDialog(DatasActivity.this);
                            gbjFrementDialog.show(getFragmentManager(), "gbjFrementDialog");
                            gbjFrementDialog.setCancelable(false);

                        }
                        break;
                }
            }
        });
        // The first instant option found becomes the default mPay and label; with none, the label
        // matches neither option and the pay button only asks for a choice.
        mType_type = (TextView) findViewById(R.id.type_type);
        List<String> list2 = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals("微信") || arr[i].equals("支付宝")) {
                list2.add(arr[i]);
            }
        }
        if (list2.size() > 0) {
            mPay = list2.get(0);
            mType_type.setText(list2.get(0));
        } else {
            mType_type.setText("暂无付款方式");
        }
    }

    //金额减去金额
    private void jisuan(List<ShouYinBean.ResultBean.EInfoBean> e_info, int jianqian) {

        // Sums first so mPrice_act is the total before the discount; each item then loses jianqian
        // in proportion to its share of that total, rounded to one decimal. E.g. items 60 and 40
        // with jianqian 10 become 60 - 600/100 = 54 and 40 - 400/100 = 36. mPrice_act is not
        // updated inside the loop, so every share uses the same total.
        qiuhe(e_info);
        if (jianqian != 0) {
            for (int i = 0; i < e_info.size(); i++) {
                double z = e_info.get(i).getPrice_act();
                double q = z - ((z * jianqian) / mPrice_act);
                double s = Double.parseDouble(String.format(Locale.US, "%.1f", q));
                e_info.get(i).setPrice_act(s);
            }
            datasAdapter.setDatasAdapter(e_info);
        } else {
            datasAdapter.setDatasAdapter(e_info);
        }
    }

    /**
     * Order totals: mPrice sums list prices; mPrice_act sums actual prices and is then lowered by
     * each voucher, and reaching zero or below sends the bill through up().
     */
    double mPrice = 0;
    double mPrice_act = 0;

    //价格求和
    private void qiuhe(List<ShouYinBean.ResultBean.EInfoBean> e_info) {
        // Resets both totals and adds item by item, rounding to one decimal after every addition
        // so floating-point remainders do not build up; e.g. 0.1 + 0.2 is stored as 0.3. Locale.US
        // keeps the decimal point that parseDouble expects.
        mPrice = 0;
        mPrice_act = 0;
        for (int i = 0; i < e_info.size(); i++) {
            mPrice += e_info.get(i).getPrice();
            mPrice_act += e_info.get(i).getPrice_act();
            mPrice = Double.parseDouble(String.format(Locale.US, "%.1f", mPrice));
            mPrice_act = Double.parseDouble(String.format(Locale.US, "%.1f", mPrice_act));
        }
    }

    //接收二维码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode rather than requestCode: 201 passes the returned "result" to the
        // wdhj dialog and weChatPay charges mPrice_act with it. data is read without a null check,
        // so results with these codes must carry an Intent.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            //微点汇券
            case 201:
                String result = data.getStringExtra("result");
                wdhjFrementDialog.setWdhj(result);
                break;
            //微信付款
            case weChatPay:
                String result2 = data.getStringExtra("result");
                chatpay(mPrice_act, result2);
                break;
        }
    }

    //使用外接头设备
    private void start(String camerType, String tishi) {
        // Records which scan is awaited and opens a waiting dialog; the scan itself arrives later
        // in scanReceiver, which closes mWeiboDialog and acts on camerType.
        this.camerType = camerType;
        ToastUtils.showShortToast(DatasActivity.this, "请使用扫描头扫描顾客二维码");
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(DatasActivity.this, "等待扫描");
    }

    @Override
    public void onClick(View v) {
        // Handles this screen's own buttons and the buttons inside the voucher dialogs, which get
        // this activity through their setter calls.
        switch (v.getId()) {
            //返回
            case R.id.top_tv_back:
                // Returns type "shangpin" with dataActivity as the result code; this is the only
                // way back, since onKeyDown swallows the back key.
                Intent intent = new Intent();
                intent.putExtra("type", "shangpin");
                setResult(dataActivity, intent);
                finish();
                break;
            //立即付款
            case R.id.datas_btn_pay:
                // The chosen method is read from the label text, which the type row toggles and
                // the payment dialog sets.
                String chosenPay = mType_type.getText().toString().trim();

                if (chosenPay.equals("微信")) {// 扫码支付
                    mPay = "微信";
                    // 控制查询次数
                    count = 0;
                    start("weChatPay", "请扫描微信付款码");
                } else if (chosenPay.equals("支付宝")) {
                    mPay = "支付宝";
                    // 控制查询次数
                    count = 0;
                    // The first press queries this order number before scanning, so an order
                    // already paid reaches case 18 and the success screen without a scan; an
                    // unpaid order comes back as case 19 with count_pay 1.0 and opens the scanner.
                    // The other branch resets the toggle and opens the scanner directly.
                    if (count_pay == -1.0) {
                        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(DatasActivity.this, "正在支付...");
                        count_pay = 1.0;
                        chaxunZfb(mDanhao);
                    } else {
                        count_pay = -1.0;
                        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(DatasActivity.this, "正在支付...");
                        start("ZhiFuBao", "请扫描支付宝付款码");
                    }
                } else {
                    Toast.makeText(this, "请选择付款方式", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.datas_rl_type:
                // Toggles the label between 微信 and 支付宝 only when both are enabled; with a single
                // option it stays fixed.
                String payway = mLoginBean.getE_paywayname();
                String[] arr = payway.split(",");
                List<String> list2 = new ArrayList<>();
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i].equals("微信") || arr[i].equals("支付宝")) {
                        list2.add(arr[i]);
                    }
                }
                if (list2.size() > 1) {
                    if (mPay.equals("微信")) {
                        mPay = "支付宝";
                        mType_type.setText(mPay);
                    } else if (mPay.equals("支付宝")) {
                        mPay = "微信";
                        mType_type.setText(mPay);
                    }
                }
                break;
            //生日券验证码发送按钮
            case R.id.dialog_btn_sqr_yzm:
                Toast.makeText(this, "发送", Toast.LENGTH_SHORT).show();
                // Requests the 生日券 code for the member's card number and bday_no; the reply ends
                // in case 10 or 11.
                if (eInfoBean != null) {
                    if (!eInfoBean.getBday_no().equals("0")) {
                        srqYZM(eInfoBean.getCardno(), eInfoBean.getBday_no());
                    }
                }
                break;
            //微电汇卡券二维码查询
            case R.id.dialog_ivbtn_search:
                start("wdhq", "请扫描微电汇券条码");
                break;
            //微电汇券确定按钮
            case R.id.dialog_btn_wdhj_true:
                // A non-null entry is checked against mPrice_act by wdhjxy, which continues in
                // case 5; the dialog is dismissed whether or not the check started.
                String wdhj = wdhjFrementDialog.getWdhj();
                if (wdhj != null) {

                    wdhjxy(wdhj, mPrice_act, "");
                } else {
                    Toast.makeText(this, "券号不能为空", Toast.LENGTH_SHORT).show();
                }

                wdhjFrementDialog.dismiss();
                break;
            //微电汇券取消按钮
            case R.id.dialog_btn_wdhj_false:
                wdhjFrementDialog.dismiss();
                break;
            //生日券验证码确定按钮
            case R.id.dialog_btn_srq_true:
                // The entered code must equal the member's bday_no exactly; then face_fee is taken
                // off mPrice_act, the label shows it and count_srj becomes 1.0 so it cannot be
                // applied twice.
                String srq = srqFrementDialog.getSrq();
                //判断是否存在会员
                if (eInfoBean != null) {
                    //判断输入的验证码和服务器的是否一致，一致则计算价格
                    if (srq.equals(eInfoBean.getBday_no())) {
                        srqFrementDialog.dismiss();
                        mSrj.setVisibility(View.VISIBLE);
                        mSrj.setText("生日券：" + eInfoBean.getFace_fee());
                        mFace_fee = Double.parseDouble(eInfoBean.getFace_fee());
                        mPrice_act = mPrice_act - mFace_fee;
                        shengriquan = "有";
                        count_srj = 1.0;
                        // When the voucher covers the rest, face_fee is rewritten to the amount
                        // actually used before up() builds the bill: e.g. 30 due and a 50 voucher
                        // leave -20, so face_fee becomes 30.
                        if (mPrice_act <= 0) {
                            price_act.setText("￥0");
                            eInfoBean.setFace_fee(String.valueOf(mPrice_act + mFace_fee));
                            up();
                        } else {
                            String price_act2 = String.format("%.1f", mPrice_act);
                            // mPayType is the 生日券 row whose click opened this dialog; its label
                            // and the discount total take the voucher value.
                            mPayType.setYouhui("￥" + eInfoBean.getFace_fee());
                            typeAdapter.notifyDataSetChanged();
                            mYouhui = mYouhui + mFace_fee;
                            mHui.setText("优惠：" + mYouhui);
                            price_act.setText("￥" + price_act2);
                        }

                    } else {
                        // A wrong code keeps the dialog open with the field cleared and the flag
                        // still unused.
                        count_srj = -1;
                        srqFrementDialog.setSrq("");
                        ToastUtils.showLongToast(DatasActivity.this, "验证码输入错误");

                    }
                } else {
                    srqFrementDialog.dismiss();
                    ToastUtils.ShowMsg("没录入会员", DatasActivity.this);
                }

                break;
            //生日券取消按钮
            case R.id.dialog_btn_srq_false:
                srqFrementDialog.dismiss();

                break;
            // Closes the payment dialog and shows the method it stored through onPayFrementDialog.
            case R.id.pay_btn_ture:
                payFrementDialog.dismiss();
                mType_type.setText(mPay);

                break;
            //贵宾卡条形码
            case R.id.dialog_ibtn_gbj:
                start("gbj", "请扫描贵宾券条码");
                break;
            //贵宾卡验证码
            case R.id.dialog_ibtn_gbj2:
                start("gbj2", "请扫描贵宾券密码");
                break;
            //贵宾卡确定按钮
            case R.id.dialog_btn_gbj_true:
                String gbj = gbjFrementDialog.getGbj();
                String yzm = gbjFrementDialog.getYzm();
                // Both the ticket number and the check code must be non-empty; gbj() then looks
                // them up and case 4 applies the value if both match.
                if (gbj != null && yzm != null && !gbj.equals("") && !yzm.equals("")) {
                    gbjFrementDialog.dismiss();

                    gbj(gbj, yzm);
                } else {
                    Toast.makeText(this, "券号或验证码不能为空", Toast.LENGTH_SHORT).show();
                }

                break;
            //贵宾卡取消按钮
            case R.id.dialog_btn_gbj_false:
                gbjFrementDialog.dismiss();
                break;
            case R.id.btn_yulan:
                // Builds the bill JSON and reads its paymount slots back without leaving the
                // screen.
                up(jsonData());
                break;
        }
    }

    private String mPay = "";
    private PayType mPayType;

    //生日券验证码发送
    private void srqYZM(final String cardno, final String bday_no) {
        // Runs the request on its own thread and reports to mHandler: what 10 when returnVal is
        // "00", 11 for any other value, 2 on an IOException.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(DatasActivity.this, "发送中...");
        new Thread() {
            @Override
            public void run() {
                try {
                    String srq = Http.srqJC(cardno, bday_no);
                    Log.i("TAG", "生日券验证接口: " + srq);
                    String reply = OkHttpClientUtils.getStringFromUrl(srq);
                    // A reply containing "code":4068 is requested once more, and the second reply
                    // is used whatever it contains.
                    if (reply.indexOf("\"code\":4068") != -1) {
                        reply = OkHttpClientUtils.getStringFromUrl(srq);
                    }
                    Log.i("TAG", "生日券验证接口返回: " + reply);

                    // Removes a "null(" prefix and the trailing ")" around the JSON so Gson can
                    // parse the reply.
                    reply = reply.replace("null(", "").replaceAll("\\)$", "");
                    YzmBean yzmBean = new Gson().fromJson(reply, YzmBean.class);
                    if (yzmBean.getReturnVal().equals("00")) {
                        Message message = Message.obtain();
                        message.what = 10;
                        mHandler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 11;
                        mHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            }
        }.start();

    }

    private double mFace_fee = 0;
    private double mTotalMoney = 0;
    private double mParvalue = 0;

    //微电汇券的校验
    private void wdhjxy(final String p_gift_voucher, final double totalMoney, final String code) {
        // Sends the voucher number with the order amount to CHECKCODE; resultCode 1 posts what 5
        // with the reply for the limit check, other codes post 7 and an IOException posts 2. The
        // dialog opened here stays up through case 5 until case 6 or 8.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        new Thread() {
            @Override
            public void run() {
                try {
                    String codeJson = WeiDHControl.checkcode(p_gift_voucher, totalMoney, code);
                    Log.i("TAG", "微电汇券效验接口: " + codeJson);
                    String reply = OkHttpClientUtils.postjson(Http.getUrl("CHECKCODE"), codeJson);
                    Log.i("TAG", "微电汇券效验接口返回: " + reply);
                    WDHJxyBean wdHJxyBean = new Gson().fromJson(reply, WDHJxyBean.class);
                    if (wdHJxyBean.getResultCode() == 1) {
                        Message message = Message.obtain();
                        message.obj = wdHJxyBean;
                        message.what = 5;
                        mHandler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 7;
                        mHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private String wdhq = "";
    private String voucherNumber = "";

    //微点汇券的核销
    private void wdhjhx(final String voucherNumber, final double codeUseAmount) {
        // Writes the voucher off for the given amount; it opens no dialog of its own, so the one
        // from wdhjxy is closed by case 6 on success or case 8 on failure.
        new Thread() {
            @Override
            public void run() {
                try {

                    String json2 = WeiDHControl.verifycode(voucherNumber, codeUseAmount);
                    Log.i("TAG", "微电汇券核销接口: " + json2);
                    String reply = OkHttpClientUtils.postjson(Http.getUrl("VERIFYCODE"), json2);
                    Log.i("TAG", "微电汇券核销接口返回: " + reply);
                    WDHJhxBean wdhJhxBean = new Gson().fromJson(reply, WDHJhxBean.class);
                    if (wdhJhxBean.getResultCode() == 1) {
                        Message message = Message.obtain();
                        message.obj = wdhJhxBean;
                        message.what = 6;
                        mHandler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 8;
                        mHandler.sendMessage(message);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    private String ticketno = "";

    //贵宾卡校验
    private void gbj(final String p_ticketno, final String p_checkno) {
        // Looks up a 福利券 by number and check code; every parsed reply goes to case 4, which
        // applies the voucher only when code is 0 and the returned numbers equal what was entered.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String gbjXJc = Http.gbjJC("238", p_ticketno, p_checkno);
                    Log.i("TAG", "贵宾券接口: " + gbjXJc);
                    String reply = OkHttpClientUtils.getStringFromUrl(gbjXJc);
                    Log.i("TAG", "贵宾券接口返回: " + reply);
                    // Besides the "null(...)" wrapper, every backslash is removed before parsing.
                    reply = reply.replace("null(", "").replaceAll("\\)$", "").replaceAll("\\\\", "");
                    GbjBean gbjBean = new Gson().fromJson(reply, GbjBean.class);

                    Message message = Message.obtain();
                    message.obj = gbjBean;
                    message.what = 4;
                    mHandler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    //微信付款
    private void chatpay(final double amount, final String authCode) {
        // Charges amount against a scanned payment code under the current order number, sending
        // the store code as the body; the XML reply is turned into JSON and stored in payBean
        // before case 1 reads it.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        final String body = mLoginBean.getE_storecode();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Multiplies the amount by 1000 and divides by 10, i.e. by 100, then rounds to
                    // a whole number; e.g. 12.3 becomes "1230".
                    String totalFee = String.format("%.0f", amount * 1000 / 10);
                    final String datas = Weixin.pay(authCode, totalFee, mDanhao, body, "APP收银", "192.168.0.1");
                    Log.i("TAG", "微信扫顾客请求: " + datas);
                    String xml = OkHttpClientUtils.postxml(Construct.pay, datas);
                    Log.i("TAG", "微信扫顾客: " + xml);
                    String json = getJson(xml);
                    Log.i("TAG", "微信扫顾客返回: " + json.toString());
                    payBean = new Gson().fromJson(json, PayBean.class);
                    Message message = Message.obtain();
                    message.obj = payBean;
                    message.what = 1;
                    mHandler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    //获取服务器Ip
    public void getIp() {
        // Fetches the payment server address with the same retry and unwrapping as the other GET
        // requests; code 0 posts what 15 with the IpBean, other codes post 14 and an IOException
        // posts 2.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "支付地址加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                String ip = Ip.ip;
                Log.i("TAG", "ip请求接口: " + ip);
                try {
                    String reply = OkHttpClientUtils.getStringFromUrl(ip);
                    if (reply.indexOf("\"code\":4068") != -1) {
                        reply = OkHttpClientUtils.getStringFromUrl(ip);
                    }
                    reply = reply.replace("null(", "").replaceAll("\\)$", "").replaceAll("\\\\", "");
                    Log.i("TAG", "ip请求接口返回: " + reply);
                    IpBean ipBean = new Gson().fromJson(reply, IpBean.class);
                    int code = ipBean.getCode();
                    if (code == 0) {
                        Message message = Message.obtain();
                        message.obj = ipBean;
                        message.what = 15;
                        mHandler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 14;
                        mHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    //支付的查询接口
    private void chaxun(final String danhao) {
        // Waits two seconds before each query so successive polls are spaced; the reply replaces
        // payBean and goes to case 3, which may call chaxun again.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    final String datas = Weixin.chaxun(danhao);
                    String xml = OkHttpClientUtils.postxml(Construct.payquery, datas);
                    Log.i("TAG", "支付完成查询商品: " + xml);
                    String json = getJson(xml);
                    Log.i("TAG", "支付完成查询商品返回: " + json.toString());
                    payBean = new Gson().fromJson(json, PayBean.class);
                    Message message = Message.obtain();
                    message.obj = payBean;
                    message.what = 3;
                    mHandler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    //取消   撤销
    private void chexiao(final String danhao) {
        // Reverses the order; the reply goes to case 9, an IOException to 2 and an XML conversion
        // error to 14.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        new Thread() {
            @Override
            public void run() {
                try {
                    final String datas = Weixin.chexiao(danhao);
                    String xml = OkHttpClientUtils.postxml(Construct.reverse, datas);
                    Log.i("TAG", "支付为完成撤销: " + xml);
                    String json = getJson(xml);
                    Log.i("TAG", "支付为完成撤销返回: " + json.toString());
                    PayBean payBean = new Gson().fromJson(json, PayBean.class);
                    Message message = Message.obtain();
                    message.obj = payBean;
                    message.what = 9;
                    mHandler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 14;
                    mHandler.sendMessage(message);
                }
            }
        }.start();

    }

    //支付宝付款
    private void pay(final double mPrice_act, final String result) {
        // Charges the given amount against a 支付宝 code. A reply with AL_SUCCESS and is_success "T"
        // posts 16, anything else posts 17. Any exception resets count_pay and queries the order
        // instead of reporting an error, so the result of a charge whose reply failed still
        // reaches case 18 or 19.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String json = TestPay.test_pay(mPrice_act, result, mDanhao);
                    Log.i("TAG", "支付宝付款接口: " + json);
                    String post = OkHttpClientUtils.postjson2("http://pay.example/servlets/binserv/cn.syman.pay.PayServer", json);
                    // Removes backslashes and the quotes around embedded objects so a nested JSON
                    // string parses as an object: "response":"{\"a\":1}" becomes
                    // "response":{"a":1}.
                    post = post.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Log.i("TAG", "支付宝付款返回: " + post);
                    payZfbBean = new Gson().fromJson(post, PayZfbBean.class);
                    if (payZfbBean.getStatus_code().equals("AL_SUCCESS")) {
                        if (payZfbBean.getResponse().getIs_success().equals("T")) {
                            Message message = Message.obtain();
                            message.obj = payZfbBean;
                            message.what = 16;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.obj = payZfbBean;
                            message.what = 17;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        Message message = Message.obtain();
                        message.obj = payZfbBean;
                        message.what = 17;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    count_pay = -1;
                    //未知异常查询
                    chaxunZfb(mDanhao);
                }
            }
        }.start();
    }

    //支付宝查询
    private void chaxunZfb(final String danhao) {
        // Queries the order's 支付宝 status. AL_SUCCESS with is_success "T" and result_code SUCCESS
        // posts 18; AL_SUCCESS and "T" with any other result posts 19; any other reply posts 20;
        // an IOException posts 2 and a JSON syntax error posts 21.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String json = TestPay.test_order_query(danhao);
                    Log.i("TAG", "支付宝查询接口: " + json);
                    String post = OkHttpClientUtils.postjson2("http://pay.example/servlets/binserv/cn.syman.pay.PayServer", json);
                    post = post.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                    Log.i("TAG", "支付宝查询返回: " + post);
                    payZfbBean = new Gson().fromJson(post, PayZfbBean.class);
                    if (payZfbBean.getStatus_code().equals("AL_SUCCESS")) {
                        if (payZfbBean.getResponse().getIs_success().equals("T")) {
                            String result_code = payZfbBean.getResponse().getResponse().getAlipay().getResult_code();
                            if (result_code.equals("SUCCESS")) {
                                Message message = Message.obtain();
                                message.obj = payZfbBean;
                                message.what = 18;
                                mHandler.sendMessage(message);
                            } else {
                                Message message = Message.obtain();
                                message.obj = payZfbBean;
                                message.what = 19;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            Message message = Message.obtain();
                            message.obj = payZfbBean;
                            message.what = 20;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        Message message = Message.obtain();
                        message.obj = payZfbBean;
                        message.what = 20;
                        mHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 21;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //支付失败,重新获取单号
    private void danhao() {
        // Fetches a fresh order number for this store and machine after a failed payment; code 0
        // with e_code 0 posts 12 with the number, a nonzero e_code posts 13, which closes the
        // screen, and a nonzero code posts 14.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "支付失败重新获取单号...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                String danhao = Http.danhao(mLoginBean.getE_store_id(), mLoginBean.getP_mach_id());
                Log.i("TAG", "单号请求接口: " + danhao);
                try {
                    String reply = OkHttpClientUtils.getStringFromUrl(danhao);
                    if (reply.indexOf("\"code\":4068") != -1) {
                        reply = OkHttpClientUtils.getStringFromUrl(danhao);
                    }
                    reply = reply.replace("null(", "").replaceAll("\\)$", "").replaceAll("\\\\", "");
                    Log.i("TAG", "单号请求接口返回: " + reply);

                    DanHaoBean danHaoBean = new Gson().fromJson(reply, DanHaoBean.class);
                    int code = danHaoBean.getCode();
                    if (code == 0) {
                        DanHaoBean.ResultBean danHaoResult = danHaoBean.getResult();
                        int e_code = danHaoResult.getE_code();
                        if (e_code == 0) {
                            Message message = Message.obtain();
                            message.obj = danHaoResult.getE_docno();
                            message.what = 12;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 13;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        Message message = Message.obtain();
                        message.what = 14;
                        mHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    //XML转JSON
    private String getJson(String xml) throws JSONException {
        // Throws JSONException on XML it cannot parse; chatpay turns that into what 2, chexiao
        // into 14, and chaxun prints it.
        return XML.toJSONObject(xml).toString(4);//第二个参数为了格式有层次，有缩进
    }

    /**
     * Created with the activity on the main thread, so every what code posted by the request
     * threads is handled there, where views, dialogs and the price fields can be changed. Cases: 1
     * and 3 for 微信 charge and polling, 4 to 8 for vouchers, 9 for reversal, 10 and 11 for code
     * sending, 12 to 14 for order numbers and errors, 16 to 21 for 支付宝.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    // 调用支付接口获取的返回加载
                    PayBean payBean = (PayBean) msg.obj;
                    // 判断中台接口是否响应成功
                    String result_code = payBean.getXml().getResult_code();
                    // SUCCESS goes straight to the success screen. FAIL is sorted by err_code:
                    // USERPAYING starts polling, AUTH_CODE_INVALID fetches a new order number,
                    // INVALID_REQUEST returns to the caller with type "danhao", NOTENOUGH shows a
                    // balance message, anything else shows err_code_des.
                    if (result_code.equals("SUCCESS")) {
                        Intent intent = new Intent(DatasActivity.this, SuccessActivity.class);
                        intent.putExtra("payType", mPay);
                        intent.putExtra("payBean", payBean);
                        intent.putExtra("type", "success");
                        intent.putExtra("e_info", (Serializable) e_info);
                        intent.putExtra("eInfoBean", eInfoBean);
                        intent.putExtra("danhao", mDanhao);
                        intent.putExtra("jsonData", jsonData());
                        intent.putExtra("price", "" + mPrice);
                        startActivity(intent);
                        finish();
                    } else if (result_code.equals("FAIL")) {
                        // 支付异常显示的界面 未知错误自动循环，其他的错误 记录失败
                        String err_code = payBean.getXml().getErr_code();
                        if (err_code.equals("USERPAYING")) {
                            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(DatasActivity.this, "正在支付...");
                            // Starts the poll loop of case 3 with count at 0 as the pay button
                            // left it.
                            chaxun(mDanhao);
                        } else if (err_code.equals("AUTH_CODE_INVALID")) {
                            Toast.makeText(DatasActivity.this, "" + payBean.getXml().getErr_code_des(), Toast.LENGTH_SHORT).show();
                            // The order number is replaced so the next scan is charged under a new
                            // one.
                            danhao();
                        } else if (err_code.equals("INVALID_REQUEST")) {//接口问题
                            Toast.makeText(DatasActivity.this, "" + payBean.getXml().getErr_code(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("type", "danhao");
                            setResult(dataActivity, intent);
                            finish();

                        } else if (err_code.equals("NOTENOUGH")) {
                            ToastUtils.ShowMsg("客户余额不足", DatasActivity.this);
                        } else {
                            ToastUtils.ShowMsg(payBean.getXml().getErr_code_des(), DatasActivity.this);
                        }
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(DatasActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    PayBean payBean2 = (PayBean) msg.obj;
                    // 调用支付接口获取的返回加载
                    String trade_state = payBean2.getXml().getTrade_state();
                    // The counter is checked before the state: while count is below 9, USERPAYING
                    // adds one and polls again; at 9 the order is reversed. Starting from 0, that
                    // allows ten query replies, about twenty seconds of waiting.
                    if (count < 9) {
                        // 判断中台接口是否响应成功
                        if (trade_state.equals("SUCCESS")) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            Intent intent = new Intent(DatasActivity.this, SuccessActivity.class);
                            intent.putExtra("payType", mPay);
                            intent.putExtra("payBean", payBean2);
                            intent.putExtra("type", "success");
                            intent.putExtra("e_info", (Serializable) e_info);
                            intent.putExtra("eInfoBean", eInfoBean);
                            intent.putExtra("danhao", mDanhao);
                            intent.putExtra("jsonData", jsonData());
                            intent.putExtra("price", "" + mPrice);
                            startActivity(intent);
                            finish();
                        } else if (trade_state.equals("USERPAYING")) {
                            // 其他支付正在支付中处理
                            count++;
                            chaxun(mDanhao);
                        } else if (trade_state.equals("REVOKED")) {// 订单已撤销
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            Toast.makeText(DatasActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        } else if (trade_state.equals("CLOSED")) {// 已关闭
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            Toast.makeText(DatasActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        } else if (trade_state.equals("NOTPAY")) {// 未支付状态进行撤销
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            Toast.makeText(DatasActivity.this, "订单未支付", Toast.LENGTH_SHORT).show();
                            danhao();
                        } else if (trade_state.equals("PAYERROR")) {// 微信支付系统错误
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            // Only descriptions containing 107 or 102 get a message; any other
                            // PAYERROR just closes the dialog.
                            if (payBean2.getXml().getTrade_state_desc().indexOf("107") != -1) {
                                ToastUtils.ShowMsg("密码输入错误", DatasActivity.this);
                            } else if (payBean2.getXml().getTrade_state_desc().indexOf("102") != -1) {
                                ToastUtils.ShowMsg("客户余额不足", DatasActivity.this);
                            }
                        }
                    } else {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        // 在轮询后的支付失败撤销处理
                        chexiao(mDanhao);
                    }
                    break;
                case 4:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    //查询贵宾券回调
                    GbjBean gbjBean = (GbjBean) msg.obj;
                    // Only the first returned entry is compared with what was typed in the dialog;
                    // a nonzero code or a mismatch changes no price.
                    int code = gbjBean.getCode();
                    if (code == 0) {
                        e_info1 = gbjBean.getResult().getE_info();
                        ticketno = e_info1.get(0).getTicketno();
                        String gbj = gbjFrementDialog.getGbj();
                        String checkno = e_info1.get(0).getCheckno();
                        String yzm = gbjFrementDialog.getYzm();
                        if (gbj.equals(ticketno) && yzm.equals(checkno)) {
                            String parvalue = e_info1.get(0).getParvalue();
                            mGbj.setVisibility(View.VISIBLE);
                            mGbj.setText("贵宾券：" + parvalue);
                            mParvalue = Double.parseDouble(parvalue);
                            mPrice_act = mPrice_act - mParvalue;
                            // When the voucher covers the rest, parvalue is rewritten to the
                            // amount used, e.g. 30 due and a 50 voucher leave -20, so parvalue
                            // becomes 30, which jsonData writes into paymount through e_info1.
                            if (mPrice_act <= 0) {
                                price_act.setText("￥0");
                                e_info1.get(0).setParvalue(String.valueOf(mPrice_act + mParvalue));
                                up();
                            } else {
                                String price_act2 = String.format("%.1f", mPrice_act);
                                mYouhui = mYouhui + mParvalue;
                                mHui.setText("优惠：" + mYouhui);
                                mPayType.setYouhui("￥" + (parvalue));
                                price_act.setText("￥" + price_act2);
                                typeAdapter.notifyDataSetChanged();
                            }
                            count_gbj = 1.0;
                        }

                    }
                    break;
                case 5:
                    wdhJxyBean = (WDHJxyBean) msg.obj;
                    // The voucher applies only when mPrice_act is strictly above limitMoney; e.g.
                    // a limit of 100 rejects an order of exactly 100.
                    String limitMoney = wdhJxyBean.getLimitMoney();
                    double lM = Double.parseDouble(limitMoney);
                    //判断消费金额是否超过 limitMoney
                    if (mPrice_act > lM) {
                        mWdhj.setVisibility(View.VISIBLE);
                        //保存券号
                        voucherNumber = wdhJxyBean.getVoucherNumber();

                        String totalMoney = wdhJxyBean.getTotalMoney();
                        mWdhj.setText("微电汇券：" + totalMoney);
                        mTotalMoney = Double.parseDouble(totalMoney);
                        mPrice_act = mPrice_act - mTotalMoney;
                        if (mPrice_act <= 0) {
                            price_act.setText("￥0");
                            // When the voucher covers the rest, totalMoney is cut to the amount
                            // used before up() builds the bill; up() finishes the screen but this
                            // case keeps running, so the write-off below is sent with that reduced
                            // amount.
                            wdhJxyBean.setTotalMoney(String.valueOf(mPrice_act + mTotalMoney));
                            wdhq = voucherNumber;
                            up();
                        } else {
                            String price_act2 = String.format("%.1f", mPrice_act);
                            mYouhui = mYouhui + mTotalMoney;
                            mHui.setText("优惠：" + mYouhui);
                            price_act.setText("￥" + (price_act2));
                        }
                        count_wdhj = 1.0;
                        // The price is lowered before the write-off is confirmed; case 6 records
                        // the voucher for the bill and case 8 undoes the change.
                        wdhjhx(wdhJxyBean.getVoucherNumber(), Double.parseDouble(wdhJxyBean.getTotalMoney()));
                    } else {
                        wdhJxyBean = null;// 未用的券不记入单据
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        Toast.makeText(DatasActivity.this, "商品消费金额应满足" + lM, Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 6:
                    // Records the voucher number for paycomment only after the write-off succeeds;
                    // the fully-covered branch of case 5 records it earlier.
                    wdhq = voucherNumber;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(DatasActivity.this, "微电汇券使用成功", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(DatasActivity.this, "没有查到此微电汇券", Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    // 核销失败：券的金额加回应付金额
                    mPrice_act = mPrice_act + mTotalMoney;
                    mYouhui = mYouhui - mTotalMoney;
                    mHui.setText("优惠：" + mYouhui);
                    price_act.setText("￥" + String.format("%.1f", mPrice_act));
                    mWdhj.setVisibility(View.GONE);
                    // Resetting the flag and the reply lets the voucher be tried again and makes
                    // jsonData record 0 for it.
                    count_wdhj = -1;
                    wdhJxyBean = null;
                    Toast.makeText(DatasActivity.this, "微电汇券使用失败", Toast.LENGTH_SHORT).show();
                    break;
                // A confirmed reversal keeps the screen open with a new order number; any other
                // result leaves through zhifushibai with type "cuowu".
                case 9://撤销
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    PayBean reverseBean = (PayBean) msg.obj;
                    String resultCode = reverseBean.getXml().getResult_code();
                    if (resultCode.equals("SUCCESS")) {// 撤销成功清空重新开始
                        Toast.makeText(DatasActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        danhao();
                    } else {
                        // 撤销失败
                        zhifushibai();
                    }
                    break;
                case 10://校验验证码
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showLongToast(DatasActivity.this, "发送成功");
                    break;
                case 11://校验验证码
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showLongToast(DatasActivity.this, "发送失败");
                    break;
                case 12://单号
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    // The new number is used by the next charge, the title and the bill.
                    mDanhao = (String) msg.obj;
                    top.setText("商品详情：" + mDanhao);
                    break;
                case 13://单号
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    // Without a usable order number the screen closes without setting a result.
                    finish();
                    break;
                case 14://错误
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(DatasActivity.this, "请求数据格式出错", Toast.LENGTH_SHORT).show();
                    break;
                // Direct 支付宝 charge succeeded; the jsonData extra is added before strDate, so the
                // timestamp passed is the one just set.
                case 16:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    PayZfbBean payZfbBean = (PayZfbBean) msg.obj;
                    Intent intent = new Intent(DatasActivity.this, SuccessActivity.class);
                    intent.putExtra("payType", mPay);
                    intent.putExtra("payZfbBean", payZfbBean);
                    intent.putExtra("type", "success");
                    intent.putExtra("e_info", (Serializable) e_info);
                    intent.putExtra("eInfoBean", eInfoBean);
                    intent.putExtra("danhao", mDanhao);
                    intent.putExtra("jsonData", jsonData());
                    intent.putExtra("strDate", strDate);
                    intent.putExtra("price", "" + mPrice);
                    startActivity(intent);
                    finish();
                    break;
                case 17:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.ShowMsg("付款码错误", DatasActivity.this);
                    break;
                // A query found the order paid; the hand-off matches case 16.
                case 18: // 跳转成功

                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    count_pay = -1.0;
                    PayZfbBean payZfbBean3 = (PayZfbBean) msg.obj;
                    Intent intent3 = new Intent(DatasActivity.this, SuccessActivity.class);
                    intent3.putExtra("payType", mPay);
                    intent3.putExtra("payZfbBean", payZfbBean3);
                    intent3.putExtra("type", "success");
                    intent3.putExtra("e_info", (Serializable) e_info);
                    intent3.putExtra("eInfoBean", eInfoBean);
                    intent3.putExtra("danhao", mDanhao);
                    intent3.putExtra("jsonData", jsonData());
                    intent3.putExtra("strDate", strDate);
                    intent3.putExtra("price", "" + mPrice);
                    startActivity(intent3);
                    finish();
                    break;
                case 19://显示扫描头
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    PayZfbBean payZfbBean2 = (PayZfbBean) msg.obj;
                    // count_pay 1.0 means this reply answers the query made on the button's first
                    // press, so the unpaid order opens the scanner. Otherwise the query followed a
                    // charge, and WAIT_BUYER_PAY is queried again while count is below 9; other
                    // non-null states only close the dialog.
                    if (count_pay == 1.0) {
                        count_pay = -1.0;
                        start("ZhiFuBao", "请扫描支付宝付款码");
                    } else {
                        if (payZfbBean2.getResponse().getResponse().getAlipay().getTrade_status() != null) {
                            String trade_status = payZfbBean2.getResponse().getResponse().getAlipay().getTrade_status();
                            if (trade_status.equals("WAIT_BUYER_PAY")) {
                                if (count < 9) {
                                    count++;
                                    chaxunZfb(mDanhao);
                                } else {
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    ToastUtils.ShowMsg("订单超时,请重新支付", DatasActivity.this);
                                }
                            }
                        } else {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.ShowMsg("订单超时,请重新支付", DatasActivity.this);
                        }
                    }
                    break;
                case 20:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(DatasActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    break;
                case 21:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(DatasActivity.this, "扫码异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Set to "有" once a 生日券 code is accepted; only then does jsonData put face_fee into paymount.
     */
    private String shengriquan = "";

    //json
    private String jsonData() {
        // Builds the bill JSON handed to SuccessActivity and sets strDate as a side effect; a
        // JSONException is printed and the fields added so far are still returned.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        strDate = formatter.format(curDate);
        JSONObject json = new JSONObject();

        try {
            json.put("storeid", mLoginBean.getE_store_id());
            if (eInfoBean == null) {
                json.put("vip", "");
                json.put("integral", "");
                json.put("minus_integral", "");
            } else {
                json.put("vip", eInfoBean.getCardno());
                // Remaining points are the member's integral minus num times mInterg, e.g. 500 - 2
                // * 100 = 300 with 200 written as minus_integral; integral must parse as a whole
                // number.
                int integral = Integer.parseInt(eInfoBean.getIntegral());
                json.put("integral", integral - num * mInterg);
                json.put("minus_integral", num * mInterg); // 减去的积分
            }
            json.put("billno", mDanhao);
            //判断流水日期，如果为空则取本地时间，如果不为空取后台返回时间
            if (payBean == null) {
                json.put("createdate", strDate);
            } else {
                // Uses the server's finish time from the last 微信 reply when one exists, whichever
                // method is chosen.
                String time_end = payBean.getXml().getTime_end();
                json.put("createdate", time_end);

            }
            json.put("createuser", mLoginBean.getE_name());
            json.put("billcommment", "");
            // The bill-level discount comes from the last item; a null type writes the defaults 1
            // and -1. An empty item list makes size -1 and throws.
            int size = e_info.size() - 1;
            String type = e_info.get(size).getType();
            if (type != null) {
                json.put("biidiscount", e_info.get(size).getBiidiscount());
                json.put("bill_disid", e_info.get(size).getBill_disid());
            } else {
                json.put("biidiscount", 1);
                json.put("bill_disid", -1);
            }
            // A points discount writes its id with num as pointdiscount; otherwise both are -1.
            if (point_disid != 0) {
                json.put("point_disid", point_disid);
                json.put("pointdiscount", num);
            } else {
                json.put("point_disid", -1);
                json.put("pointdiscount", -1);
            }

            List<Integer> com_discount = new ArrayList<>();
            List<Integer> com_disid = new ArrayList<>();
            List<String> m_product_aid = new ArrayList<>();
            List<String> m_pro_name = new ArrayList<>();
            List<Double> price_act = new ArrayList<>();
            List<Double> price = new ArrayList<>();
            List<Integer> qty = new ArrayList<>();
            List<Integer> sing_disid = new ArrayList<>();
            List<String> authuserid = new ArrayList<>();
            List<String> mailuser = new ArrayList<>();
            // Builds parallel arrays, one entry per item in list order, so index i in every array
            // refers to the same item; missing ids are written as -1, or "-1" for authuserid.
            for (int i = 0; i < e_info.size(); i++) {
                if (e_info.get(i).getShouquanren() != null) {
                    authuserid.add(e_info.get(i).getShouquanren());
                } else {
                    authuserid.add("-1");
                }

                String e_name = mLoginBean.getE_name();
                // The cashier's name with a fixed mail suffix removed is repeated once per item.
                mailuser.add(e_name.replace("@shop.example", ""));

                if (e_info.get(i).getCom_discount() + "" != null && !(e_info.get(i).getCom_discount() + "").equals("0")) {

                    com_discount.add(Integer.valueOf(e_info.get(i).getCom_discount()));
                } else {

                    com_discount.add(-1);
                }
                if (e_info.get(i).getCom_disid() != null && !e_info.get(i).getCom_disid().equals("")) {

                    com_disid.add(Integer.valueOf(e_info.get(i).getCom_disid()));
                } else {
                    com_disid.add(-1);
                }

                m_product_aid.add(e_info.get(i).getM_product_a());
                m_pro_name.add(e_info.get(i).getM_pro_name());
                price_act.add(e_info.get(i).getPrice_act());
                price.add(e_info.get(i).getPrice());
                // The item's quantity is held as a string and must parse as a whole number.
                qty.add(Integer.valueOf(e_info.get(i).getShuliang()));

                if (e_info.get(i).getPosdis_id() != null && !e_info.get(i).getPosdis_id().equals("")) {
                    sing_disid.add(Integer.valueOf(e_info.get(i).getPosdis_id()));

                } else {
                    sing_disid.add(-1);
                }

            }
            json.put("authuserid", (Object) authuserid);
            json.put("com_discount", (Object) com_discount);
            json.put("com_disid", (Object) com_disid);
            json.put("m_product_aid", (Object) m_product_aid);
            json.put("m_pro_name", (Object) m_pro_name);
            json.put("mailuser", (Object) mailuser);
            json.put("price_act", (Object) price_act);
            json.put("price_l", (Object) price);
            json.put("qty", (Object) qty);
            json.put("sing_disid", (Object) sing_disid);
            json.put("payid", "[215,347,238,270,254]");

            if (mFace_fee == 0) {
                mFace_fee = 0;
            }
            if (mTotalMoney == 0) {
                mTotalMoney = 0;
            }
            if (mParvalue == 0) {
                mParvalue = 0;
            }
            // Clamps the shared mPrice_act to zero when vouchers overshoot, so the payment slots
            // never carry a negative amount; the field stays clamped for later readers too.
            if (mPrice_act == 0 || mPrice_act < 0) {
                mPrice_act = 0;
            }

            //获取实际支付金额
            String face_fee = "0";
            if (eInfoBean != null) {
                if (shengriquan.equals("有")) {
                    face_fee = eInfoBean.getFace_fee();
                }
            }
            String totalMoney = "0";
            // wdhJxyBean is null unless a wdhj voucher passed its check and its write-off has not
            // failed.
            if (wdhJxyBean != null) {
                totalMoney = wdhJxyBean.getTotalMoney();
            }
            String parvalue = "0";
            if (e_info1 != null) {
                parvalue = e_info1.get(0).getParvalue();
            }
            String weixin = "0";
            String zhifubao = "0";
            // Only the chosen instant method gets the amount due, rounded to one decimal; the
            // other stays "0".
            if (mPay.equals("微信")) {
                weixin = String.format(Locale.US, "%.1f", mPrice_act);
            } else if (mPay.equals("支付宝")) {
                zhifubao = String.format(Locale.US, "%.1f", mPrice_act);
            }
            // paymount is a five-slot string: 生日券, wdhj, 福利券, 微信 and 支付宝 amounts, "0" when unused;
            // e.g. 35.5 due by 微信 with no vouchers gives [0,0,0,35.5,0].
            json.put("paymount", "[" + face_fee + "," + totalMoney + "," + parvalue + "," + weixin + "," + zhifubao + "]");

            List<String> paycomment = new ArrayList<>();
            // paycomment uses the same five positions: the 生日券 code, the wdhj voucher number, the
            // 福利券 ticket number, the 微信 transaction id and the 支付宝 trade number, "0" for each one
            // not used.
            if (count_srj != -1) {
                paycomment.add(eInfoBean.getBday_no());
            } else {
                paycomment.add("0");
            }

            if (wdhq != "") {
                paycomment.add(wdhq);
            } else {
                paycomment.add("0");
            }
            if (ticketno != "") {
                paycomment.add(ticketno);

            } else {
                paycomment.add("0");
            }
            // The transaction id is taken only when 微信 is the chosen method and its reply carries
            // one.
            if (mPay.equals("微信")) {
                if (payBean != null) {
                    if (payBean.getXml().getTransaction_id() != null) {
                        paycomment.add(payBean.getXml().getTransaction_id());
                    } else {
                        paycomment.add("0");
                    }
                } else {
                    paycomment.add("0");
                }
            } else {
                paycomment.add("0");
            }
            // The trade number is read through the nested reply objects only when 支付宝 is chosen
            // and a reply exists.
            if (mPay.equals("支付宝")) {
                if (payZfbBean != null) {
                    if (payZfbBean.getResponse().getResponse().getAlipay().getTrade_no() != null) {
                        paycomment.add(payZfbBean.getResponse().getResponse().getAlipay().getTrade_no());
                    } else {
                        paycomment.add("0");
                    }
                } else {
                    paycomment.add("0");
                }
            } else {
                paycomment.add("0");
            }
            json.put("paycomment", (Object) paycomment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void up(String data) {
        // Parses the bill back and splits paymount on commas into its five slots in jsonData's
        // order; it needs the "[a,b,c,d,e]" form, or strings[4] is out of range.
        DanJuBean danJuBean = new Gson().fromJson(data, DanJuBean.class);
        String paymount = danJuBean.getPaymount();
        String replace = paymount.replace("[", "").replace("]", "");
        String[] strings = replace.split(",");
        Log.i("TAG", "strings: " + strings);
        String mianjinquan = strings[0];
        String wdhuiqch = strings[1];
        String guibinquan = strings[2];
        String weixin = strings[3];
        String zhifubao = strings[4];

    }

    //提交
    private void up() {
        // Hands the bill to SuccessActivity with type "0" when discounts or vouchers leave nothing
        // to pay, then closes this screen; jsonData() runs before strDate is read so the timestamp
        // passed is current.
        Intent intent = new Intent(DatasActivity.this, SuccessActivity.class);
        intent.putExtra("payType", mPay);
        intent.putExtra("type", "0");
        intent.putExtra("jsonData", jsonData());
        intent.putExtra("e_info", (Serializable) e_info);
        intent.putExtra("eInfoBean", eInfoBean);
        intent.putExtra("strDate", strDate);
        intent.putExtra("danhao", mDanhao);
        intent.putExtra("price", "" + mPrice);
        startActivity(intent);
        finish();

    }

    //屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the screen can only be left through the top back button, which
        // sets a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPayFrementDialog(String payName) {
        // Stores the method picked in the payment dialog; the pay_btn_ture click then copies it
        // onto the label.
        mPay = payName;

    }

    @Override
    protected void onPause() {
        // Closes any waiting dialog and stops scan delivery while the screen is not in front;
        // onResume registers again, and the two calls must stay paired because unregistering a
        // receiver that is not registered throws.
        if (mWeiboDialog != null) {
            mWeiboDialog.dismiss();
        }


        unregisterReceiver(scanReceiver);

        super.onPause();
        Log.i("TAG", "--------------------------------DatasActivity结算处理界面------------------------------");
        LogUpload.logUpload();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here so each return to the foreground resumes scan delivery that onPause
        // stopped.
        registerReceiver(scanReceiver, intentFilter); //注册监听函数
    }

    @Override
    protected void onDestroy() {
        // The receiver was already unregistered in onPause, which always runs before onDestroy, so
        // only the references are dropped here.
        scanReceiver = null;
        intentFilter = null;
        super.onDestroy();
    }
}

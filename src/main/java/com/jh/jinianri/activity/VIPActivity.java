/*
 * Lets the user look up members of the logged-in store by phone, card number or ID number, lists
 * the matches, and hands the chosen member back to the calling screen through setResult. Searches
 * and verification-code requests run on background threads: each fetches a URL through
 * OkHttpClientUtils, strips a "null(...)" wrapper, parses the JSON with Gson and posts a numbered
 * message to mHandler, which updates the list, closes the loading dialog and shows toasts on the
 * main thread. A member whose vip_count is not "0" must first pass a code check in
 * YGKFrementDialog, whose button ids are handled in onClick. The tapped member (eInfoBean) and the
 * open dialog are shared fields that tie the list tap, the code request and the confirm button
 * together.
 */
package com.jh.jinianri.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jh.jinianri.app.BaseActivity;
import com.jh.jinianri.app.MyApp;
import com.jh.jinianri.bean.VipBean;
import com.jh.jinianri.bean.YzmBean;
import com.jh.jinianri.config.Http;
import com.jh.jinianri.config.OkHttpClientUtils;
import com.jh.jinianri.crash.LogUpload;
import com.jh.jinianri.dapter.VipAdapter;
import com.jh.jinianri.fragment.YGKFrementDialog;
import com.jh.jinianri.shouyin.R;
import com.jh.jinianri.utils.ToastUtils;
import com.jh.jinianri.utils.WeiboDialogUtils;

import java.io.IOException;
import java.util.List;

public class VIPActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhone;
    private EditText mCard;
    private EditText mId;

    /**
     * Result code passed to setResult on both selection paths, with the member under the
     * "eInfoBean" extra.
     */
    public static final int vipActivity_vip = 1;
    private ListView mLv;
    private VipAdapter vipAdapter;
    private Dialog mWeiboDialog;
    private YGKFrementDialog ygkFrementDialog;//提示框的Fragment
    /**
     * Member from the last list tap; yzm() and the confirm case read it, so they only work after a
     * tap has set it.
     */
    private VipBean.ResultBean.EInfoBean eInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        intView();
    }
    private void intView() {
        View include = findViewById(R.id.vip_top);
        Button back = (Button) include.findViewById(R.id.top_tv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        TextView top = (TextView) include.findViewById(R.id.top_tv_top);
        top.setText("添加会员");
        mPhone = (EditText) findViewById(R.id.vip_et_phone);
        mCard = (EditText) findViewById(R.id.vip_et_card);
        mId = (EditText) findViewById(R.id.vip_et_id);
        Button search = (Button) findViewById(R.id.vip_btn_search);
        search.setOnClickListener(this);
        Button falsec = (Button) findViewById(R.id.vip_btn_false);
        falsec.setOnClickListener(this);
        mLv = (ListView) findViewById(R.id.vip_lv);
        vipAdapter = new VipAdapter(this);
        mLv.setAdapter(vipAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eInfoBean = (VipBean.ResultBean.EInfoBean) parent.getItemAtPosition(position);
                // Any count other than exactly "0" (for example "2") opens the code dialog first,
                // while "0" returns the member at once.
                if(!eInfoBean.getVip_count().equals("0")){
                    ygkFrementDialog = new YGKFrementDialog();
                    ygkFrementDialog.setYGKFrementDialog(VIPActivity.this);
                    ygkFrementDialog.show(getFragmentManager(), "zdFrementDialog");
                    // Not cancelable, so back presses and outside touches leave the dialog open
                    // and only its buttons close it.
                    ygkFrementDialog.setCancelable(false);
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("eInfoBean",eInfoBean);
                    setResult(vipActivity_vip,intent);
                    finish();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_tv_back://点击左上角返回按钮
                finish();
                break;
            case R.id.vip_btn_search:
                // The loading dialog is created before the inputs are checked, so the empty-input
                // branch below has to close it again.
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
                String phone = mPhone.getText().toString().trim();
                String card = mCard.getText().toString().trim();
                String idc = mId.getText().toString().trim();
                // At least one field must be non-blank after trimming; a phone of "  " with the
                // other two fields empty still counts as empty.
                if (phone.equals("") && card.equals("") && idc.equals("")) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(VIPActivity.this, "数据不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Takes the store id from the login bean held by MyApp, so a login must have
                // stored it before a search.
                search(phone, card, idc, MyApp.getInstance().getLoginBean().getE_store_id());
                break;
            case R.id.vip_btn_false:
                finish();
                break;
            case R.id.dialog_btn_ygk_true:
                // Exact string match between the typed code and vip_yanz; on a mismatch only a
                // toast appears and the dialog stays open for another try.
                if (ygkFrementDialog.getYgk().equals(eInfoBean.getVip_yanz())) {
                    Intent intent = new Intent();
                    intent.putExtra("eInfoBean",eInfoBean);
                    setResult(vipActivity_vip,intent);
                    finish();
                } else {
                    ToastUtils.showLongToast(this,"验证码输入错误");

                }
                break;
            case R.id.dialog_btn_ygk_false:
                ygkFrementDialog.dismiss();
                break;
            case R.id.dialog_btn_ygk_yzm:
                yzm();
                break;
        }
    }

    private void yzm() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "发送中...");
        new Thread() {
            @Override
            public void run() {
                try {
                    String data = Http.ygk(eInfoBean.getCardno());
                    String stringFromUrl = OkHttpClientUtils.getStringFromUrl(data);
                    // A reply containing "code":4068 repeats the same request once, and the second
                    // reply is used whatever it holds.
                    if (stringFromUrl.indexOf("\"code\":4068") != -1) {
                        stringFromUrl = OkHttpClientUtils.getStringFromUrl(data);
                    }
                    Log.i("TAG", "生日券验证: "  + stringFromUrl);
                    // Removes a leading "null(" and one trailing ")", so null({"k":1}) becomes
                    // {"k":1} before parsing.
                    stringFromUrl = stringFromUrl.replace("null(", "").replaceAll("\\)$", "");
                    Gson gson = new Gson();
                    YzmBean yzmBean = gson.fromJson(stringFromUrl, YzmBean.class);
                    // Only the exact text "发送成功！" posts 5 (sent); any other text posts 6, and a
                    // null returnVal throws and ends in the 3 branch.
                    if (yzmBean.getReturnVal().equals("发送成功！")){
                        Message message = Message.obtain();
                        message.what = 5;
                        mHandler.sendMessage(message);
                    }else {
                        Message message = Message.obtain();
                        message.what = 6;
                        mHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 4;
                    mHandler.sendMessage(message);
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 3;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Built on the main thread with the activity, so handleMessage runs on the UI thread; 1 fills
     * the list, 2 shows a server message, 3 a parse error, 4 a network error, 5 and 6 the
     * code-send result. Every case closes the loading dialog.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    List<VipBean.ResultBean.EInfoBean> eInfoList = (List<VipBean.ResultBean.EInfoBean>) msg.obj;
                    // Passes the matches from message 1 to the adapter that backs the ListView.
                    vipAdapter.setVipAdapter(eInfoList);
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String errorMsg = (String) msg.obj;
                    // The "" + prefix turns a missing server message into the text "null" instead
                    // of throwing.
                    Toast.makeText(VIPActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(VIPActivity.this, "请求数据格式出错", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(VIPActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(VIPActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(VIPActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void search(final String phone, final String card, final String idc, final int e_store_id) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Http.vip takes card first and phone second, the reverse of this method's
                // parameter order.
                String data = Http.vip(card, phone, idc, e_store_id);
                Log.i("TAG", "会员查询接口: " + data);
                try {
                    String stringFromUrl = OkHttpClientUtils.getStringFromUrl(data);
                    if (stringFromUrl.indexOf("\"code\":4068") != -1) {
                        stringFromUrl = OkHttpClientUtils.getStringFromUrl(data);
                    }
                    Log.i("TAG", "会员查询接口返回: " + stringFromUrl);
                    // Besides unwrapping "null(...)", this deletes every backslash, so an escaped
                    // \"name\" inside the reply becomes "name".
                    stringFromUrl = stringFromUrl.replace("null(", "").replaceAll("\\)$", "").replaceAll("\\\\", "");
                    Gson gson = new Gson();
                    VipBean vipBean = gson.fromJson(stringFromUrl, VipBean.class);
                    // The list is shown only when both the top-level code and the result's e_code
                    // are 0; otherwise e_message goes out as message 2, and a null result throws
                    // and ends as message 3.
                    int code = vipBean.getCode();//会员查询接口返回值
                    if (code == 0) {
                        VipBean.ResultBean resultBean = vipBean.getResult();
                        int e_code = resultBean.getE_code();
                        if (e_code == 0) {
                            List<VipBean.ResultBean.EInfoBean> e_info = resultBean.getE_info();
                            Message message = Message.obtain();
                            message.obj = e_info;
                            message.what = 1;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.obj = resultBean.getE_message();
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        Message message = Message.obtain();
                        message.obj = vipBean.getResult().getE_message();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 4;
                    mHandler.sendMessage(message);
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 3;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("TAG", "--------------------------------VIPActivity Vip查询界面------------------------------");
        // Every pause writes a marker line to the log and then starts the log upload.
        LogUpload.logUpload();//执行LOG上传的方法
    }
}

/*
 * Login screen that leads to the cashier screen. On creation it asks for storage permissions,
 * shows the version, year and device ID, and prefills the last saved user name. Pressing login
 * does not log in at once. IpPresenter first fetches the gateway address, and only its success
 * callback stores that address app-wide and then calls LoginPresenter. The login result comes back
 * in showSuccessMsg or showFailedMsg. A user marked as retail has the name saved and the login
 * data kept in MyApp, and then moves to the cashier screen while this one closes.
 */
package com.jh.jinianri.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.jinianri.app.BaseActivity;
import com.jh.jinianri.app.MyApp;
import com.jh.jinianri.bean.IpBean;
import com.jh.jinianri.bean.LoginBean;
import com.jh.jinianri.crash.LogUpload;
import com.jh.jinianri.premission.IPermission;
import com.jh.jinianri.presenter.IpPresenter;
import com.jh.jinianri.presenter.LoginPresenter;
import com.jh.jinianri.shouyin.R;
import com.jh.jinianri.update.UpdataUtils;
import com.jh.jinianri.utils.SPUtils;
import com.jh.jinianri.utils.ToastUtils;
import com.jh.jinianri.utils.UUIDTest;
import com.jh.jinianri.utils.WeiboDialogUtils;
import com.jh.jinianri.view.ILoginView;
import com.jh.jinianri.view.IpView;

import java.util.Calendar;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener , ILoginView ,IpView{

    /**
     * Holds the dialog made by showLoading so that hideLoading can close the same one.
     */
    private Dialog mWeiboDialog;
    private EditText mUsername,mPassword;
    /**
     * Device serial, read at creation and read again whenever login asks for it through
     * onGetPassSerialNumber.
     */
    private String serialNumber;
    /**
     * Points at the most recently created login screen. It is set in onCreate and cleared when
     * that screen is destroyed.
     */
    public static LoginActivity instance = null;

    /*
     *
     * IP presenter
     * */
    private IpPresenter ipPresenter;
    /*
     *
     * LOGIN presenter
     * */
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        instance = this;

        // The permission request comes first; a refusal ends this screen from inside the callback.
        permission();

        /*
        * 获取设备ID
        * */
        serialNumber = UUIDTest.getSerialNumber();

        version();

        initView();

        // Both presenters get this screen as their view, so their results come back through the
        // ILoginView and IpView methods below.
        ipPresenter = new IpPresenter(this);
        loginPresenter = new LoginPresenter(this);
    }
    /*
    * 版本
    * */
    private void version() {
        TextView banben = (TextView) findViewById(R.id.login_tv_banben);
        // getVersionName may throw; catching it here lets the year and device ID lines below still
        // be filled.
        try {
            banben.setText("当前版本：V" + UpdataUtils.getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The year is read from the device clock each time the screen is created.
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        TextView shijian = (TextView) findViewById(R.id.login_tv_shijian);
        shijian.setText("©" + mYear + "   示例公司");

        TextView uuid = (TextView) findViewById(R.id.login_tv_uuid);
        uuid.setText("设备ID：" + UUIDTest.getSerialNumber());
    }

    private void initView() {
        View include = findViewById(R.id.include_login);
        //登录按钮
        Button login = (Button) include.findViewById(R.id.login_btn_login);
        login.setOnClickListener(this);
        //用户名与密码
        mUsername = (EditText) include.findViewById(R.id.login_et_user);
        mPassword = (EditText) include.findViewById(R.id.login_et_password);

        /*
        *
        * 显示用户缓存名
        * */
        mUsername.setText((String)SPUtils.get(this,"name",""));

    }

    private void permission() {
        BaseActivity.requestRunTimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,}, new IPermission() {
            @Override
            public void onGranted() {
                Toast.makeText(LoginActivity.this, "所有权限都可以用", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {

                // Each denied permission gets its own toast and finish() closes the screen, so
                // nobody can log in without both storage permissions.
                for (String permission : deniedPermissions) {
                    Toast.makeText(LoginActivity.this, "被拒绝的权限是" + permission, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_login:

                /*
                 *
                 * 获取IP
                 * */
                ipPresenter.getIp();
                break;
        }
    }

    /*
    * 显示IP网关
    * */
    @Override
    public void showIpSuccessMsg(IpBean ipBean) {

        // Only the first entry of the message list is read.
        String ip_port = ipBean.getMessage().get(0).getIp_port();
        String wechat_gayway = ipBean.getMessage().get(0).getWechat_gayway();

        // The address is stored in MyApp before login() is called, so it is already in place for
        // the login step.
        IpBean.MessageBean ip = new IpBean.MessageBean(ip_port, wechat_gayway);
        MyApp.getInstance().setIpBean(ip);

        /*
        * 跳转请求登录
        * */
        loginPresenter.login();
    }

    /*
    * IP网关失败
    * */
    @Override
    public void showIpFailedMsg(final String msg) {

        // The toast goes through runOnUiThread so it shows on the main thread, whichever thread
        // delivers the failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.ShowMsg(msg, LoginActivity.this);
            }
        });

    }

    /*
    * 获取登录信息-姓名
    * */
    @Override
    public String onGetName() {

        // Trimmed, so " cashier01 " is handed over as "cashier01".
        return mUsername.getText().toString().trim();
    }
    /*
    * 获取登录信息-密码
    * */
    @Override
    public String onGetPassWord() {
        return mPassword.getText().toString().trim();
    }
    /*
    * 获取登录信息-设备序列号
    * */
    @Override
    public String onGetPassSerialNumber() {
        // Reads the serial again instead of reusing the value from onCreate, and updates the field
        // as well.
        serialNumber = UUIDTest.getSerialNumber();
        return serialNumber;
    }
    /*
    * 登录成功
    * */
    @Override
    public void showSuccessMsg(LoginBean.ResultBean loginBean ,String danhao) {

        // Only an e_isretail of exactly "Y" lets the user reach the cashier screen; any other
        // value keeps this screen open and shows a message.
        if (loginBean.getE_isretail().equals("Y")) {

            SPUtils.put(LoginActivity.this,"name",loginBean.getE_name().replace("@corp.example",""));
            MyApp.getInstance().setLoginBean(loginBean);

        /*
        *
        * 跳转到收银界面
        * */
            Intent intent = new Intent(LoginActivity.this, ShouYinActivity.class);
            // Passes the order number from the login result to the cashier screen under the extra
            // key "danhao".
            intent.putExtra("danhao", danhao);
            startActivity(intent);

            // finish() removes the login screen, so Back from the cashier screen does not come
            // back to it.
            finish();
        } else {
            ToastUtils.ShowMsg("当前用户不具备收银权限", this);
        }


    }
    /*
    * 登录失败
    * */
    @Override
    public void showFailedMsg(String msg) {
        ToastUtils.ShowMsg(msg, LoginActivity.this);
    }
    /*
    * 登录加载
    * */
    @Override
    public void showLoading() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
    }
    /*
    * 登录完成
    * */
    @Override
    public void hideLoading() {
        // Closes the dialog that the last showLoading call stored.
        WeiboDialogUtils.closeDialog(mWeiboDialog);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("TAG","--------------------------------LoginActivity 登录界面------------------------------");
        // Logs are uploaded on every pause, not only when the screen closes.
        LogUpload.logUpload();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points at this screen, so destroying an older
        // login screen does not wipe out a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}

/*
 * Starts process-wide services and holds session state for the app. onCreate stores the static
 * context and instance, starts crash reporting and logcat capture, creates the OkHttp helper,
 * installs the custom crash handler and resends earlier reports. Screens read the login and IP
 * beans through getInstance(); VIPActivity, for example, takes its store id from the login bean.
 */
package com.jh.jinianri.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.jh.jinianri.bean.IpBean;
import com.jh.jinianri.bean.LoginBean;
import com.jh.jinianri.config.OkHttpClientUtils;
import com.jh.jinianri.crash.CrashExecptionHandler;
import com.jh.jinianri.crash.LogcatHelper;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApp extends Application {


    /**
     * Null until onCreate assigns it, so getInstance() returns null before the application is
     * created.
     */
    private static MyApp instance =null;
    private IpBean.MessageBean ipBean;
    /**
     * Session data that setLoginBean stores and other screens read through getInstance().
     */
    private LoginBean.ResultBean loginBean;
    public static final String UPDATA_URL = "http://update.example/Mpos/version.xml";
    private OkHttpClientUtils okHttpClientUtils;
    private static Context mContext;
    public static Context getContext() {
        return mContext;
    }

    public static MyApp getInstance(){
        return instance;
    }
    public IpBean.MessageBean getIpBean() {
        return ipBean;
    }

    public void setIpBean(IpBean.MessageBean ipBean) {
        this.ipBean = ipBean;
    }

    public LoginBean.ResultBean getLoginBean() {
        return loginBean;
    }

    public void setLoginBean(LoginBean.ResultBean loginBean) {
        this.loginBean = loginBean;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        LogcatHelper.getInstance(getApplicationContext()).start();
        instance = this;
        initOkHttpClient();
        // The crash handler is initialised before earlier reports are sent.
        CrashExecptionHandler.getInstance().init(this);
        CrashExecptionHandler.getInstance().sendPreviousReportsToServer();
    }

    private void initOkHttpClient() {
        okHttpClientUtils = OkHttpClientUtils.getOkHttpClientUtils(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 分包 ---------------------
        MultiDex.install(base);
    }
}

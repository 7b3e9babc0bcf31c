/*
 * Connects an IpView to an IpModelImp. getIp shows the loading indicator, starts the model's IP
 * request, and passes the listener's success or failure result straight to the view.
 */
package com.jh.jinianri.presenter;

import android.os.Handler;

import com.jh.jinianri.bean.IpBean;
import com.jh.jinianri.model.IpModel;
import com.jh.jinianri.model.IpModelImp;
import com.jh.jinianri.view.IpView;

public class IpPresenter {

    private IpView ipView;
    private final IpModelImp ipModelImp;
    private final Handler handler;

    public IpPresenter(IpView ipView) {
        this.ipView = ipView;
        this.ipModelImp = new IpModelImp();
        handler = new Handler();
    }

    public void getIp() {
        ipView.showLoading();
        //获取IP的请求，从model里直接获取数据
        ipModelImp.ipStart(new IpModel.OnIpListener() {
            @Override
            public void ipSuccess(IpBean ipBean) {
                ipView.showIpSuccessMsg(ipBean);
            }

            @Override
            public void ipFailed(String message) {
                ipView.showIpFailedMsg(message);
                ipView.hideLoading();
            }
        });
    }


}

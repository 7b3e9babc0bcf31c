/*
 * Contract for the IP lookup screen: loading, then a bean or a message.
 */
package com.jh.jinianri.view;

import com.jh.jinianri.bean.IpBean;

/**
 * 获取IP网关的界面
 */
public interface IpView {

    void showLoading();

    void hideLoading();

    void showIpSuccessMsg(IpBean ipBean);

    void showIpFailedMsg(String msg);
}

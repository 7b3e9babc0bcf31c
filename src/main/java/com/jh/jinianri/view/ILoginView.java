/*
 * Contract for the login screen: it supplies name, password and serial text, and shows loading,
 * success or failure.
 */
package com.jh.jinianri.view;

import com.jh.jinianri.bean.LoginBean;

/**
 * 登录界面
 */
public interface ILoginView {

    String onGetName();

    String onGetPassWord();

    String onGetPassSerialNumber();

    void showSuccessMsg(LoginBean.ResultBean loginBean, String danhao);

    void showFailedMsg(String msg);

    void showLoading();

    void hideLoading();
}

/*
 * Contract for a login that reports the result bean with a danHao string, or a failure message.
 */
package com.jh.jinianri.model;

import com.jh.jinianri.bean.LoginBean;

public interface LoginModel {
    void login(String userName, String passWord, String serialNumber, OnLoginListener onLoginListener);

    interface OnLoginListener{
        void loginSuccess(LoginBean.ResultBean messageBean, String danHao);

        void loginFailed(String msg);
    }
}

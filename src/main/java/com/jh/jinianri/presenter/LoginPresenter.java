/*
 * Runs a login through LoginModelImpl, using the name, password and serial number read from an
 * ILoginView, and reports the outcome back to that view. Both listener callbacks post their view
 * updates through a Handler. On each path the view shows the message first and then hides the
 * loading indicator.
 */
package com.jh.jinianri.presenter;

import android.os.Handler;

import com.jh.jinianri.bean.LoginBean;
import com.jh.jinianri.model.LoginModel;
import com.jh.jinianri.model.LoginModelImpl;
import com.jh.jinianri.view.ILoginView;

public class LoginPresenter {

    private final LoginModelImpl loginModel;
    private ILoginView iLoginView;
    private final Handler handler;

    public LoginPresenter(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
        this.loginModel = new LoginModelImpl();
        // A no-argument Handler binds to the Looper of the constructing thread, so the presenter
        // must be built on a thread that has one, such as the main thread.
        handler = new Handler();
    }

    public void login() {

        //登陆的一些请求，从model里直接获取数据
        loginModel.login(iLoginView.onGetName(), iLoginView.onGetPassWord(), iLoginView.onGetPassSerialNumber(), new LoginModel.OnLoginListener() {
            @Override
            public void loginSuccess(final LoginBean.ResultBean loginBean, final String danhao) {
                // Posting moves the view update off the model's callback thread and onto the
                // Handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iLoginView.showSuccessMsg(loginBean, danhao);
                        iLoginView.hideLoading();
                    }
                });
            }

            @Override
            public void loginFailed(final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iLoginView.showFailedMsg(message);
                        iLoginView.hideLoading();
                    }
                });
            }
        });
    }


}

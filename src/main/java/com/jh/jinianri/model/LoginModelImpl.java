/*
 * Performs login as two chained background requests. login builds a URL from the credentials, the
 * serial number and a brand-model string, then fetches and unwraps the reply. It checks both the
 * outer code and the result's e_code before copying the result. getDanHao then requests a danHao
 * for that store on a second thread, and only its success calls loginSuccess. Failures found in a
 * reply or thrown inside the try blocks end in loginFailed, and every callback runs on a worker
 * thread.
 */
package com.jh.jinianri.model;

import android.util.Log;

import com.google.gson.Gson;
import com.jh.jinianri.bean.DanHaoBean;
import com.jh.jinianri.bean.LoginBean;
import com.jh.jinianri.config.Http;
import com.jh.jinianri.config.OkHttpClientUtils;
import com.jh.jinianri.utils.UUIDTest;

import java.io.IOException;

public class LoginModelImpl implements LoginModel {
    @Override
    public void login(String userName, String passWord, String serialNumber, OnLoginListener onLoginListener) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                String deviceBrand = UUIDTest.getDeviceBrand();
                String systemModel = UUIDTest.getSystemModel();
                // Device brand and model are joined with a hyphen, so brand X and model Y are sent
                // as X-Y together with the credentials.
                String login = Http.login(userName, passWord, serialNumber,deviceBrand + "-" + systemModel);
                Log.i("TAG", "设备号: "+UUIDTest.getSerialNumber());
                Log.i("TAG", "登录请求接口: "+login);
                try {
                    String reply = OkHttpClientUtils.getStringFromUrl(login);
                    // As in the other requests, a reply containing code 4068 is fetched exactly
                    // once more, and the second reply is used as it is.
                    if (reply.indexOf("\"code\":4068")!=-1){
                        reply = OkHttpClientUtils.getStringFromUrl(login);
                    }
                    Log.i("TAG", "登录请求接口返回: "+reply);
                    // Strips every null(, then one trailing ), then all backslashes, so the reply
                    // can be parsed as plain JSON.
                    String json = reply.replace("null(", "").replaceAll("\\)$", "").replaceAll("\\\\","");
                    LoginBean bean = new Gson().fromJson(json, LoginBean.class);
                    int code = bean.getCode();
                    if (code == 0){
                        LoginBean.ResultBean resultBean = bean.getResult();
                        // e_code arrives as a string, so a non-numeric value throws
                        // NumberFormatException, which the catch reports as a network error.
                        int e_code = Integer.parseInt(resultBean.getE_code());
                        if (e_code == 0){
                            // The new bean is filled from the response getters, except that the
                            // caller's serialNumber is passed in the position between e_saleno and
                            // e_printip.
                            LoginBean.ResultBean messageBean = new LoginBean.ResultBean(resultBean.getE_store_id(), resultBean.getE_message(),
                                    resultBean.getE_code(), resultBean.getE_name(),
                                    resultBean.getE_storecode(), resultBean.getE_appid(),
                                    resultBean.getE_cusid(), resultBean.getE_appkey(),
                                    resultBean.getE_isret(), resultBean.getE_isretail(),
                                    resultBean.getE_discountlimit(), resultBean.getE_storename(),
                                    resultBean.getE_storeaddress(), resultBean.getE_storephone(),
                                    resultBean.getE_truename(), resultBean.getE_saleno(),
                                    serialNumber, resultBean.getE_printip(),
                                    resultBean.getE_printport(), resultBean.getE_paywayid(),
                                    resultBean.getE_paywayname(), resultBean.getE_usertruename(),
                                    resultBean.getE_wxapp(),resultBean.getE_wechat_customerid());
                            // The danHao request uses the device serial from UUIDTest, not the
                            // serialNumber argument. This login thread ends as soon as the second
                            // thread starts.
                            getDanHao(messageBean.getE_store_id(),UUIDTest.getSerialNumber(),messageBean,onLoginListener);
                        }else {
                            onLoginListener.loginFailed(bean.getResult().getE_message());
                        }
                    }else {
                        // If the reply has no result object, this dereference throws, and the
                        // catch reports the failure as a network error instead of the server
                        // message.
                        onLoginListener.loginFailed(bean.getResult().getE_message());
                    }
                } catch (IOException | RuntimeException e) {
                    onLoginListener.loginFailed("网络出错了");
                }
            }
        }.start();
    }

    /**
     * Fetches the danHao for a store and serial on its own thread. It runs only after a successful
     * login check and is the only place that calls loginSuccess.
     */
    private void getDanHao(int e_store_id, String serialNumber, LoginBean.ResultBean messageBean, OnLoginListener onLoginListener) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String url = Http.danhao(e_store_id, serialNumber);
                    Log.i("TAG", "单号请求接口: " + url);
                    try {
                        String reply = OkHttpClientUtils.getStringFromUrl(url);
                        if (reply.indexOf("\"code\":4068")!=-1){
                            reply = OkHttpClientUtils.getStringFromUrl(url);
                        }
                        String unwrapped = reply.replace("null(", "");
                        unwrapped = unwrapped.replaceAll("\\)$", "");
                        String json  = unwrapped.replaceAll("\\\\","");
                        Log.i("TAG", "单号请求接口返回: "+json);
                            DanHaoBean bean = new Gson().fromJson(json, DanHaoBean.class);
                        int code = bean.getCode();
                        if (code == 0){
                            DanHaoBean.ResultBean result = bean.getResult();
                            // Here e_code is read as an int, unlike the login result, where it is
                            // parsed from a string.
                            int e_code = result.getE_code();
                            if(e_code == 0) {
                                // Success carries the bean built during login together with this
                                // reply's e_docno value.
                                onLoginListener.loginSuccess(messageBean, result.getE_docno());
                            }else {
                                onLoginListener.loginFailed("单号获取失败");
                            }
                        }else {
                            onLoginListener.loginFailed(bean.getResult().getE_message());
                        }
                    } catch (IOException | RuntimeException e) {
                        onLoginListener.loginFailed("网络出错了");
                    }
                }
            }.start();
        }
    }

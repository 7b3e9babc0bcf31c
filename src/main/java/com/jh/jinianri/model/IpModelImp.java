/*
 * Fetches the configured IP endpoint on a new background thread, unwraps the reply into plain
 * JSON, parses it into an IpBean and hands the outcome to the listener. The listener is called on
 * that worker thread, not on the caller's thread.
 */
package com.jh.jinianri.model;

import android.util.Log;

import com.google.gson.Gson;
import com.jh.jinianri.bean.IpBean;
import com.jh.jinianri.config.Ip;
import com.jh.jinianri.config.OkHttpClientUtils;

import java.io.IOException;

public class IpModelImp implements IpModel{
    @Override
    public void ipStart(OnIpListener onIpListener) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                String ips = Ip.ip;
                Log.i("TAG", "ip请求接口: "+ips);
                try {
                    String reply = OkHttpClientUtils.getStringFromUrl(ips);
                    // A reply containing code 4068 triggers exactly one repeat request, and the
                    // second reply is used whatever it holds.
                    if (reply.indexOf("\"code\":4068")!=-1){
                        reply = OkHttpClientUtils.getStringFromUrl(ips);
                    }
                    // Unwrapping example: null({\"code\":0}) loses its null( prefix, then one
                    // trailing parenthesis, then every backslash, leaving {"code":0} for Gson.
                    reply = reply.replace("null(", "");
                    reply = reply.replaceAll("\\)$", "");
                    String json = reply.replaceAll("\\\\","");
                    Log.i("TAG", "ip请求接口返回: "+json);
                    IpBean bean = new Gson().fromJson(json, IpBean.class);
                    int code = bean.getCode();
                    if (code == 0){
                        onIpListener.ipSuccess(bean);
                    }else {
                        onIpListener.ipFailed("ip请求失败");
                    }
                } catch (IOException | RuntimeException e) {
                    onIpListener.ipFailed("网络出错了");
                }
            }
        }.start();
    }
}

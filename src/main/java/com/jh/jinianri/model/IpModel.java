/*
 * Contract for an IP lookup that reports either a parsed IpBean or a failure message.
 */
package com.jh.jinianri.model;

import com.jh.jinianri.bean.IpBean;

public interface IpModel {
    void ipStart(OnIpListener onIpListener);

    interface OnIpListener {
        void ipSuccess(IpBean ipBean);

        void ipFailed(String msg);
    }
}

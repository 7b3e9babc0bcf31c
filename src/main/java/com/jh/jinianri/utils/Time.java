/*
 * Formats the current moment as year-month-day hour:minute:second text.
 */
package com.jh.jinianri.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Time {

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss，支付请求签名用
     */
    public static String time() {
        // Builds a new formatter on each call and uses the device time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}

/*
 * Builds the two query strings a payment request needs from a parameter map: one to sign and one
 * to send. Both sort keys through a TreeMap and leave a trailing ampersand for the caller to
 * strip.
 */
package com.jh.jinianri.wepay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class Signature {

    /**
     * 待签名串：参数按名称排序，去掉空值，拼成 key=value&（末尾带&，调用方去掉）。
     */
    public static String getSignZfb(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            // Null and empty values are skipped here but kept in the sent string below, so the two
            // strings can differ in their keys.
            if (!value.equals("")) {
                sb.append(entry.getKey()).append("=").append(value).append("&");
            }
        }
        return sb.toString();
    }

    /**
     * 发送串：参数（含sign）按名称排序，值按UTF-8做URL编码，拼成 key=value&（末尾带&，调用方去掉）。
     */
    public static String getSignZfb2(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue().toString();
                // Keys are not encoded, and a null value is sent empty. For example, {b=null, a="x
                // y"} gives "a=x+y&b=&".
                sb.append(entry.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}

/*
 * Builds the XML bodies for card-code payment, order query, order reversal and refund. Each
 * builder puts its business fields in a sorted map and hands the map to toXml. toXml adds the
 * merchant fields from the logged-in user and a random nonce. It then signs the sorted non-empty
 * pairs, followed by the key, with an uppercase MD5. The XML elements follow the same sorted
 * order, with sign last.
 */
package com.jh.jinianri.wepay;

import com.jh.jinianri.app.MyApp;
import com.jh.jinianri.bean.LoginBean;

import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付网关的XML请求：appid、mch_id、nonce_str、业务字段和MD5签名。
 */
public class Weixin {

    /**
     * The 62 letters and digits that nonce characters are drawn from.
     */
    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    /**
     * One SecureRandom shared by every nonce.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 刷卡支付（付款码），total_fee 以分为单位
     */
    public static String pay(String auth_code, String total_fee, String out_trade_no, String body, String attach, String spbill_create_ip) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("auth_code", auth_code);
        params.put("total_fee", total_fee);
        params.put("out_trade_no", out_trade_no);
        params.put("body", body);
        params.put("attach", attach);
        params.put("spbill_create_ip", spbill_create_ip);
        return toXml(params);
    }

    /**
     * 查询订单
     */
    public static String chaxun(String out_trade_no) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("out_trade_no", out_trade_no);
        return toXml(params);
    }

    /**
     * 撤销订单
     */
    public static String chexiao(String out_trade_no) {
        // Builds the same fields as chaxun; two calls differ only in their nonce.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("out_trade_no", out_trade_no);
        return toXml(params);
    }

    /**
     * 申请退款，refund_fee 以分为单位
     */
    public static String refund(String out_trade_no, String out_refund_no, int refund_fee) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("out_trade_no", out_trade_no);
        params.put("out_refund_no", out_refund_no);
        // The int is sent as plain text, e.g. 1050 for 10.50 yuan.
        params.put("refund_fee", String.valueOf(refund_fee));
        return toXml(params);
    }

    // 补上商户字段，空值不参与，按字段名排序签名：MD5(k1=v1&k2=v2...&key=密钥) 转大写
    private static String toXml(TreeMap<String, String> params) {
        // Needs a logged-in user; the appid, merchant id and signing key all come from its bean.
        LoginBean.ResultBean loginBean = MyApp.getInstance().getLoginBean();
        params.put("appid", loginBean.getE_appid());
        params.put("mch_id", loginBean.getE_cusid());
        params.put("nonce_str", nonceStr());

        StringBuilder sign = new StringBuilder();
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            // Empty fields drop out of both the signature and the XML, so a null attach sends no
            // attach element.
            if (value == null || value.equals("")) {
                continue;
            }
            sign.append(entry.getKey()).append("=").append(value).append("&");
            xml.append("<").append(entry.getKey()).append(">").append(value)
                    .append("</").append(entry.getKey()).append(">");
        }
        // The key goes after the sorted pairs and never appears in the XML, e.g. "a=1&b=2&key=K"
        // is hashed.
        sign.append("key=").append(loginBean.getE_appkey());
        xml.append("<sign>").append(MD5.MD5Encode(sign.toString()).toUpperCase()).append("</sign></xml>");
        return xml.toString();
    }

    private static String nonceStr() {
        StringBuilder sb = new StringBuilder();
        // 32 characters, each picked independently from the 62.
        for (int i = 0; i < 32; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}

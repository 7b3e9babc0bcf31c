/*
 * Builds the JSON bodies for voucher check and voucher redemption requests. Each builder starts
 * from store(), which fills the account and store fields from the logged-in user. It then adds its
 * own fields. toJson copies every field into the JSON and adds the signature. A login bean must
 * already be set on MyApp.
 */
package com.jh.jinianri.wepay;

import com.jh.jinianri.app.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * 微电汇卡券：校验和核销请求的JSON，signParam 为其余非空字段排序拼接后的MD5（大写）。
 */
public class WeiDHControl {

    /**
     * 卡券校验
     */
    public static String checkcode(String voucherNumber, double totalMoney, String code) throws JSONException {
        TreeMap<String, String> params = store();
        params.put("voucherNumber", voucherNumber);
        // Amounts are written with two decimals in the default locale, e.g. 12.5 becomes "12.50".
        params.put("totalMoney", String.format("%.2f", totalMoney));
        params.put("code", code);
        return toJson(params);
    }

    /**
     * 卡券核销
     */
    public static String verifycode(String voucherNumber, double codeUseAmount) throws JSONException {
        TreeMap<String, String> params = store();
        params.put("voucherNumber", voucherNumber);
        params.put("codeUseAmount", String.format("%.2f", codeUseAmount));
        return toJson(params);
    }

    private static TreeMap<String, String> store() {
        // The same store code fills both requestAccount and storeNumber.
        String storeCode = MyApp.getInstance().getLoginBean().getE_storecode();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("requestAccount", storeCode);
        params.put("storeNumber", storeCode);
        return params;
    }

    private static String toJson(TreeMap<String, String> params) throws JSONException {
        JSONObject json = new JSONObject();
        StringBuilder sign = new StringBuilder();
        // TreeMap iterates keys in order, so the signed text runs code, requestAccount,
        // storeNumber, totalMoney, voucherNumber for a check request.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            json.put(entry.getKey(), value);
            // Null or empty values still go into the JSON but are left out of the signed text. The
            // ampersand goes only between pairs, so there is none at the end.
            if (value != null && !value.equals("")) {
                if (sign.length() > 0) {
                    sign.append("&");
                }
                sign.append(entry.getKey()).append("=").append(value);
            }
        }
        // signParam is added after the loop, so it is not part of its own hash.
        json.put("signParam", MD5.MD5Encode(sign.toString()).toUpperCase());
        return json.toString();
    }
}

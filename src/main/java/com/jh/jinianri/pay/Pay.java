/*
 * Builds signed request strings for two payment flows. pay assembles a payment parameter object
 * whose auth_code is the result argument. It signs that object with a two-stage uppercase MD5
 * keyed by developer ID, user key and timestamp, and returns the wrapping JSON. chaxun and chexiao
 * put an order number into biz_content and pass it to getString. getString builds Alipay gateway
 * parameters for a trade query or cancel, signs them with RSA2 and returns the string that
 * Signature.getSignZfb2 produces from the signed map. Both builders return null when they catch an
 * exception.
 */
package com.jh.jinianri.pay;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alipay.api.AlipayApiException;
import com.alipay.api.internal.util.AlipaySignature;
import com.jh.jinianri.utils.Time;
import com.jh.jinianri.wepay.MD5;
import com.jh.jinianri.wepay.Signature;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Pay {
    /**
     * RSA private key that getString passes to AlipaySignature.rsaSign.
     */
    private static String private_key="YOUR_ALIPAY_PRIVATE_KEY";
    public static String developerID = "YOUR_DEVELOPER_ID";
    public static String userkey = "YOUR_USER_KEY";

    public static String pay(String mDanhao,String result, double mPrice_act,String body){
        String string = null;
        String time = Time.time();
        try {
            JSONObject param = new JSONObject();
            param.put("auth_code", result);
            param.put("body", body);
            param.put("out_trade_no", mDanhao);
            param.put("total_amount", mPrice_act);
            param.put("customer_id", "YOUR_CUSTOMER_ID");
            param.put("store_code", "YOUR_STORE_CODE");
            param.put("operator_id", "operator");
            param.put("pay_way", "ALIPAY");

            // signKey includes the timestamp, so it changes from call to call. The final sign is
            // the uppercase MD5 of signKey followed by the linked parameters.
            String signKey = MD5.MD5Encode(developerID + userkey + time).toUpperCase();
            System.out.println(signKey);
            HashMap<String,String> map = new HashMap<>();

            Iterator<String> keys1 = param.keys();
            while (keys1.hasNext()) {
                String key1 = keys1.next();
                String value1 = param.get(key1).toString();
                // Empty values are left out of the signed string but are still sent inside param.
                if (!value1.equals("")){
                    map.put(key1,value1);
                }

            }
            String linkString = ArraysUtils.createLinkString(map);
            System.out.println(linkString);

            String sign = MD5.MD5Encode(signKey + linkString).toUpperCase();

            JSONObject data = new JSONObject();
            data.put("developer_id", developerID);
            data.put("timestamp", time);
            data.put("sign", sign);
            data.put("param", param);


                string = data.toString();


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null is returned when building the JSON throws.
        return string;
    }

    /**
     * 查询
     */
    public static String chaxun(String danhao){
        // The order number is placed inside biz_content as a JSON string, so 123 gives
        // {"out_trade_no":"123"  }.
        return getString("{\"out_trade_no\":\"" + danhao + "\"  }","alipay.trade.query");
    }

    /**
     * 撤销
     */
    public static String chexiao(String danhao){
        return getString("{\"out_trade_no\":\"" + danhao + "\"  }","alipay.trade.cancel");
    }

    @NonNull
    private static String getString(String bizContent, String method) {
        String string2 = null;
        try {
            String app_id = "YOUR_ALIPAY_APP_ID";
            JSONObject data = new JSONObject();
            data.put("app_id",app_id);
            data.put("method",method);
            data.put("format", "JSON");
            data.put("charset", "utf-8");
            data.put("sign_type", "RSA2");
            String time = Time.time();
            data.put("timestamp",time);
            // version is stored as a number and becomes the string 1.0 in the signing map.
            data.put("version",1.0);
            data.put("biz_content",bizContent);

            // Every value is converted to a string first, so the map holds only strings even
            // though it is typed as Object.
            HashMap<String,Object> hashMap = new HashMap<>();
            Iterator<String> stringIterator = data.keys();
            while (stringIterator.hasNext()){
                String key = stringIterator.next();
                String value = data.get(key).toString();
                hashMap.put(key,value);
            }
            String string = Signature.getSignZfb(hashMap);
            // The last character of the getSignZfb result is dropped before signing, and the same
            // trimming is applied to the final string.
            String substring = string.substring(0, string.length() - 1);
            Log.i("TAG", "params: "+substring);
            // RSA2 gives an SHA256-with-RSA signature over the UTF-8 content, made with
            // private_key.
            String sign = AlipaySignature.rsaSign(substring, private_key,"utf-8","RSA2");
            // sign is added only after signing, so it is left out of the signed content but
            // included in the returned string.
            hashMap.put("sign",sign);
            string2 = Signature.getSignZfb2(hashMap);
            string2 = string2.substring(0, string2.length() - 1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (AlipayApiException e) {
            e.printStackTrace();
        }
        return string2;
    }
}

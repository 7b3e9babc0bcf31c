/*
 * Turns a parameter map into one key=value string in key order.
 */
package com.jh.jinianri.pay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ArraysUtils {

    /**
     * 参数按名称排序，拼成 key1=value1&key2=value2（末尾不带&）
     */
    public static String createLinkString(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Keys sort by String.compareTo, so uppercase comes before lowercase; for example {b=2,
        // a=1} gives a=1&b=2, and an empty map gives an empty string.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (i > 0) {
                sb.append("&");
            }
            // Values are not URL-encoded, and a null value is appended as the text null.
            sb.append(key).append("=").append(params.get(key));
        }
        return sb.toString();
    }
}

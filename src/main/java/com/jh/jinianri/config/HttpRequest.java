package com.jh.jinianri.config;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 表单 POST，经由 OkHttpClientUtils 的客户端
 */
public class HttpRequest {

    private static final MediaType MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Sends the form text as it is and returns the reply body.
     */
    public static String sendPost(String url, String param) throws IOException {
        return OkHttpClientUtils.post(url, RequestBody.create(MEDIA_TYPE_FORM, param));
    }
}

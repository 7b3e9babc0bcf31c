/*
 * Every request goes through post or execute into one lazily created client with a 10 s connect
 * limit and a 30 s read limit. The public helpers differ only in HTTP method and media type: GET,
 * text/xml, and JSON, where postjson and postjson2 send identically. The body is returned whatever
 * the HTTP status, so a 404 or 500 page comes back as an ordinary string for the caller to parse.
 */
package com.jh.jinianri.config;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds the app's one OkHttpClient. The static calls block, so they run on worker threads; each
 * returns the reply body as it came and throws IOException only when the exchange itself fails.
 */
public class OkHttpClientUtils {

    private static final MediaType MEDIA_TYPE_XML = MediaType.parse("text/xml; charset=utf-8");
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClientUtils okHttpClientUtils;
    private final OkHttpClient okHttpClient;

    private OkHttpClientUtils() {
        // The connect limit covers reaching the server; the read limit applies to each wait for
        // data, so a slow reply can stall up to 30 s between bytes before it fails.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 创建唯一的 OkHttpClient；context 只是调用方的入口，客户端不需要它
     */
    public static synchronized OkHttpClientUtils getOkHttpClientUtils(Context context) {
        // Synchronized so two threads arriving first at the same time still build only one client.
        if (okHttpClientUtils == null) {
            okHttpClientUtils = new OkHttpClientUtils();
        }
        return okHttpClientUtils;
    }

    static OkHttpClient getClient() {
        // Null is passed because getOkHttpClientUtils never reads its context.
        return getOkHttpClientUtils(null).okHttpClient;
    }

    /**
     * GET 请求
     */
    public static String getStringFromUrl(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        return execute(request);
    }

    /**
     * POST xml
     */
    public static String postxml(String url, String xml) throws IOException {
        return post(url, RequestBody.create(MEDIA_TYPE_XML, xml));
    }

    /**
     * POST json
     */
    public static String postjson(String url, String json) throws IOException {
        return post(url, RequestBody.create(MEDIA_TYPE_JSON, json));
    }

    /**
     * POST json（支付宝支付服务）
     */
    public static String postjson2(String url, String json) throws IOException {
        return post(url, RequestBody.create(MEDIA_TYPE_JSON, json));
    }

    static String post(String url, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        return execute(request);
    }

    private static String execute(Request request) throws IOException {
        Response response = getClient().newCall(request).execute();
        // string() reads the whole body into memory and closes it; the status code is never looked
        // at.
        return response.body().string();
    }
}

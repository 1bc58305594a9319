/*
 * Sends a RequestBean's params by POST to its apiUrl as a UTF-8 JSON body and parses the reply as
 * one JSON object. The call blocks, so callers run it off the main thread, as CKSDKAdapter's
 * server tasks do.
 */
package com.ck.sdk.utils.net;

import android.content.Context;

import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpPostUtil {
    /**
     * 以 JSON 体 POST 参数, 返回应答的 JSON; 网络或格式错误时返回 null.
     */
    public static JSONObject doHttpPostReturnJsonObject(Context context, RequestBean requestBean) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestBean.getApiUrl()).openConnection();
            // Connecting and each read give up after 10 seconds, which ends up as the null result.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(new JSONObject(requestBean.getParams()).toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws for HTTP error statuses, so a 4xx or 5xx reply also returns
            // null.
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // A body that is not a JSON object, e.g. an array or HTML, throws here and returns
            // null.
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            LogUtil.iT("HttpPostUtil", requestBean.getApiUrl() + " " + e);
            return null;
        }
    }
}

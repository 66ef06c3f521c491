/*
 * Sends form-encoded POST requests on a shared thread pool and delivers the outcome on the main
 * thread. post calls request, which encodes the map, writes the body and reads the whole reply as
 * UTF-8 text. post then parses that text as JSON and picks onSuccess or onFailure by its result
 * field. init only records the channel printed in log lines.
 */
package com.taldatec.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taldatec.abroad.utils.ThreadPoolManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 表单 POST 请求：在线程池中执行，结果回调到主线程
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * Used as both the connect and the read timeout, in milliseconds, so a stalled server fails
     * after 15 seconds at either stage.
     */
    private static final int TIMEOUT = 15000;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Config.Channel mChannel;

    public static void init(Context context, Config.Channel channel) {
        mChannel = channel;
    }

    public static void post(final String url, final Map<String, String> params, final HttpListener listener) {
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject json = new JSONObject(request(url, params));
                    // A reply without a numeric result reads as -1 and is reported as a failure
                    // with that code; a body that is not JSON throws and takes the catch path.
                    final int result = json.optInt("result", -1);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == 1) {
                                listener.onSuccess(json);
                            } else {
                                listener.onFailure(result, json.optString("msg"));
                            }
                        }
                    });
                } catch (final Exception e) {
                    Log.e(TAG, "post " + url + " failed: " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text "null"
                            // instead of passing null on.
                            listener.onFailure(-1, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    private static String request(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        // From {a: "x y", b: null} this builds a=x+y&b=: keys and values are URL-encoded, null
        // values become empty, and pairs follow the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        Log.i(TAG, "post " + url + " channel=" + mChannel);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // A status of 400 or above reads the error stream, so an error body from the server is
            // still parsed; if that stream is null the read throws and post reports -1.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                reply.write(buffer, 0, len);
            }
            in.close();
            return reply.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}

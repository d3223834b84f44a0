/*
 * Makes the SDK's server calls. It builds the shared id and version params, signs them, posts them
 * as a URL-encoded form on one background thread and parses the JSON answer. post runs request on
 * a single-thread executor, so calls go out one at a time in the order posted. The answer, or null
 * on any failure, comes back through runOnUiThread. getCode, isOk, getMsg and getInfo read that
 * answer, and getCode and getMsg accept null.
 */
package com.brimemex.fatigue.util;

import android.app.Activity;

import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the anti-addiction server: a POST form signed with the app key, answered with
 * {"code":0,"msg":"...","isTimerClose":bool,"data":{info}}. The server's base address is the system
 * property fatigue.server, loopback by default.
 */
public class HttpUtil {
    private static final String TAG = HttpUtil.class.getSimpleName();
    public static final String SERVER_PROPERTY = "fatigue.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8090";
    private static final int TIMEOUT = 10 * 1000;
    /**
     * One thread serves all requests, so a slow request holds back the ones queued after it, each
     * bounded by the 10 s connect and read timeouts.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * answer is null when the request failed or the answer was not JSON.
     */
    public interface IAnswerCallback {
        void onAnswer(JsonObject answer);
    }

    /**
     * The ids that every request carries.
     */
    public static Map<String, String> newParams(int appId, int channelId, String userId) {
        // A TreeMap keeps the keys sorted, the same order that sign and the form body use.
        Map<String, String> params = new TreeMap<>();
        params.put("appId", String.valueOf(appId));
        params.put("channelId", String.valueOf(channelId));
        // A null userId stays null in the map. sign then appends the text null, and request
        // encodes the same text through String.valueOf, so signature and body agree.
        params.put("userId", userId);
        return params;
    }

    /**
     * The ids and the game's, this SDK's and the interface's versions.
     */
    public static Map<String, String> newParams(String appVersion, String sdkVersion, int version, int appId, int channelId,
                                                String userId) {
        Map<String, String> params = newParams(appId, channelId, userId);
        params.put("appVersion", appVersion);
        params.put("sdkVersion", sdkVersion);
        params.put("version", String.valueOf(version));
        return params;
    }

    /**
     * Requests off the main thread and answers on the activity's UI thread.
     */
    public static void post(final Activity activity, final String path, final Map<String, String> params, final String appKey,
                            final IAnswerCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // request catches every exception and returns null, so the callback is called
                // exactly once per post, with or without an answer.
                final JsonObject answer = request(path, params, appKey);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAnswer(answer);
                    }
                });
            }
        });
    }

    /**
     * The answer's code, 0 when it went through; -1 when there is no answer.
     */
    public static int getCode(JsonObject answer) {
        // For example, {"code":1} gives 1 and {} gives -1, the same as no answer at all.
        return null != answer && answer.has("code") ? answer.get("code").getAsInt() : -1;
    }

    public static boolean isOk(JsonObject answer) {
        return getCode(answer) == 0;
    }

    /**
     * The message of an answer, or a network fault's when there is no answer.
     */
    public static String getMsg(JsonObject answer) {
        // An answer with no msg key also gets the network message.
        return null != answer && answer.has("msg") ? answer.get("msg").getAsString() : "网络异常，请稍后重试";
    }

    /**
     * Needs a non-null answer, which is why callers read info only after code 0; a missing data
     * key makes Gson return null.
     */
    public static FatigueManageBaseInfo getInfo(JsonObject answer) {
        return JsonUtil.fromJson(answer.get("data"), FatigueManageBaseInfo.class);
    }

    /**
     * MD5 of the params sorted by name as k=v joined with &amp;, followed by the app key.
     */
    public static String sign(Map<String, String> params, String appKey) {
        // For example, params {userId=u, appId=3} with key k sign the text appId=3&userId=uk;
        // values are signed raw, not URL-encoded as in the body.
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + appKey).getBytes(StandardCharsets.UTF_8));
            // %032x pads the 128-bit digest to 32 lowercase hex digits and keeps the leading zeros
            // that BigInteger would drop.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Reached only if the platform has no MD5.
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject request(String path, Map<String, String> params, String appKey) {
        try {
            Map<String, String> form = new TreeMap<>(params);
            // sign gets params, not form, so the sign entry is never part of its own signature.
            // form is a copy, so the caller's map is unchanged across repeated calls.
            form.put("sign", sign(params, appKey));
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            // The property is read on every request, so a change takes effect on the next call.
            // path is appended to the base as it is, so it must start with a slash.
            URL url = new URL(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws on an HTTP error status, so such answers also end as null; a
            // JSON body that is not an object throws in getAsJsonObject and ends the same way.
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (Exception e) {
            // Failures are only logged at debug level, and callers see just the null answer.
            LogUtil.d(TAG, "request " + path + " failed: " + e);
            return null;
        }
    }
}

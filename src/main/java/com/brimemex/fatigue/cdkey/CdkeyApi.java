/*
 * Shows a one-field CDKey dialog and posts the key, with the user's ids and oneToken, to /cdkey.
 * The answer's code and message go first to the caller's callback and then to
 * CertifyUtil.finishInput. finishInput closes the dialog only on code 0, so a refused key leaves
 * the dialog open for another try.
 */
package com.brimemex.fatigue.cdkey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.brimemex.fatigue.cdkey.open.IOpenCdkeyCetifyCallback;
import com.brimemex.fatigue.certify.CertifyUtil;
import com.brimemex.fatigue.util.HttpUtil;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * CDKey实名认证: a key handed out for certification, checked and spent by the anti-addiction server.
 */
public enum CdkeyApi {

    INSTANCE;

    public void showCertifyDialog(final Context context, int appId, int channelId, final String appKey, String userId,
                                  String oneToken, final IOpenCdkeyCetifyCallback callback) {
        // params is built once per dialog and reused by every confirm; each try overwrites the
        // cdkey entry, so a retry never sends an old key.
        final Map<String, String> params = HttpUtil.newParams(appId, channelId, userId);
        params.put("oneToken", oneToken);
        CertifyUtil.showInputDialog(context, "CDKey认证", "请输入CDKey完成实名认证", new String[]{"请输入CDKey"},
                new CertifyUtil.IInputListener() {
                    @Override
                    public void onInput(final AlertDialog dialog, String[] texts) {
                        params.put("cdkey", texts[0]);
                        // The context must be an Activity because the answer is delivered on its
                        // UI thread. A network failure arrives as code -1 with the network
                        // message.
                        HttpUtil.post((Activity) context, "/cdkey", params, appKey, new HttpUtil.IAnswerCallback() {
                            @Override
                            public void onAnswer(JsonObject answer) {
                                int code = HttpUtil.getCode(answer);
                                String msg = HttpUtil.getMsg(answer);
                                callback.openCdkeyCetify(code, msg);
                                CertifyUtil.finishInput(context, dialog, code, msg);
                            }
                        });
                    }
                });
    }
}

/*
 * Builds modal input dialogs and runs the official real-name check through them. showInputDialog
 * makes one single-line field per hint and passes the trimmed texts to a listener only when every
 * field is filled. showCertifyDialog uses it for name and ID number, posts them to /certify and
 * reports the answer to both callbacks. finishInput then dismisses the dialog or toasts the
 * refusal. CdkeyApi reuses showInputDialog and finishInput with its own request.
 */
package com.brimemex.fatigue.certify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brimemex.fatigue.certify.callback.ICertifyCallback;
import com.brimemex.fatigue.certify.open.ISetCertifyIntentCallback;
import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.util.HttpUtil;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 官方实名认证 dialog: name and ID number, checked by the anti-addiction server.
 */
public class CertifyUtil {
    /**
     * Filled fields handed over on confirm; the dialog stays open until the listener dismisses it.
     */
    public interface IInputListener {
        void onInput(AlertDialog dialog, String[] texts);
    }

    /**
     * wmAuthTips becomes the dialog's message. The params map lives across confirms, and each
     * confirm overwrites name and idNumber, so a retry sends only the latest input.
     */
    public static void showCertifyDialog(final Context context, String appVersion, String sdkVersion, int version, int appId,
                                         final String appKey, int channelId, String userId, String oneToken, String wmAuthTips,
                                         final ISetCertifyIntentCallback callback, final ICertifyCallback certifyCallback) {
        final Map<String, String> params = HttpUtil.newParams(appVersion, sdkVersion, version, appId, channelId, userId);
        params.put("oneToken", oneToken);
        showInputDialog(context, "实名认证", wmAuthTips, new String[]{"请输入真实姓名", "请输入身份证号"}, new IInputListener() {
            @Override
            public void onInput(final AlertDialog dialog, String[] texts) {
                params.put("name", texts[0]);
                params.put("idNumber", texts[1]);
                HttpUtil.post((Activity) context, "/certify", params, appKey, new HttpUtil.IAnswerCallback() {
                    @Override
                    public void onAnswer(JsonObject answer) {
                        int code = HttpUtil.getCode(answer);
                        String msg = HttpUtil.getMsg(answer);
                        // Info is parsed only on code 0, because a refusal or a failed request
                        // (code -1 from getCode) may carry no data.
                        FatigueManageBaseInfo info = code == 0 ? HttpUtil.getInfo(answer) : null;
                        // Both callbacks receive every answer, success or not, before the dialog
                        // is closed or the toast is shown.
                        certifyCallback.certifyResult(code, msg, info);
                        callback.setCertifyIntent(code, msg);
                        finishInput(context, dialog, code, msg);
                    }
                });
            }
        });
    }

    /**
     * Closes the dialog on success; a refusal shows its message and the dialog stays for another try.
     */
    public static void finishInput(Context context, AlertDialog dialog, int code, String msg) {
        // For example, code 0 dismisses the dialog. Code -1 from a failed request shows the
        // network message from getMsg, and the user may press confirm again.
        if (code == 0) {
            dialog.dismiss();
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A dialog with one field per hint. An empty field shows a toast and keeps the dialog open.
     */
    public static void showInputDialog(final Context context, String title, String message, final String[] hints,
                                       final IInputListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // fields keeps the order of hints, so texts[i] answers hints[i]; in showCertifyDialog
        // texts[0] is the name and texts[1] the ID number.
        final EditText[] fields = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            fields[i] = new EditText(context);
            fields[i].setHint(hints[i]);
            fields[i].setSingleLine(true);
            layout.addView(fields[i]);
        }
        // Back and outside touches do not cancel the dialog. It ends only through the negative
        // button, which closes it with no callback, or when a listener dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("确认", null)
                .setNegativeButton("取消", null)
                .show();
        // Set after show, so that a click does not close the dialog by itself.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] texts = new String[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    // Values are trimmed, so a field of blanks counts as empty; the first empty
                    // field's hint is toasted and nothing is sent.
                    texts[i] = fields[i].getText().toString().trim();
                    if (TextUtils.isEmpty(texts[i])) {
                        Toast.makeText(context, hints[i], Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The listener takes over the dialog from here and must dismiss it itself.
                listener.onInput(dialog, texts);
            }
        });
    }
}

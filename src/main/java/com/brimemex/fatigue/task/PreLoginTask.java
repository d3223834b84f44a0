/*
 * Posts the user's ids and versions to /preLogin and passes the answer's info and isTimerClose
 * flag to the callback on the activity's UI thread.
 */
package com.brimemex.fatigue.task;

import android.app.Activity;

import com.brimemex.fatigue.open.IPreLoginServerCallback;
import com.brimemex.fatigue.util.HttpUtil;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 预登入请求: fetches the user's info before the role logs in. A failed request answers null info.
 */
public class PreLoginTask {
    /**
     * All four are set once in the constructor, and every execute reuses them.
     */
    private final Activity mActivity;
    private final Map<String, String> mParams;
    private final String mAppKey;
    private final IPreLoginServerCallback mCallback;

    private PreLoginTask(Activity activity, Map<String, String> params, String appKey, IPreLoginServerCallback callback) {
        mActivity = activity;
        mParams = params;
        mAppKey = appKey;
        mCallback = callback;
    }

    public static PreLoginTask newTask(Activity activity, String appVersion, String sdkVersion, int version, int appId, String appKey,
                                       int channelId, String userId, IPreLoginServerCallback callback) {
        // Unlike RoleLoginTask, the params carry no serverId or roleId.
        return new PreLoginTask(activity, HttpUtil.newParams(appVersion, sdkVersion, version, appId, channelId, userId), appKey,
                callback);
    }

    public void execute() {
        HttpUtil.post(mActivity, "/preLogin", mParams, mAppKey, new HttpUtil.IAnswerCallback() {
            @Override
            public void onAnswer(JsonObject answer) {
                // Only code 0 counts as ok, and then the answer must carry data and isTimerClose,
                // because getAsBoolean is called on it directly. Any other code, or no answer at
                // all, gives null and false.
                if (HttpUtil.isOk(answer)) {
                    mCallback.getFatigueManageBaseInfo(HttpUtil.getInfo(answer), answer.get("isTimerClose").getAsBoolean());
                } else {
                    mCallback.getFatigueManageBaseInfo(null, false);
                }
            }
        });
    }
}

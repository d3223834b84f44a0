/*
 * Posts a role's ids to the server and turns the answer into continue or forbid on ITaskCallback,
 * on the activity's UI thread. The params are built once in the constructor: the shared ids and
 * versions plus serverId and roleId. mPath picks the endpoint, /roleLogin from newTask or /heart
 * from HeartTask. When the game is forbidden and the toast flag is on, a long toast shows the
 * reason before the callback runs.
 */
package com.brimemex.fatigue.task;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.brimemex.fatigue.callback.ITaskCallback;
import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.util.HttpUtil;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 角色登录检测: status 1 forbids the game, anything else lets it go on. A failed request lets the game
 * go on with no info, so a network fault blocks no one and the next heartbeat asks again.
 */
public class RoleLoginTask {
    /**
     * Only status 1 forbids; 0 or any other value lets the game continue.
     */
    private static final int CODE_NO_PLAY = 1;
    private final String mPath;
    private final Activity mActivity;
    private final Map<String, String> mParams;
    private final String mAppKey;
    private final boolean mIsHasToast;
    private final ITaskCallback mCallback;

    /**
     * Package-private so that HeartTask can pass its own path.
     */
    RoleLoginTask(String path, Activity activity, String appVersion, String sdkVersion, int version, int appId, String appKey,
                  int channelId, String userId, int serverId, String roleId, boolean isHasToast, ITaskCallback callback) {
        mPath = path;
        mActivity = activity;
        mParams = HttpUtil.newParams(appVersion, sdkVersion, version, appId, channelId, userId);
        mParams.put("serverId", String.valueOf(serverId));
        mParams.put("roleId", roleId);
        mAppKey = appKey;
        mIsHasToast = isHasToast;
        mCallback = callback;
    }

    public static RoleLoginTask newTask(Activity activity, String appVersion, String sdkVersion, int version, int appId, String appKey,
                                        int channelId, String userId, int serverId, String roleId, boolean isHasToast,
                                        ITaskCallback callback) {
        return new RoleLoginTask("/roleLogin", activity, appVersion, sdkVersion, version, appId, appKey, channelId, userId,
                serverId, roleId, isHasToast, callback);
    }

    public void execute() {
        HttpUtil.post(mActivity, mPath, mParams, mAppKey, new HttpUtil.IAnswerCallback() {
            @Override
            public void onAnswer(JsonObject answer) {
                if (!HttpUtil.isOk(answer)) {
                    mCallback.continueGame(null, false);
                    return;
                }
                FatigueManageBaseInfo info = HttpUtil.getInfo(answer);
                // Read before the status test so that both branches get the flag; an ok answer
                // must include isTimerClose.
                boolean isTimerClose = answer.get("isTimerClose").getAsBoolean();
                if (info.getStatus() != CODE_NO_PLAY) {
                    mCallback.continueGame(info, isTimerClose);
                    return;
                }
                if (mIsHasToast) {
                    // breakNotice is used when it is non-empty, otherwise bannedReason; for
                    // example, an empty breakNotice with bannedReason set toasts the reason.
                    String notice = TextUtils.isEmpty(info.getBreakNotice()) ? info.getBannedReason() : info.getBreakNotice();
                    Toast.makeText(mActivity, notice, Toast.LENGTH_LONG).show();
                }
                // The forbid callback always follows the toast step, whether or not a toast was
                // shown.
                mCallback.fobidGame(info, isTimerClose);
            }
        });
    }
}

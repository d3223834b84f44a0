/*
 * Heartbeat request: the same signed check as RoleLoginTask, sent to /heart instead of /roleLogin,
 * with the same handling for continue, forbid and failure.
 */
package com.brimemex.fatigue.task;

import android.app.Activity;

import com.brimemex.fatigue.callback.ITaskCallback;

/**
 * 心跳: the role check asked again on every tick of the timer; execute() may run any number of times.
 */
public class HeartTask extends RoleLoginTask {

    /**
     * Private, so tasks come only from newTask; the parameters go unchanged to RoleLoginTask.
     */
    private HeartTask(Activity activity, String appVersion, String sdkVersion, int version, int appId, String appKey, int channelId,
                      String userId, int serverId, String roleId, boolean isHasToast, ITaskCallback callback) {
        super("/heart", activity, appVersion, sdkVersion, version, appId, appKey, channelId, userId, serverId, roleId, isHasToast,
                callback);
    }

    /**
     * Each execute signs a copy of the params, so the stored map never gains a sign entry and
     * every run sends the same form.
     */
    public static HeartTask newTask(Activity activity, String appVersion, String sdkVersion, int version, int appId, String appKey,
                                    int channelId, String userId, int serverId, String roleId, boolean isHasToast,
                                    ITaskCallback callback) {
        return new HeartTask(activity, appVersion, sdkVersion, version, appId, appKey, channelId, userId, serverId, roleId,
                isHasToast, callback);
    }
}

/*
 * Sends anti-addiction events to DfgaPlatform under one task id: role login and logout, timer open
 * and close, and play-restriction notices. init registers the app once per process, and later
 * calls return early because mHasInit stays true. Every event carries userId, serverId and roleId
 * as strings from roleParams. The timer and notify events add their own fields to that map.
 */
package com.brimemex.fatigue.core;

import android.content.Context;

import com.wanmei.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum singleton for the anti-addiction data-collection events. It shares UserTermDfgaApi's task
 * id, so once this one has been initialised UserTermDfgaApi uploads under it without its own init.
 */
public enum FatigueDfgaApi {

    INSTANCE;

    // 初始化的task id
    private static final int TASK_ID = 12;
    /**
     * Set only after initAppInfo returns, so an init that throws leaves it false and a later call
     * tries again.
     */
    private boolean mHasInit;

    /**
     * Only the first call's appId and channelId take effect.
     */
    public void init(Context context, int appId, int channelId) {
        if (mHasInit) {
            return;
        }
        DfgaPlatform.getInstance().initAppInfo(context, TASK_ID, appId, channelId, FatiguePlatform.SDK_VERSION);
        mHasInit = true;
    }

    /**
     * Lets callers check init before uploading; the upload methods do not check it themselves.
     */
    public boolean isHasInit() {
        return mHasInit;
    }

    // 角色登录
    public void uploadRoleLoginEvent(Context context, String userId, int serverId, String roleId) {
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "roleLogin", roleParams(userId, serverId, roleId));
    }

    // 角色登出
    public void uploadRoleLogoutEvent(Context context, String userId, int serverId, String roleId) {
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "roleLogout", roleParams(userId, serverId, roleId));
    }

    // 开启定时器
    public void uploadTimerOpenEvent(Context context, String userId, int serverId, String roleId, int period) {
        uploadTimerEvent(context, "timerOpen", userId, serverId, roleId, period);
    }

    // 结束定时器
    public void uploadTimerCloseEvent(Context context, String userId, int serverId, String roleId, int period) {
        uploadTimerEvent(context, "timerClose", userId, serverId, roleId, period);
    }

    // 游戏限制通知
    public void uploadNotifyEvent(Context context, String userId, int serverId, String roleId, int bannedType, String bannedReason,
                                  int realUser, int accountType) {
        // Ints go in as decimal strings, so realUser 1 becomes "1"; bannedReason is put in as it
        // is.
        Map<String, String> mapParams = roleParams(userId, serverId, roleId);
        mapParams.put("bannedType", String.valueOf(bannedType));
        mapParams.put("bannedReason", bannedReason);
        mapParams.put("realUser", String.valueOf(realUser));
        mapParams.put("accountType", String.valueOf(accountType));
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "notify", mapParams);
    }

    private void uploadTimerEvent(Context context, String name, String userId, int serverId, String roleId, int period) {
        Map<String, String> mapParams = roleParams(userId, serverId, roleId);
        mapParams.put("period", String.valueOf(period));
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, name, mapParams);
    }

    /**
     * Makes a new map for each event, so fields added by one upload never carry into another.
     */
    private Map<String, String> roleParams(String userId, int serverId, String roleId) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("userId", userId);
        mapParams.put("serverId", String.valueOf(serverId));
        mapParams.put("roleId", roleId);
        return mapParams;
    }
}

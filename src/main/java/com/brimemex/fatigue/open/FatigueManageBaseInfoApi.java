/*
 * Builds pass or reject infos locally, with fixed reason and notice texts, for use where no server
 * answer exists.
 */
package com.brimemex.fatigue.open;

/**
 * Default infos for when no server answer stands behind them.
 */
public enum FatigueManageBaseInfoApi {

    INSTANCE;

    public FatigueManageBaseInfo getPassDefaultFatigueManageBaseInfo(String userId, String appId, String requestIp) {
        return newInfo(userId, appId, requestIp, 0, "允许游戏", "祝您游戏愉快");
    }

    public FatigueManageBaseInfo getRejectDefaultFatigueManageBaseInfo(String userId, String appId, String requestIp) {
        return newInfo(userId, appId, requestIp, 1, "根据防沉迷规定，您当前不能进行游戏", "您已被限制游戏，请注意休息");
    }

    /**
     * appId arrives as a string and goes through Integer.parseInt, so a non-numeric or null appId
     * throws NumberFormatException. Each reason and notice is stored in both its plain field and
     * its m-prefixed field.
     */
    private FatigueManageBaseInfo newInfo(String userId, String appId, String requestIp, int status, String reason, String notice) {
        FatigueManageBaseInfo info = new FatigueManageBaseInfo();
        info.setUserId(userId);
        info.setAppId(Integer.parseInt(appId));
        info.setRequestIp(requestIp);
        info.setStatus(status);
        info.setBannedReason(reason);
        info.setMBannedReason(reason);
        info.setBreakNotice(notice);
        info.setMBreakNotice(notice);
        return info;
    }
}

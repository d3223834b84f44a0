/*
 * Heartbeat outcome, continue or forbid, each given the current anti-addiction info.
 */
package com.brimemex.fatigue.open;

/**
 * 心跳检测防沉迷状态回调
 */
public interface IFatigueCheckCallback {
    void continueGame(FatigueManageBaseInfo info);

    void fobidGame(FatigueManageBaseInfo info);
}

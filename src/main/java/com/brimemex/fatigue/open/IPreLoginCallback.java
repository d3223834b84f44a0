/*
 * Receives the base info once it is fetched; it has no timer flag, unlike IPreLoginServerCallback.
 */
package com.brimemex.fatigue.open;

/**
 * 防沉迷基础信息回调; info is null when none could be had.
 */
public interface IPreLoginCallback {
    void getFatigueManageBaseInfo(FatigueManageBaseInfo info);
}

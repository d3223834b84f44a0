/*
 * PreLoginTask answers here; isTimerClose is false whenever info is null.
 */
package com.brimemex.fatigue.open;

/**
 * The pre-login answer: info is null when the request failed.
 */
public interface IPreLoginServerCallback {
    void getFatigueManageBaseInfo(FatigueManageBaseInfo info, boolean isTimerClose);
}

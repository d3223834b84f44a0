/*
 * RoleLoginTask and HeartTask answer through this: continue or forbid the game, with the server's
 * isTimerClose flag.
 */
package com.brimemex.fatigue.callback;

import com.brimemex.fatigue.open.FatigueManageBaseInfo;

/**
 * Answer of a role check or heartbeat; info is null when the request failed.
 */
public interface ITaskCallback {
    void continueGame(FatigueManageBaseInfo info, boolean isTimerClose);

    void fobidGame(FatigueManageBaseInfo info, boolean isTimerClose);
}

/*
 * Role-check outcome with no info or timer flag attached.
 */
package com.brimemex.fatigue.open;

/**
 * 角色登录检测防沉迷状态回调
 */
public interface IRoleCheckCallback {
    void continueGame();

    void fobidGame();
}

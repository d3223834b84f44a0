/*
 * Result type for CdkeyApi; resultCode -1 means the server gave no answer.
 */
package com.brimemex.fatigue.cdkey.open;

/**
 * CDKey认证结果: 0 when the key certified the user, else the reason.
 */
public interface IOpenCdkeyCetifyCallback {
    void openCdkeyCetify(int resultCode, String message);
}

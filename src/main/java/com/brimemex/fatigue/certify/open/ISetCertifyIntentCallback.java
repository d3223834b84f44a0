/*
 * Both OneChannelUtil and CertifyUtil report here; OneChannelUtil adds -1 and 1.
 */
package com.brimemex.fatigue.certify.open;

/**
 * 设置实名意向结果: 0 when the user is certified, else the reason.
 */
public interface ISetCertifyIntentCallback {
    void setCertifyIntent(int resultCode, String message);
}

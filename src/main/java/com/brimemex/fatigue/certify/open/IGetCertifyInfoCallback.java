/*
 * Filled by OneChannelUtil.getCertificationInfo from the channel SDK's real-name flag.
 */
package com.brimemex.fatigue.certify.open;

/**
 * 实名认证查询结果: 1 certified, 0 not, -1 the channel cannot be asked.
 */
public interface IGetCertifyInfoCallback {
    void getCertifyInfo(int certifyCode, String certifyMessage);
}

/*
 * Called by CertifyUtil.showCertifyDialog for every answer; resultCode -1 means no answer from the
 * server.
 */
package com.brimemex.fatigue.certify.callback;

import com.brimemex.fatigue.open.FatigueManageBaseInfo;

/**
 * Result of the certify dialog: resultCode 0 with the updated info, else the reason and no info.
 */
public interface ICertifyCallback {
    void certifyResult(int resultCode, String errorMsg, FatigueManageBaseInfo info);
}

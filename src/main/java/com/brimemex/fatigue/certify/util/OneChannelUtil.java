/*
 * Reports real-name state from the channel SDK's isRealName flag and does not ask the
 * anti-addiction server. Both methods answer synchronously on the caller's thread.
 */
package com.brimemex.fatigue.certify.util;

import com.brimemex.fatigue.certify.open.IGetCertifyInfoCallback;
import com.brimemex.fatigue.certify.open.ISetCertifyIntentCallback;
import com.wanmei.sdk.core.open.SDKBase;

/**
 * 渠道实名: the real-name state that the channel's login SDK keeps for its account.
 */
public class OneChannelUtil {

    public static void getCertificationInfo(IGetCertifyInfoCallback callback) {
        if (SDKBase.getInstance(null).isRealName()) {
            callback.getCertifyInfo(1, "用户已实名");
        } else {
            callback.getCertifyInfo(0, "用户未实名");
        }
    }

    /**
     * Only channels 7, 8 and 9 certify through their SDK; the user certifies there, not in the game.
     */
    public static void setCertificationIntent(int channelId, ISetCertifyIntentCallback callback) {
        // For example, channelId 8 with a certified user answers 0, while channelId 3 answers -1
        // without asking the SDK.
        if (channelId != 7 && channelId != 8 && channelId != 9) {
            callback.setCertifyIntent(-1, "此渠道不支持实名认证");
        } else if (SDKBase.getInstance(null).isRealName()) {
            callback.setCertifyIntent(0, "用户已实名");
        } else {
            callback.setCertifyIntent(1, "请在渠道账号中完成实名认证");
        }
    }
}

/*
 * Reports user-agreement and privacy-policy dialog events to the DfgaPlatform analytics SDK
 * through one enum singleton. init registers app info under a fixed task id, unless FatigueDfgaApi
 * or this enum has already done so. Each upload method builds a one-entry string map and sends it
 * as a named event under the same task id. None of the upload methods reads the init flag.
 */
package com.brimemex.userterm;

import android.content.Context;

import com.brimemex.fatigue.core.FatigueDfgaApi;
import com.brimemex.fatigue.core.FatiguePlatform;
import com.wanmei.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Map;

public enum UserTermDfgaApi {

    INSTANCE;

    // 初始化的task id
    private static final int TASK_ID = 12;
    /**
     * Becomes true only after initAppInfo returns, so an exception from that call leaves it false
     * and a later init tries again.
     */
    private boolean mHasInit;

    public void init(Context context, int gameId, int channelId) {
        // FatigueDfgaApi 已初始化或本类已初始化时不再重复初始化
        if (FatigueDfgaApi.INSTANCE.isHasInit() || mHasInit) {
            // When the skip is caused by FatigueDfgaApi, mHasInit stays false and every later call
            // skips in the same way.
            return;
        }
        // The version sent with the app info is the SDK version, as in FatigueDfgaApi.init, and does
        // not depend on gameId or channelId.
        DfgaPlatform.getInstance().initAppInfo(context, TASK_ID, gameId, channelId, FatiguePlatform.SDK_VERSION);
        mHasInit = true;
    }

    // 用户协议和隐私政策·展示
    public void uploadOpenUAPPTipsViewEvent(Context context) {
        // Capacity 1 matches the single entry. "result" is always the fixed string "success", so
        // this event marks that the dialog was shown and carries no failure case.
        Map<String, String> mapParams = new HashMap<>(1);
        mapParams.put("result", "success");
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "openUAPPTipsView", mapParams);
    }

    // 子页面展示和失败
    public void uploadOpenUAPPTipsSubpageViewEvent(Context context, String childUrl) {
        Map<String, String> mapParams = new HashMap<>(1);
        // childUrl is stored as given. HashMap accepts a null value, so a null URL reaches
        // uploadEvent unchanged.
        mapParams.put("url", childUrl);
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "openUAPPTipsSubpageView", mapParams);
    }

    public void uploadOpenUAPPTipsSubpageErrorEvent(Context context, String childUrl) {
        Map<String, String> mapParams = new HashMap<>(1);
        mapParams.put("url", childUrl);
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "openUAPPTipsSubpageError", mapParams);
    }

    // 同意
    public void uploadClickUAPPTipsAgreeButtonEvent(Context context, int whichPage) {
        Map<String, String> mapParams = new HashMap<>(1);
        // The map holds only strings, so the page number is sent as its decimal text, for example
        // 2 becomes "2".
        mapParams.put("page", String.valueOf(whichPage));
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "clickUAPPTipsAgreeButton", mapParams);
    }

    // 不同意
    public void uploadClickUAPPTipsDisagreeButtonEvent(Context context, int whichPage) {
        Map<String, String> mapParams = new HashMap<>(1);
        mapParams.put("page", String.valueOf(whichPage));
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "clickUAPPTipsDisagreeButton", mapParams);
    }

    // 二次弹窗用户协议和隐私政策弹窗·展示
    public void uploadOpenSecondUAPPTipsViewEvent(Context context) {
        Map<String, String> mapParams = new HashMap<>(1);
        mapParams.put("result", "success");
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "openSecondUAPPTipsView", mapParams);
    }
}

package com.wanmei.sdk.core.open;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.wanmei.sdk.core.param.OrderParams;

import java.util.UUID;

/**
 * Stand-in for the login/pay channel SDK. Sign-in and billing are not rebuilt: login makes a local
 * account (not real-name certified), and billing always answers unpaid. Lifecycle calls complete at
 * once.
 */
public class SDKBase {
    private static final String TAG = "SDKBase";
    private static SDKBase sInstance;
    private static boolean sPayCancelled = false;
    private SDKInterface.LogoutCallBack mLogoutCallBack;
    private int mAccountCount = 0;

    public static synchronized SDKBase getInstance(Activity activity) {
        if (null == sInstance) {
            sInstance = new SDKBase();
        }
        return sInstance;
    }

    /**
     * For tests only: makes billing answer cancelled (with no message) instead of failed. Nothing
     * makes it pay.
     */
    public static void setPayCancelled(boolean cancelled) {
        sPayCancelled = cancelled;
    }

    public void init(int appId, String appKey, SDKInterface.InitCallBack callBack) {
        Log.i(TAG, "init appId=" + appId);
        callBack.initSucceed("init succeed");
    }

    public void setLogoutCallBack(SDKInterface.LogoutCallBack callBack) {
        mLogoutCallBack = callBack;
    }

    public String getBIName() {
        return "one_standin";
    }

    public void doLogin(SDKInterface.LoginCallBack callBack) {
        String userId = String.valueOf(100000 + ++mAccountCount);
        callBack.succeed(userId, UUID.randomUUID().toString(), "player" + userId, UUID.randomUUID().toString());
    }

    public void doLogout() {
        if (null != mLogoutCallBack) {
            mLogoutCallBack.succeed();
        }
    }

    /**
     * The account's real-name state in the channel: accounts made here are not certified.
     */
    public boolean isRealName() {
        return false;
    }

    public void doPay(OrderParams params, SDKInterface.PayCallBack callBack) {
        Log.i(TAG, "doPay " + params);
        if (sPayCancelled) {
            callBack.cancelled(params.getOrderNum(), "");
        } else {
            callBack.failed(params.getOrderNum(), "billing is not in this build: unpaid");
        }
    }

    /**
     * The game has its own exit view, so the back key is handed to it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, SDKInterface.ExitCallBack callBack) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        callBack.onGameHasExitView();
        return true;
    }

    public void onCreate(SDKInterface.CompleteCallBack callBack) { callBack.onComplete(); }

    public void onStart(SDKInterface.CompleteCallBack callBack) { callBack.onComplete(); }

    public void onPause(SDKInterface.CompleteCallBack callBack) { callBack.onComplete(); }

    public void onResume(SDKInterface.CompleteCallBack callBack) { callBack.onComplete(); }

    public void onRestart(SDKInterface.CompleteCallBack callBack) { callBack.onComplete(); }

    public void onStop(SDKInterface.CompleteCallBack callBack) { callBack.onComplete(); }

    public void onDestroy(SDKInterface.CompleteCallBack callBack) { callBack.onComplete(); }

    public void onAttachedToWindow(SDKInterface.CompleteCallBack callBack) { callBack.onComplete(); }

    public void onNewIntent(Intent intent, SDKInterface.CompleteCallBack callBack) { callBack.onComplete(); }

    public void onActivityResult(int requestCode, int resultCode, Intent data, SDKInterface.CompleteCallBack callBack) {
        callBack.onComplete();
    }
}

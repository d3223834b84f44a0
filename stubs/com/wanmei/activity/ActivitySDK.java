package com.wanmei.activity;

import android.content.Context;
import android.util.Log;

import com.wanmei.activity.callback.ResultCallBack;
import com.wanmei.activity.models.GameUserInfo;

/**
 * Stand-in for the activity (web event page) SDK: keeps its config and the game's user info. The
 * pages themselves are not in this build; onPageMessage hands a page's JSON message to the listener.
 */
public class ActivitySDK {
    private static final String TAG = "ActivitySDK";
    private static final ActivitySDK INSTANCE = new ActivitySDK();
    private ActivityConfig mConfig;
    private GameUserInfo mGameUserInfo;

    public interface OnJsActionListener {
        void onJsAction(String json, ResultCallBack resultCallBack);
    }

    public static ActivitySDK getInstance() {
        return INSTANCE;
    }

    public void init(ActivityConfig config) {
        mConfig = config;
        Log.i(TAG, "init appId=" + config.appId);
    }

    public void setGameUserInfo(Context context, GameUserInfo info) {
        mGameUserInfo = info;
        Log.i(TAG, "setGameUserInfo " + info);
    }

    /**
     * What an open event page does when it sends the game a message.
     */
    public void onPageMessage(String json) {
        mConfig.onJsActionListener.onJsAction(json, new ResultCallBack() {
        });
    }

    public void release() {
        mConfig = null;
        mGameUserInfo = null;
    }
}

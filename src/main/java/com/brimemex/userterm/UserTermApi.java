/*
 * Stores appId, appKey and channelId in the enum singleton; each init call overwrites all three.
 */
package com.brimemex.userterm;

/**
 * Enum singleton that keeps the app's ids for the user-term pages.
 */
public enum UserTermApi {

    INSTANCE;

    private int mAppId;
    private String mAppKey;
    private int mChannelId;

    public void init(int appId, String appKey, int channelId) {
        mAppId = appId;
        mAppKey = appKey;
        mChannelId = channelId;
    }
}

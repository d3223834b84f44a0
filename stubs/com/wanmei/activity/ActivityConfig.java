package com.wanmei.activity;

/**
 * Stand-in for the activity (web event page) SDK's config: the app's sign info and the listener
 * that receives the page's messages.
 */
public class ActivityConfig {
    String appId;
    String appKey;
    ActivitySDK.OnJsActionListener onJsActionListener;

    public static class Builder {
        private final ActivityConfig config = new ActivityConfig();

        public Builder addSignInfo(String appId, String appKey) {
            config.appId = appId;
            config.appKey = appKey;
            return this;
        }

        public Builder setOnJsActionListener(ActivitySDK.OnJsActionListener listener) {
            config.onJsActionListener = listener;
            return this;
        }

        public ActivityConfig build() {
            return config;
        }
    }
}

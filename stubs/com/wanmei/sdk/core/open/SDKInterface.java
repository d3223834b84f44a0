package com.wanmei.sdk.core.open;

/**
 * Stand-in for the login/pay channel SDK's callback interfaces, as the adapter implements them.
 */
public interface SDKInterface {
    interface InitCallBack {
        void initSucceed(String msg);

        void initFailed(String msg);
    }

    interface LogoutCallBack {
        void succeed();

        void failed(String msg);
    }

    interface CompleteCallBack {
        void onComplete();
    }

    interface LoginCallBack {
        void succeed(String userId, String token, String nickname, String pwdToken);

        void cancelled();

        void failed(String msg);
    }

    interface ExitCallBack {
        void onGameHasExitView();

        void onChannelHasExitView();
    }

    interface PayCallBack {
        void succeed(String orderId, String msg);

        void ordered(String orderId, String msg);

        void failed(String orderId, String msg);

        void cancelled(String orderId, String msg);
    }
}

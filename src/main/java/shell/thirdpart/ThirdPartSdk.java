/*
 * Declares what the shell needs from a login/pay SDK adapter. This covers start-up and account
 * calls, payment and role reporting, and customer service. It also covers pass-through of the
 * activity's lifecycle, key events and activity results.
 */
package shell.thirdpart;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Contract for the login/pay SDK adapter that the game shell drives: init, account, pay, role
 * info and the activity lifecycle.
 */
public interface ThirdPartSdk {
    /**
     * The loading view calls this again on each poll while GameContext.SDK_INIT_FAIL is set.
     */
    void initSDK(Activity activity);

    /**
     * The loading view calls this once GameContext.SDK_INIT_SUCCESS is set.
     */
    void login(Activity activity);

    void logout(Activity activity);

    /**
     * @return true when the SDK consumed the key
     */
    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    /**
     * The server is passed as a string id plus a display name, whereas pay takes an int serverId.
     */
    void enterGameSucess(Activity context, String roleId, String roleName, String service, String serverName, int roleLevel, int roleVip);

    /**
     * 充值
     */
    void pay(Activity activity, String productId, String productDec, int price, String roleId, int serverId);

    String getChannelId(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onAttachedToWindow(Activity activity);

    /**
     * rolePower is passed as a string while the level fields are ints.
     */
    void submitUserInfo(Activity activity, int dataType, String roleId, String roleName, String serviceId, String serviceName,
                        int roleLevel, int vipLevel, String rolePower, String partyName);

    /**
     * 客服
     */
    void ShowKF(Activity activity, int roleLevel, int serviceId, String roleId);

    /**
     * @return true when the activity's own onActivityResult should run too
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}

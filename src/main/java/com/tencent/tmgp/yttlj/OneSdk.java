/*
 * Connects the game to the SDKBase channel SDK and to ActivitySDK, and must be started through
 * initSDK before anything else. initSDK starts SDKBase with the app id and key, registers a logout
 * callback, sets ActivitySDK up to handle web-page actions, and records the BI channel name that
 * login and getChannelId read later. login keeps the returned user id and token in static fields,
 * builds a JSON account string and hands it to native code on the GL thread. pay, enterGameSucess
 * and submitUserInfo later read those fields. The GameContext GAME_LOGIN and USER_LOGIN flags
 * carry login state between callbacks, and the lifecycle methods forward to SDKBase with empty
 * completion callbacks.
 */
package com.tencent.tmgp.yttlj;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.wanmei.activity.ActivityConfig;
import com.wanmei.activity.ActivitySDK;
import com.wanmei.activity.callback.ResultCallBack;
import com.wanmei.activity.models.BaseInfo;
import com.wanmei.activity.models.CustomInfo;
import com.wanmei.activity.models.GameUserInfo;
import com.wanmei.sdk.core.open.SDKBase;
import com.wanmei.sdk.core.open.SDKInterface;
import com.wanmei.sdk.core.param.OrderParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import shell.gamelib.GameContext;
import shell.gamelib.GameManager;
import shell.jni.Java2C;
import shell.support.AppUtil;
import shell.support.DialogTipsManager;
import shell.thirdpart.ThirdPartSdk;

public class OneSdk implements ThirdPartSdk {
    private static final String TAG = "yttl_sdk";
    private static final String ONESDK_APPKEY = "YOUR_ONESDK_APPKEY";
    // placeholder OneSDK app id
    private static final int ONESDK_APPID = 0;
    private static String ROLE_ID = "";
    private static String ROLE_NAME = "";
    /**
     * A successful login overwrites this value. Until then, order ids and ActivitySDK user info
     * use the initial value.
     */
    private static String USER_ID = "6";
    /**
     * Stays empty until a login succeeds. It is then sent to ActivitySDK together with USER_ID.
     */
    private static String TOKEN = "";

    @Override
    public void initSDK(Activity activity) {
        SDKBase.getInstance(activity).init(
                ONESDK_APPID,
                ONESDK_APPKEY,
                new SDKInterface.InitCallBack() {
                    @Override
                    public void initSucceed(String msg) {
                        Log.e(TAG, "initSucceed");
                        // Both flags are set, so a later success clears an earlier failure. A
                        // failure sets only SDK_INIT_FAIL and leaves SDK_INIT_SUCCESS as it was.
                        GameContext.SDK_INIT_SUCCESS = true;
                        GameContext.SDK_INIT_FAIL = false;
                    }

                    @Override
                    public void initFailed(String msg) {
                        Log.e(TAG, "initFailed");
                        GameContext.SDK_INIT_FAIL = true;
                    }
                });
        SDKBase.getInstance(activity).setLogoutCallBack(
                new SDKInterface.LogoutCallBack() {

                    @Override
                    public void succeed() {
                        Log.e(TAG, "logoutSucceed");

                        // A logout puts the flags back into the state that login() sets before it
                        // calls doLogin. Native code is then told about the account change on the
                        // GL thread.
                        GameContext.GAME_LOGIN = true;
                        GameContext.USER_LOGIN = false;

                        GameManager.getInstance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Java2C.accountChange();
                            }
                        });
                    }

                    @Override
                    public void failed(String msg) {
                        Log.e(TAG, "logoutFailed");

                        // A failed logout resets the flags the same way but does not notify native
                        // code.
                        GameContext.GAME_LOGIN = true;
                        GameContext.USER_LOGIN = false;
                    }
                });

        // The app id is signed as its decimal string, so an id of 0 becomes "0".
        ActivityConfig activityConfig = new ActivityConfig.Builder()
                .addSignInfo(ONESDK_APPID + "", ONESDK_APPKEY)
                .setOnJsActionListener(new ActivitySDK.OnJsActionListener() {

                    @Override
                    public void onJsAction(String json, ResultCallBack resultCallBack) {
                        Log.d("activitysdk", "onJsAction: " + json);
                        try {
                            BaseInfo baseInfo = new BaseInfo(json);
                            // Only actions whose function name is "custom" are examined, and only
                            // the type "submitCancellationRequestSuccess" triggers anything. An
                            // exception from parsing or from comparing the type is printed by the
                            // catch below, and the action is then dropped.
                            if ("custom".equals(baseInfo.getFuncname())) {
                                CustomInfo customInfo = new CustomInfo(baseInfo);
                                String type = customInfo.getmType();
                                customInfo.getData();
                                Log.e(TAG, "activityConfig===accountChange====1=====" + type);
                                if (type.equals("submitCancellationRequestSuccess")) {
                                    // account cancellation submitted: log out and notify the game
                                    Log.e(TAG, "activityConfig===accountChange===2======");
                                    // The logout goes through this class's logout(), which calls
                                    // doLogout. Native accountChange is then queued on the GL
                                    // thread.
                                    logout(GameContext.CONTEXT);
                                    GameManager.getInstance().runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Java2C.accountChange();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                })
                .build();
        ActivitySDK.getInstance().init(activityConfig);

        SDKBase.getInstance(activity).onCreate(new SDKInterface.CompleteCallBack() {

            @Override
            public void onComplete() {
                Log.e(TAG, "onCreatComplete");
            }
        });

        // The BI name is read after onCreate has been requested. login sends it as pfSub, and
        // getChannelId returns it. Before initSDK reaches this line, both see whatever GameContext
        // held before.
        GameContext.CHANNEL_BI_KEY = SDKBase.getInstance(GameContext.CONTEXT).getBIName();

    }

    @Override
    public void login(final Activity activity) {
        // Before doLogin, the flags mark a game login in progress. Only the succeed callback flips
        // them, so after a cancellation or failure they stay GAME_LOGIN true and USER_LOGIN false.
        GameContext.GAME_LOGIN = true;
        GameContext.USER_LOGIN = false;
        SDKBase.getInstance(activity).doLogin(new SDKInterface.LoginCallBack() {

            @Override
            public void succeed(String userId, String token, String nickname,
                                String pwdToken) {
                GameContext.GAME_LOGIN = false;
                GameContext.USER_LOGIN = true;
                //发起login
                String mac = AppUtil.getMacAddress(GameContext.CONTEXT);
                String abi = AppUtil.getCpuInfo()[0];
                String bi = GameContext.CHANNEL_BI_KEY;
                // TOKEN is stored before the JSON is built, so it is updated even if building the
                // JSON throws. USER_ID is assigned only after every put has succeeded.
                TOKEN = token;

                // The account object holds the keys pf, os, userId, token, pfSub, mac, deviceToken
                // and pl. pf, os and deviceToken have fixed values, and pl comes from
                // GameContext.CHANNEL_SUB.
                JSONObject loginJson = new JSONObject();

                try {
                    loginJson.put("pf", "one");
                    loginJson.put("os", 2);
                    loginJson.put("userId", userId);
                    loginJson.put("token", token);
                    loginJson.put("pfSub", bi);
                    loginJson.put("mac", mac);
                    loginJson.put("deviceToken", "deviceToken");
                    loginJson.put("pl", GameContext.CHANNEL_SUB);
                    // pay, enterGameSucess and submitUserInfo read this assignment through
                    // USER_ID.
                    USER_ID = userId;

                    final String loginInfos = loginJson.toString();
                    // URL encoding is done on GameContext.HANDLER, and the result is handed to
                    // native code only on the GL thread. For example, a string beginning {"pf" is
                    // encoded as %7B%22pf%22.
                    GameContext.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final String accountStr = URLEncoder.encode(loginInfos, "UTF-8");
                                GameManager.getInstance().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The fixed mac string is set before the account string,
                                        // and in the same GL-thread task.
                                        Java2C.setLoginMac("ffffffff#bg");
                                        Java2C.setAccountString(accountStr);
                                    }
                                });
                            } catch (UnsupportedEncodingException e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    });

                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }

            }

            // A cancelled or failed login does nothing, so the flags keep the values set before
            // doLogin.
            @Override
            public void cancelled() {
            }

            @Override
            public void failed(String msg) {
            }

        });
    }


    @Override
    public void logout(Activity activity) {
        SDKBase.getInstance(activity).doLogout();
    }


    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // SDKBase decides whether the back key is consumed. If the game has its own exit view, the
        // game's exit dialog is shown. If the channel has one, the activity held in
        // GameContext.CONTEXT is finished. The activity passed in is not used.
        return SDKBase.getInstance(GameContext.CONTEXT).onKeyDown(keyCode, event,
                new SDKInterface.ExitCallBack() {

                    @Override
                    public void onGameHasExitView() {
                        DialogTipsManager.getInstance().show(DialogTipsManager.DialogEnum.EXIT_GAME, DialogTipsManager.DialogEnum.EXIT_GAME.getMessage());
                    }

                    @Override
                    public void onChannelHasExitView() {
                        GameContext.CONTEXT.finish();
                    }
                });
    }

    @Override
    public void enterGameSucess(Activity context, String roleId, String roleName, String service, String serverName, int roleLevel, int roleVip) {

        // The fixed mac string is set again on entry, and the role is then reported to
        // ActivitySDK. The uid and token are those of the last successful login, and the extend
        // map is empty.
        Java2C.setLoginMac("ffffffff#bg");
        HashMap extendMap = new HashMap();

        ActivitySDK.getInstance().setGameUserInfo(context,
                new GameUserInfo.Builder()
                        .setAppId(ONESDK_APPID + "")
                        .setUid(USER_ID)
                        .setToken(TOKEN)
                        .setServiceId(service)
                        .setServiceName(serverName)
                        .setRoleId(roleId)
                        .setRoleName(roleName)
                        .setRoleLevel("" + roleLevel)
                        .setRoleVip("" + roleVip)
                        .setExtendMap(extendMap)
                        .build());
    }

    /**
     * 充值方法
     */
    @Override
    public void pay(Activity activity, final String productId, String productDec, int price, final String roleId, final int serverId) {
        // The order id is the user id, a hyphen and the current epoch milliseconds. For example,
        // USER_ID "123" at 1000 ms gives "123-1000".
        final String orderId = USER_ID + "-" + System.currentTimeMillis();
        Log.v(TAG, "GAME ORDER ID :" + orderId);
        OrderParams params = new OrderParams();
        setParamValues(activity, orderId, params, productId, productDec, price, roleId, serverId);
        SDKBase.getInstance(activity).doPay(params, new SDKInterface.PayCallBack() {

            // None of the pay callbacks reports back to the game. succeed and ordered only log,
            // while failed and cancelled also show a toast on GameContext.CONTEXT.
            @Override
            public void succeed(String orderId, String msg) {
                Log.v(TAG, "pay succeed");
                Log.v(TAG, "orderId: " + orderId + "\nmsg: " + msg);
            }

            @Override
            public void ordered(String orderId, String msg) {
                Log.v(TAG, "pay ordered");
                Log.v(TAG, "orderId: " + orderId + "\nmsg: " + msg);
            }

            @Override
            public void failed(String orderId, String msg) {
                Log.v(TAG, "pay failed");
                Log.v(TAG, "orderId: " + orderId + "\nmsg: " + msg);
                Toast.makeText(GameContext.CONTEXT, "获取腾讯充值信息失败,请重新进行登陆游戏进行授权。", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void cancelled(String orderId, String msg) {

                // A null or empty cancel message is replaced with a fixed default before it is
                // logged and shown.
                if (msg == null || msg.isEmpty())
                    msg = "支付已取消";
                Log.v(TAG, "pay cancelled");
                Log.v(TAG, "orderId: " + orderId + "\nmsg: " + msg);
                Toast.makeText(GameContext.CONTEXT, msg, Toast.LENGTH_SHORT).show();
            }

        });

    }

    private void setParamValues(Activity activity, final String orderId, OrderParams params, final String productId, String productDec, final int price, final String roleId, final int serverId) {
        params.setOrderNum(orderId);
        params.setRoleId(roleId);
        // No role name reaches this method, so roleId fills both the role id and the role name.
        params.setRoleName(roleId);
        params.setProductId(productId);
        params.setProductName(productDec);
        params.setProductDesc(productDec);
        params.setPrice(price);
        Log.v(TAG, "PRICE :" + price);
        // The server name is the server id as text, so 5 becomes "5".
        params.setServerName(serverId + "");
        params.setCurrencyName("元宝");
        params.setExchangeRate(10);
        String mac = AppUtil.getMacAddress(GameContext.CONTEXT);
        // The ext JSON is built by String.format without escaping, so its values must not contain
        // double quotes or backslashes if ext is to stay valid JSON. orderSn carries the
        // productId, not the order id. For example, productId "p1", roleId "r9" and serverId 5
        // give {"orderSn": "p1", "humanId": "r9", "serverId" : "5", ...}.
        String ext = String.format("{\"orderSn\": \"%s\", \"humanId\": \"%s\", \"serverId\" : \"%s\", \"platform\": \"android\", \"mac\": \"%s\"}", productId, roleId, serverId, mac);
        params.setExt(ext);
        params.setServerId(serverId);
        params.setBalance("0");
        params.setVip("0");
        params.setLv("0");
        params.setPartyName("0");
        params.setCompany("pwrd");
    }

    @Override
    public String getChannelId(Activity activity) {
        // Returns the BI name that initSDK recorded, so the result depends on initSDK having
        // already run.
        return GameContext.CHANNEL_BI_KEY;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SDKBase.getInstance(activity).onActivityResult(requestCode, resultCode, data,
                new SDKInterface.CompleteCallBack() {

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onDestroy(Activity activity) {
        // When SDKBase finishes destroying, GameManager.onDestroy runs again, in addition to the
        // direct call that MainActivity.onDestroy makes after this method.
        SDKBase.getInstance(activity).onDestroy(new SDKInterface.CompleteCallBack() {

            @Override
            public void onComplete() {
                GameManager.getInstance().onDestroy(GameContext.CONTEXT);
            }
        });
        // ActivitySDK is released at once and does not wait for the SDKBase completion callback
        // above.
        ActivitySDK.getInstance().release();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        SDKBase.getInstance(activity).onNewIntent(intent,
                new SDKInterface.CompleteCallBack() {

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Like the other lifecycle forwards here, this passes an empty completion callback, so nothing
     * waits for SDKBase to finish.
     */
    @Override
    public void onPause(Activity activity) {
        SDKBase.getInstance(activity).onPause(new SDKInterface.CompleteCallBack() {

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onRestart(Activity activity) {
        SDKBase.getInstance(activity).onRestart(new SDKInterface.CompleteCallBack() {

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        SDKBase.getInstance(activity).onResume(new SDKInterface.CompleteCallBack() {

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onStart(Activity activity) {
        SDKBase.getInstance(activity).onStart(new SDKInterface.CompleteCallBack() {

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onStop(Activity activity) {
        SDKBase.getInstance(activity).onStop(new SDKInterface.CompleteCallBack() {

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onAttachedToWindow(Activity activity) {
        SDKBase.getInstance(activity).onAttachedToWindow(new SDKInterface.CompleteCallBack() {

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void submitUserInfo(Activity activity, int dataType, String roleId,
                               String roleName, String serviceId, String serviceName,
                               int roleLevel, int vipLevel, String rolePower, String partyName) {
        // dataType, rolePower and partyName are not forwarded. ActivitySDK receives the same
        // fields as in enterGameSucess, with the same empty extend map, but without the mac call.
        HashMap extendMap = new HashMap();

        ActivitySDK.getInstance().setGameUserInfo(activity,
                new GameUserInfo.Builder()
                        .setAppId(ONESDK_APPID + "")
                        .setUid(USER_ID)
                        .setToken(TOKEN)
                        .setServiceId(serviceId)
                        .setServiceName(serviceName)
                        .setRoleId(roleId)
                        .setRoleName(roleName)
                        .setRoleLevel("" + roleLevel)
                        .setRoleVip("" + vipLevel)
                        .setExtendMap(extendMap)
                        .build());
    }

    /**
     * Has no effect; none of its arguments are used.
     */
    @Override
    public void ShowKF(Activity activity, int roleLevel, int serviceId, String roleId) {
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for every request, which keeps MainActivity from calling
        // super.onActivityResult.
        return false;
    }

}

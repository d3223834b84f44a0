/*
 * Hosts the game. onCreate builds the OneSdk channel SDK and a NoAdSdk, publishes the SDK through
 * GameContext, hands both to GameManager and starts the permission request. Only when permissions
 * succeed is the SDK initialised and the loading view advanced, posted on GameContext.HANDLER.
 * Each lifecycle callback calls super, then the SDK, then GameManager, so sdk must be assigned in
 * onCreate before any other callback can use it.
 */
package com.tencent.tmgp.yttlj;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import shell.gamelib.GameContext;
import shell.gamelib.GameManager;
import shell.support.PermissionsManager;
import shell.thirdpart.LiveShow173;
import shell.thirdpart.ThirdPartSdk;

public class MainActivity extends Activity {
    private static final String ONESDK_APPKEY = "YOUR_ONESDK_APPKEY";
    private ThirdPartSdk sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = new OneSdk();
        GameContext.CHANNEL_SUB = "";
        GameContext.SDK = sdk;
        // GameManager receives the channel SDK and an advertising SDK whose methods do nothing.
        GameManager.getInstance().onCreate(MainActivity.this, sdk, new NoAdSdk());
        PermissionsManager.initPermission(MainActivity.this, new PermissionsManager.PermissionCallBack() {
            @Override
            public void success() {
                // Initialisation is posted to GameContext.HANDLER rather than run inside the
                // callback. initSDK returns before the SDK reports its result, which arrives later
                // through the SDK_INIT_SUCCESS and SDK_INIT_FAIL flags, so the loading view
                // advances without waiting for it.
                GameContext.HANDLER.post(new Runnable() {
                    public void run() {
                        GameContext.SDK.initSDK(GameContext.CONTEXT);
                        GameContext.WELCOM_AND_LOADING_VIEW.normalprocess();
                    }
                });
            }
        });
        LiveShow173.setInfoListener();
    }


    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
        GameManager.getInstance().onStart(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
        GameManager.getInstance().onPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
        GameManager.getInstance().onResume(getApplicationContext());
        // PermissionsManager is told about the resume last, after the SDK and GameManager.
        PermissionsManager.onResume(GameContext.CONTEXT);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
        GameManager.getInstance().onRestart(getApplicationContext());

    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
        GameManager.getInstance().onStop(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy(this);
        GameManager.getInstance().onDestroy(getApplicationContext());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        sdk.onAttachedToWindow(this);
        GameManager.getInstance().onAttachedToWindow(getApplicationContext());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key goes to the SDK, and the SDK's return value alone decides whether the
        // event is consumed. Every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return sdk.onKeyDown(this, keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GameManager.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult runs only when handleActivityResult returns true. OneSdk returns
        // false for every request, so with that SDK only the forward on the next line runs, and it
        // runs in every case.
        if (sdk.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        GameManager.getInstance().onConfigurationChanged(configuration);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed on to PermissionsManager, which holds the callback registered by
        // initPermission in onCreate.
        PermissionsManager.onRequestPermissionsResult(MainActivity.this, requestCode, permissions, grantResults);
    }
}

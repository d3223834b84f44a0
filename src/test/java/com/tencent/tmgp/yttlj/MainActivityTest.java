/*
 * Drives MainActivity under Robolectric through the shell's static GameContext, covering
 * permissions, SDK init and login, engine calls, pay, role reporting, page messages, the back key
 * and the lifecycle. Engine calls show up as "Java2C" log lines ending in " on GLThread", so tests
 * first drain the GL thread with a latch task. GameContext flags outlive each activity, which is
 * why they are reset before every test.
 */
package com.tencent.tmgp.yttlj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.wanmei.activity.ActivitySDK;
import com.wanmei.sdk.core.open.SDKBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import shell.gamelib.GameContext;
import shell.gamelib.GameManager;
import shell.support.DialogTipsManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PERMISSION = Manifest.permission.READ_PHONE_STATE;

    @Before
    public void resetFlags() {
        // Without this reset, a previous test's init or login would make the next test's checks
        // pass.
        GameContext.SDK_INIT_SUCCESS = false;
        GameContext.SDK_INIT_FAIL = false;
        GameContext.GAME_LOGIN = false;
        GameContext.USER_LOGIN = false;
    }

    private static ActivityController<MainActivity> start(boolean granted) {
        if (granted) {
            // Granting before setup lets start-up find the permission and go straight to SDK init;
            // otherwise the activity requests it and waits.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Waits until the GL thread has run what was queued on it so far.
     */
    private static boolean idleGLThread() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The latch task runs after what was queued before it; false means it did not run within
        // two seconds, as after destroy.
        GameManager.getInstance().runOnGLThread(done::countDown);
        return done.await(2, TimeUnit.SECONDS);
    }

    private static List<String> engineCalls() throws InterruptedException {
        assertTrue(idleGLThread());
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Java2C")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /**
     * The login JSON that reached the engine last.
     */
    private static JSONObject loginJson() throws Exception {
        List<String> calls = engineCalls();
        // The last engine call must be setAccountString, with the URL-encoded login JSON between
        // its parentheses.
        String call = calls.get(calls.size() - 1);
        assertTrue(call, call.startsWith("setAccountString(") && call.endsWith(") on GLThread"));
        String encoded = call.substring("setAccountString(".length(), call.length() - ") on GLThread".length());
        return new JSONObject(URLDecoder.decode(encoded, "UTF-8"));
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void startWithPermissionInitsSdkHidesLoadingAndLogsIn() throws Exception {
        MainActivity activity = start(true).get();

        assertSame(activity, GameContext.CONTEXT);
        assertTrue(GameContext.SDK_INIT_SUCCESS);
        assertEquals(View.GONE, GameContext.WELCOM_AND_LOADING_VIEW.getVisibility());
        // With the permission granted, start-up inits, hides the loading view and logs in; the
        // first engine call is setLoginMac and the last carries pf and pfSub.
        assertEquals("one_standin", GameContext.SDK.getChannelId(activity));
        assertTrue(GameContext.USER_LOGIN);
        assertFalse(GameContext.GAME_LOGIN);
        List<String> calls = engineCalls();
        assertEquals("setLoginMac(ffffffff#bg) on GLThread", calls.get(0));
        JSONObject login = loginJson();
        assertEquals("one", login.getString("pf"));
        assertEquals("one_standin", login.getString("pfSub"));
        assertFalse(login.getString("userId").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("LiveShow173").isEmpty());
    }

    @Test
    public void permissionGrantedOnRequestGoesOn() throws Exception {
        MainActivity activity = start(false).get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // Calls the activity's handler with the code it requested, as the system would after a
        // grant.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameContext.SDK_INIT_SUCCESS);
        assertEquals("one", loginJson().getString("pf"));
    }

    @Test
    public void deniedPermissionShowsSettingsTipAndResumeGoesOnOnceGranted() throws Exception {
        ActivityController<MainActivity> controller = start(false);
        MainActivity activity = controller.get();
        assertEquals(PERMISSION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(GameContext.SDK_INIT_SUCCESS);

        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        // Consumes the permission request, so the next started activity is the settings page.
        shadowOf(activity).getNextStartedActivity(); // the permission request itself
        click(tip, AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + BuildConfig.APPLICATION_ID, settings.getDataString());

        // Back without granting: the tip again.
        controller.pause().resume();
        assertTrue(tip.isShowing());
        assertFalse(GameContext.SDK_INIT_SUCCESS);

        // Leaves for the settings page again; with the permission granted by then, the next resume
        // goes on to init and login.
        click(tip, AlertDialog.BUTTON_POSITIVE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameContext.SDK_INIT_SUCCESS);
        assertEquals("one", loginJson().getString("pf"));
    }

    @Test
    public void loadingViewWaitsForInitAndRetriesAfterFailure() throws Exception {
        start(false);
        View loading = GameContext.WELCOM_AND_LOADING_VIEW;
        // Without success, the view still shows after two seconds with no login. Setting the fail
        // flag makes the next poll init again, after which the flag is clear, the view is hidden
        // and the user is logged in.
        GameContext.WELCOM_AND_LOADING_VIEW.normalprocess();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertFalse(GameContext.USER_LOGIN);

        GameContext.SDK_INIT_FAIL = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(GameContext.SDK_INIT_FAIL);
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(GameContext.USER_LOGIN);
    }

    @Test
    public void logoutQueuesAccountChangeOnGLThread() throws Exception {
        MainActivity activity = start(true).get();
        engineCalls();
        ShadowLog.clear();

        // Logout sets GAME_LOGIN, clears USER_LOGIN and queues exactly one accountChange on the GL
        // thread.
        GameContext.SDK.logout(activity);
        assertTrue(GameContext.GAME_LOGIN);
        assertFalse(GameContext.USER_LOGIN);
        assertEquals(List.of("accountChange() on GLThread"), engineCalls());
    }

    @Test
    public void payAnswersUnpaidOrCancelledWithToasts() {
        MainActivity activity = start(true).get();
        GameContext.SDK.pay(activity, "gold_60", "60元宝", 6, "role1", 3);
        assertTrue(lastLog("SDKBase").contains("roleId=role1"));
        // With no payment info the toast reports failure; with cancellation forced it reports
        // cancellation. The flag is reset in finally so other tests pay normally.
        assertEquals("获取腾讯充值信息失败,请重新进行登陆游戏进行授权。", ShadowToast.getTextOfLatestToast());

        SDKBase.setPayCancelled(true);
        try {
            GameContext.SDK.pay(activity, "gold_60", "60元宝", 6, "role1", 3);
        } finally {
            SDKBase.setPayCancelled(false);
        }
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enterGameAndUserInfoCarryTheLoggedInAccount() throws Exception {
        MainActivity activity = start(true).get();
        JSONObject login = loginJson();
        // Both role calls are expected to log this account string, built from the login JSON,
        // before the role data.
        String account = "uid=" + login.getString("userId") + ", token=" + login.getString("token");

        GameContext.SDK.enterGameSucess(activity, "r1", "hero", "s1", "server 1", 10, 2);
        assertTrue(lastLog("ActivitySDK"), lastLog("ActivitySDK").contains(account + ", serviceId=s1"));
        GameContext.SDK.submitUserInfo(activity, 1, "r2", "hero2", "s1", "server 1", 11, 3, "999", "party");
        assertTrue(lastLog("ActivitySDK"), lastLog("ActivitySDK").contains(account + ", serviceId=s1, serviceName=server 1, roleId=r2"));
    }

    @Test
    public void accountCancellationMessageLogsOutAndOtherMessagesOnlyLog() throws Exception {
        start(true);
        engineCalls();
        ShadowLog.clear();

        // Another type, a missing type or a non-JSON message is only logged and leaves the login
        // untouched.
        ActivitySDK.getInstance().onPageMessage("{\"funcname\":\"custom\",\"param\":{\"type\":\"shareSuccess\",\"data\":{}}}");
        ActivitySDK.getInstance().onPageMessage("{\"funcname\":\"custom\",\"param\":{\"data\":{}}}");
        ActivitySDK.getInstance().onPageMessage("not json");
        assertTrue(GameContext.USER_LOGIN);
        assertEquals(List.of(), engineCalls());

        ActivitySDK.getInstance().onPageMessage(
                "{\"funcname\":\"custom\",\"param\":{\"type\":\"submitCancellationRequestSuccess\",\"data\":{}}}");
        assertFalse(GameContext.USER_LOGIN);
        // The cancellation message clears USER_LOGIN and is expected to produce two accountChange
        // calls.
        assertEquals(List.of("accountChange() on GLThread", "accountChange() on GLThread"), engineCalls());
    }

    @Test
    public void backKeyShowsExitDialogWhoseConfirmEndsTheActivity() {
        MainActivity activity = start(true).get();
        // Other keys are not consumed; the back key is consumed and opens the EXIT_GAME dialog.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(DialogTipsManager.DialogEnum.EXIT_GAME.getMessage(), shadowOf(exit).getMessage());
        click(exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleKeepsActivityOnConfigChangeGoesFullScreenAndStopsGLThread() throws Exception {
        ActivityController<MainActivity> controller = start(true);
        MainActivity activity = controller.get();
        activity.onWindowFocusChanged(true);
        // Gaining window focus sets the fullscreen flag.
        assertNotEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Getting the same instance back means the orientation change did not recreate the
        // activity.
        assertSame(activity, controller.configurationChange(landscape).get());

        controller.pause().stop().destroy();
        // After destroy the GL thread no longer runs queued work, so the latch times out.
        assertFalse(idleGLThread());
    }
}

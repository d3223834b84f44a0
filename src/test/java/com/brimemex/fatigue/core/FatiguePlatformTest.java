/*
 * Runs FatiguePlatform as a game would, under Robolectric, against a local FatigueServer on a free
 * loopback port whose address reaches HttpUtil through a system property. Each test builds a fresh
 * activity and platform. Answers land in mChecks or AtomicReferences, and the helpers pump the
 * main looper until they arrive, because answers come back asynchronously. Data-collection events
 * are checked through the "DfgaPlatform" log tag, and dialogs are driven by filling their EditText
 * fields and pressing the positive button.
 */
package com.brimemex.fatigue.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.open.IFatigueCheckCallback;
import com.brimemex.fatigue.open.IRoleCheckCallback;
import com.brimemex.fatigue.server.FatigueServer;
import com.brimemex.fatigue.util.HttpUtil;
import com.brimemex.userterm.UserTermDfgaApi;
import com.brimemex.userterm.UserTermTemplate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * FatiguePlatform as a game calls it, against the anti-addiction server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class FatiguePlatformTest {
    /**
     * Must match the key the server is started with; the failure test uses a different key to make
     * requests fail.
     */
    private static final String APP_KEY = "test-app-key";
    private static final int APP_ID = 1001;
    private static final int CHANNEL_ID = 5;
    /**
     * The certification test expects ADULT_ID to certify as an adult with gender 1 and MINOR_ID as
     * a minor with gender 2.
     */
    private static final String ADULT_ID = "110101199003071233";
    private static final String MINOR_ID = "110101201503070026";
    private static FatigueServer sServer;
    private Activity mActivity;
    private FatiguePlatform mPlatform;
    /**
     * Records heartbeat and channel answers from the init callback as "continue" or "forbid
     * <bannedType>"; minutesPass clears it.
     */
    private final List<String> mChecks = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which getPort reads back; "CDKEY-1" is the key
        // the CDKEY test redeems.
        sServer = new FatigueServer(0, APP_KEY, "CDKEY-1");
        // Set before any platform exists, so every request in this class goes to the loopback
        // server.
        System.setProperty(HttpUtil.SERVER_PROPERTY, "http://127.0.0.1:" + sServer.getPort());
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Before
    public void init() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        initPlatform(new FatiguePlatform(), APP_KEY);
    }

    /**
     * Also used on an existing platform to init it again, which the guest test needs to get past
     * the cached answer.
     */
    private void initPlatform(FatiguePlatform platform, String appKey) {
        mPlatform = platform;
        mPlatform.init(mActivity, "1.0.0", APP_ID, appKey, CHANNEL_ID, true, new IFatigueCheckCallback() {
            @Override
            public void continueGame(FatigueManageBaseInfo info) {
                mChecks.add("continue");
            }

            @Override
            public void fobidGame(FatigueManageBaseInfo info) {
                mChecks.add("forbid " + info.getBannedType());
            }
        });
    }

    /**
     * Lets the main looper run until the answer has come back from the server.
     */
    private static <T> T await(Supplier<T> answer) {
        // Five-second wall-clock limit; the looper is idled on each round so callbacks posted to
        // the main thread are delivered.
        long end = System.currentTimeMillis() + 5000;
        while (null == answer.get()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Yielding lets the server and request threads make progress between idles.
            Thread.yield();
        }
        return answer.get();
    }

    /**
     * @return the info, with whether it came at once (from the cache)
     */
    private FatigueManageBaseInfo preLogin(String userId, boolean cached) {
        AtomicReference<FatigueManageBaseInfo> info = new AtomicReference<>();
        mPlatform.beforeRoleLogin(mActivity, userId, info::set);
        // A cached answer is delivered inside beforeRoleLogin itself, so checking right after the
        // call tells cache from server. For example, the second "u-pre" call must already have set
        // info.
        assertEquals(cached, null != info.get());
        return await(info::get);
    }

    private String roleCheck(String userId, String roleId) {
        final AtomicReference<String> result = new AtomicReference<>();
        mPlatform.afterRoleLogin(mActivity, userId, 1, roleId, new IRoleCheckCallback() {
            @Override
            public void continueGame() {
                result.set("continue");
            }

            @Override
            public void fobidGame() {
                result.set("forbid");
            }
        });
        return await(result::get);
    }

    /**
     * Lets the given minutes pass, five at a time, and returns the heartbeat answers they brought;
     * with ticks expected, waits for each one's answer.
     */
    private List<String> minutesPass(int minutes, boolean ticks) {
        mChecks.clear();
        // Only whole five-minute steps count, so 12 minutes gives two steps; idleFor advances the
        // looper clock, which fires the heartbeat timer.
        for (int i = 0; i < minutes / 5; i++) {
            int before = mChecks.size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            // With ticks expected, each step waits up to 5 s for its answer; without, a 200 ms
            // window only catches an unexpected answer.
            long end = System.currentTimeMillis() + (ticks ? 5000 : 200);
            while (mChecks.size() == before && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
        }
        // Returns a copy, so a later clear does not change the list the test asserts on.
        return new ArrayList<>(mChecks);
    }

    /**
     * Whether one data-collection log holds all the given parts.
     */
    private static boolean logged(String... parts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DfgaPlatform")) {
            boolean all = true;
            for (String part : parts) {
                // All parts must appear in the same log line; for example, "roleLogout" and
                // "roleId=first-role" in two different lines do not match.
                all &= item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the latest dialog's fields and confirms it; returns the dialog.
     */
    private static AlertDialog fillDialog(String... texts) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> fields = new ArrayList<>();
        // Fields are collected depth-first in view order, so texts map onto fields in layout
        // order, such as name then ID number for certification.
        findFields(dialog.getWindow().getDecorView(), fields);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
        // A positive click does not always dismiss the dialog; tests read isShowing to tell
        // whether the input was refused.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private static void findFields(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findFields(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /**
     * Official certification through the dialog, as a user fills it; returns the codes of the
     * certify result.
     */
    private int certify(String userId, String name, String idNumber) {
        AtomicReference<Integer> code = new AtomicReference<>();
        // Remembers the previous dialog so the wait below ends only once setCertifyIntent has
        // shown a new one; the empty string only serves as a non-null marker.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        mPlatform.setCertifyIntent(mActivity, userId, CHANNEL_ID, "one-token", (resultCode, message) -> code.set(resultCode));
        await(() -> before == ShadowAlertDialog.getLatestAlertDialog() ? null : "");
        fillDialog(name, idNumber);
        return await(code::get);
    }

    @Test
    public void preLoginAsksServerThenUsesCacheForSameUser() {
        // A first pre-login for a user goes to the server, which reports the loopback IP, category
        // 2 and status 0.
        FatigueManageBaseInfo info = preLogin("u-pre", false);
        assertEquals("u-pre", info.getUserId());
        assertEquals("127.0.0.1", info.getRequestIp());
        assertEquals(2, info.getRealNameAuthCategory());
        assertEquals(0, info.getStatus());

        // The same user is now answered from the cache with an equal object, while another user
        // goes to the server again.
        assertEquals(info, preLogin("u-pre", true));
        assertEquals("u-other", preLogin("u-other", false).getUserId());
    }

    @Test
    public void guestPlaysWithHeartbeatUntilLimitThenIsAskedToCertify() {
        preLogin("u-guest", false);
        assertEquals("continue", roleCheck("u-guest", "r1"));
        assertTrue(logged("timerOpen"));

        // Twelve five-minute ticks: eleven continue, and the twelfth, at 60 minutes, forbids with
        // banned type 5.
        assertEquals(List.of("continue", "continue", "continue", "continue", "continue", "continue", "continue",
                "continue", "continue", "continue", "continue", "forbid 5"), minutesPass(60, true));
        assertEquals("游客体验时间已结束，请完成实名认证后继续游戏", ShadowToast.getTextOfLatestToast());

        // The cached info now carries status 1.
        assertEquals(1, preLogin("u-guest", true).getStatus());
        // Refused as a guest at pre-login: the cache is not used until an answer lets the user play.
        initPlatform(mPlatform, APP_KEY);
        // After init again, the server refuses at pre-login with type 5, and a second pre-login
        // still goes to the server because the refusal is not cached.
        assertEquals(5, preLogin("u-guest", false).getBannedType());
        preLogin("u-guest", false);
    }

    @Test
    public void heartbeatStopsOnStopAndLogoutAndRestartsOnStart() {
        assertEquals("continue", roleCheck("u-heart", "r1"));
        // onStop closes the timer, so ten minutes pass with no heartbeat.
        mPlatform.onStop();
        assertTrue(logged("timerClose"));
        assertEquals(List.of(), minutesPass(10, false));

        mPlatform.onStart();
        // After onStart, ten minutes bring two heartbeats again.
        assertEquals(List.of("continue", "continue"), minutesPass(10, true));

        mPlatform.afterRoleLogout();
        assertTrue(logged("roleLogout"));
        assertEquals(List.of(), minutesPass(10, false));
    }

    @Test
    public void secondRoleLoginLogsTheFirstRoleOut() {
        roleCheck("u-two", "first-role");
        ShadowLog.clear();
        // A second role login for the same user first logs the earlier role out, then logs the new
        // one in.
        roleCheck("u-two", "second-role");
        assertTrue(logged("roleLogout", "roleId=first-role"));
        assertTrue(logged("roleLogin", "roleId=second-role"));
    }

    @Test
    public void failedRequestLetsTheGameGoOnAndHeartbeatAsksAgain() {
        // The wrong key makes the server requests fail; the answer still arrives but has no user
        // id, and the role check still continues and opens the timer.
        initPlatform(new FatiguePlatform(), "wrong-key");
        AtomicReference<FatigueManageBaseInfo> answered = new AtomicReference<>();
        mPlatform.beforeRoleLogin(mActivity, "u-fail", answered::set);
        assertNull(await(answered::get).getUserId());

        assertEquals("continue", roleCheck("u-fail", "r1"));
        assertTrue(logged("timerOpen"));
    }

    @Test
    public void baseInfoBeforeInitAndAfterClear() {
        // A platform that was never initialised already has interval 5 and no user.
        assertEquals(5, new FatiguePlatform().getFatigueManageBaseInfo().getHeartbeatInterval());
        assertNull(new FatiguePlatform().getFatigueManageBaseInfo().getUserId());

        roleCheck("u-clear", "r1");
        // Clearing keeps the user id but resets IP and status, stops the heartbeat, and sends the
        // next pre-login to the server.
        mPlatform.clearFatigueManageBaseInfo();
        FatigueManageBaseInfo info = mPlatform.getFatigueManageBaseInfo();
        assertEquals("u-clear", info.getUserId());
        assertEquals("0.0.0.0", info.getRequestIp());
        assertEquals(0, info.getStatus());
        assertEquals(List.of(), minutesPass(10, false));
        preLogin("u-clear", false);
    }

    @Test
    public void channelFatigueRejectsWithNotifyEventOrPasses() {
        roleCheck("u-channel", "r1");
        mPlatform.afterRoleLogout();
        // A first argument of 1 forbids with type 3, sets status 1 and a non-empty reason, and
        // logs a notify event for r1 even after logout. A first argument of 0 continues and takes
        // the given text as the reason.
        mPlatform.channelFatigue(1, 3, "", "");
        assertEquals(List.of("forbid 3"), mChecks);
        assertEquals(1, mPlatform.getFatigueManageBaseInfo().getStatus());
        assertFalse(mPlatform.getFatigueManageBaseInfo().getBannedReason().isEmpty());
        assertTrue(logged("notify", "roleId=r1"));

        mPlatform.channelFatigue(0, 0, "通过", "");
        assertEquals(List.of("forbid 3", "continue"), mChecks);
        assertEquals("通过", mPlatform.getFatigueManageBaseInfo().getBannedReason());
    }

    @Test
    public void officialCertificationRefusesBadIdAndRoleCheckFollowsAge() {
        // This ID differs from ADULT_ID only in its last character and is refused with code 2,
        // leaving realUser at 0.
        assertEquals(2, certify("u-adult", "张三", "110101199003071234"));
        assertEquals(0, mPlatform.getFatigueManageBaseInfo().getRealUser());
        // An empty name leaves the dialog open.
        AlertDialog dialog = fillDialog("", ADULT_ID);
        assertTrue(dialog.isShowing());

        // A valid adult gives code 0 and then realUser 1, civic type 1, gender 1 and an age of at
        // least 36; getCertifyInfo then answers 1 at once.
        assertEquals(0, certify("u-adult", "张三", ADULT_ID));
        FatigueManageBaseInfo info = mPlatform.getFatigueManageBaseInfo();
        assertEquals(1, info.getRealUser());
        assertEquals(1, info.getCivicType());
        assertEquals(1, info.getGender());
        assertTrue(info.getAge() >= 36);
        AtomicReference<Integer> certifyCode = new AtomicReference<>();
        mPlatform.getCertifyInfo(mActivity, "u-adult", CHANNEL_ID, (code, message) -> certifyCode.set(code));
        assertEquals(1, (int) certifyCode.get());

        // A certified adult continues without a heartbeat, so no timerOpen event is logged.
        assertEquals("continue", roleCheck("u-adult", "r1"));
        assertFalse(logged("timerOpen"));

        mPlatform.afterRoleLogout();
        assertEquals(0, certify("u-minor", "李四", MINOR_ID));
        assertEquals(2, mPlatform.getFatigueManageBaseInfo().getGender());
        // The minor's role check is forbidden.
        assertEquals("forbid", roleCheck("u-minor", "r2"));
    }

    @Test
    public void certifyInfoAndIntentGoToTheChannelWithoutOfficialInfo() {
        AtomicReference<Integer> code = new AtomicReference<>();
        mPlatform.getCertifyInfo(mActivity, "u-info", CHANNEL_ID, (certifyCode, message) -> code.set(certifyCode));
        // A user who has not certified gets 0 from the server.
        assertEquals(0, (int) await(code::get));

        mPlatform.setCertifyIntent(mActivity, "u-info", 9, "one-token", (resultCode, message) -> code.set(resultCode));
        // Channel 9 differs from the init channel, and code 1 comes back at once.
        assertEquals(1, (int) code.get());

        // No official info: the channel answers, where it can be asked.
        String server = System.getProperty(HttpUtil.SERVER_PROPERTY);
        // Points requests at a loopback port with no server, so no official info can be fetched.
        System.setProperty(HttpUtil.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            initPlatform(new FatiguePlatform(), APP_KEY);
            code.set(null);
            mPlatform.getCertifyInfo(mActivity, "u-info", 7, (certifyCode, message) -> code.set(certifyCode));
            // Channel 7 is answered later with 0, while the init channel gets -1 at once.
            assertEquals(0, (int) await(code::get));
            mPlatform.getCertifyInfo(mActivity, "u-info", CHANNEL_ID, (certifyCode, message) -> code.set(certifyCode));
            assertEquals(-1, (int) code.get());
        } finally {
            // Restores the property so later tests reach the server.
            System.setProperty(HttpUtil.SERVER_PROPERTY, server);
        }
    }

    @Test
    public void cdkeyCertifiesOnceAndRefusesSpentOrUnknownKeys() {
        AtomicReference<Integer> code = new AtomicReference<>();
        mPlatform.openCdkeyCertify(mActivity, "u-cdkey", "one-token", CHANNEL_ID, (resultCode, message) -> code.set(resultCode));
        AlertDialog dialog = fillDialog("CDKEY-1");
        // Redeeming CDKEY-1 gives code 0, closes the dialog, and makes the server report this user
        // as real.
        assertEquals(0, (int) await(code::get));
        assertFalse(dialog.isShowing());
        assertEquals(1, preLogin("u-cdkey", false).getRealUser());

        code.set(null);
        mPlatform.openCdkeyCertify(mActivity, "u-cdkey2", "one-token", CHANNEL_ID, (resultCode, message) -> code.set(resultCode));
        dialog = fillDialog("CDKEY-1");
        // The same key for another user gives code 3, and the dialog stays open.
        assertEquals(3, (int) await(code::get));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void userTermEventsGoUnderTheSharedTaskAndPageFormats() {
        ShadowLog.clear();
        UserTermDfgaApi.INSTANCE.init(mActivity, APP_ID, CHANNEL_ID);
        // init alone logs no initAppInfo event.
        assertFalse(logged("initAppInfo"));
        UserTermDfgaApi.INSTANCE.uploadClickUAPPTipsAgreeButtonEvent(mActivity, 2);
        // The event is logged under task 12, with the page as a parameter.
        assertTrue(logged("uploadEvent task=12 clickUAPPTipsAgreeButton {page=2}"));

        // USER_TERM_HTML is a format string with one slot for the body.
        String page = String.format(UserTermTemplate.USER_TERM_HTML, UserTermTemplate.USER_TERM_BODY_2);
        assertTrue(page.startsWith("<!DOCTYPE html>"));
        assertTrue(page.contains(UserTermTemplate.USER_TERM_BODY_2 + "\n</html>"));
        assertTrue(page.contains("<u><a href=\"https://static.example/www/channelprivacy.html\""));
    }
}

/*
 * Tracks a game's anti-addiction (fatigue) state across one login session and relays server
 * verdicts to the game. init stores the app credentials; beforeRoleLogin answers from cached base
 * info or runs a pre-login task; afterRoleLogin runs a role-login check and, unless the server
 * closes the timer, starts a heartbeat that re-runs a HeartTask on a Handler every mPeriod
 * minutes. The shared mFatigueManageBaseInfo is overwritten by each non-null server reply, patched
 * by the certification flows and rebuilt by channelFatigue, while mUseCache and mIsTimerClose
 * decide when network calls are skipped. init must come first, because the getter and both login
 * hooks check mIsHasInit and otherwise only log.
 */
package com.brimemex.fatigue.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.brimemex.fatigue.callback.ITaskCallback;
import com.brimemex.fatigue.cdkey.CdkeyApi;
import com.brimemex.fatigue.cdkey.open.IOpenCdkeyCetifyCallback;
import com.brimemex.fatigue.certify.CertifyUtil;
import com.brimemex.fatigue.certify.callback.ICertifyCallback;
import com.brimemex.fatigue.certify.open.IGetCertifyInfoCallback;
import com.brimemex.fatigue.certify.open.ISetCertifyIntentCallback;
import com.brimemex.fatigue.certify.util.OneChannelUtil;
import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.open.FatigueManageBaseInfoApi;
import com.brimemex.fatigue.open.IFatigueCheckCallback;
import com.brimemex.fatigue.open.IPreLoginCallback;
import com.brimemex.fatigue.open.IPreLoginServerCallback;
import com.brimemex.fatigue.open.IRoleCheckCallback;
import com.brimemex.fatigue.task.HeartTask;
import com.brimemex.fatigue.task.PreLoginTask;
import com.brimemex.fatigue.task.RoleLoginTask;
import com.brimemex.fatigue.util.JsonUtil;
import com.brimemex.fatigue.util.LogUtil;
import com.brimemex.userterm.UserTermApi;

/**
 * 防沉迷
 *
 */
public class FatiguePlatform {
    private static final String TAG = FatiguePlatform.class.getSimpleName();
    // 防沉迷SDK版本号
    public static final String SDK_VERSION = "1.8.3";
    // 接口版本号
    private static final int VERSION = 2;

    // 防沉迷状态码，1代表代表返回拒绝游戏
    private static final int CODE_NO_PLAY = 1;

    /**
     * 初始化标记
     */
    private boolean mIsHasInit = false;

    /**
     * Checked in the role-login callbacks, so a reply that arrives after afterRoleLogout does not
     * reach the game.
     */
    private boolean mIsHasLogin = false; // 是否已角色登录
    /**
     * Set only when a role is allowed to play, so onStart and onStop manage the heartbeat only for
     * such roles.
     */
    private boolean mIsInGame = false;
    /**
     * Heartbeat callbacks forward results only while this is true, and stopHeart clears it, so
     * late replies are dropped.
     */
    private boolean mIsTimerOpen = false; // 是否开启计时器

    /**
     * Copied from every server reply, even when the reply's info is null. Together with a matching
     * cache it lets afterRoleLogin and startHeart skip the network.
     */
    private boolean mIsTimerClose; // 是否关闭心跳计时
    /**
     * Set by a non-null pre-login reply and by both certification flows, and cleared on logout.
     * While true, certification reuses the cached info instead of a new pre-login.
     */
    private boolean mHasPreLogin; // 标志是否发生过预登入包
    /**
     * Refreshed only by a non-null pre-login reply. The value 2 sends certification to the
     * official dialog, and any other value to the channel path.
     */
    private int mRealNameAuthCategory; // 实名认证类别，2为官方实名
    private String mWmAuthTips; // 实名认证提示
    private Context mContext;

    private boolean mIsHasToast = true; // true - 需要显示toast信息
    /**
     * -1 and the empty strings mean "not set". init only logs when they stay that way after the
     * call.
     */
    private int mAppId = -1; // application ID
    private String mAppKey = ""; // app key
    private String mAppVersion = ""; // 游戏版本号
    private int mChannelId = -1; // 渠道号
    private String mUserId = ""; // user ID
    private int mServerId = -1; // server ID，服ID
    private String mRoleId = ""; // 角色ID
    private IFatigueCheckCallback mIFatigueCheckCallback = null;
    /**
     * Recomputed by refreshUseCache after each pre-login reply. The certification flows force it
     * to false so that their pre-login bypasses the cache.
     */
    private boolean mUseCache = true; // 是否使用防沉迷信息缓存（只限preLogin游戏之前）默认true

    /**
     * Latest base info shared by all flows. It is replaced only by non-null replies, set to null
     * by clearFatigueManageBaseInfo, and rebuilt from defaults in channelFatigue.
     */
    private FatigueManageBaseInfo mFatigueManageBaseInfo = null;
    private Handler mHandler;
    /**
     * Heartbeat interval in minutes, overwritten from the server's heartbeatInterval and read
     * again at every reschedule.
     */
    private int mPeriod = INTERVAL; // 开启计时器时间，分钟。默认为 5
    private final static int INTERVAL = 5;
    private HeartTask mHeartTask = null;
    private Runnable mRunnable = null;
    /**
     * Milliseconds per minute. For example, the default 5 minutes gives 5 * 60000 = 300000 ms
     * between heartbeats.
     */
    private final static long RATE = 60 * 1000;

    public FatigueManageBaseInfo getFatigueManageBaseInfo() {
        if (!mIsHasInit) {
            LogUtil.d(TAG, "未调用初始化接口!");
            return new FatigueManageBaseInfo();
        }

        FatigueManageBaseInfo info;
        if (null != mFatigueManageBaseInfo) {
            info = mFatigueManageBaseInfo;
        } else {
            info = FatigueManageBaseInfoApi.INSTANCE.getPassDefaultFatigueManageBaseInfo(mUserId, String.valueOf(mAppId),
                    "0.0.0.0");
        }
        return info;
    }

    /**
     * 防沉迷初始化
     *
     * @param context 上下文
     * @param appVersion 游戏版本号
     * @param appId 游戏AppID
     * @param appKey app key
     * @param channelId 渠道号
     * @param isHasToast 是否需要显示toast信息
     * @param iFatigueCheckCallback 心跳检测防沉迷状态回调
     */
    public void init(Context context, String appVersion, int appId, String appKey, int channelId, boolean isHasToast,
                     IFatigueCheckCallback iFatigueCheckCallback) {
        // Runs before the credential check, so the user-term module is initialised even with -1 or
        // empty values.
        UserTermApi.INSTANCE.init(appId, appKey, channelId);
        mIFatigueCheckCallback = iFatigueCheckCallback;

        this.mAppId = appId;
        this.mAppKey = appKey;
        this.mAppVersion = appVersion;
        this.mChannelId = channelId;
        this.mIsHasToast = isHasToast;

        // Only logs. Initialisation still continues and mIsHasInit becomes true.
        if (-1 == appId || TextUtils.isEmpty(appKey) || -1 == channelId) {
            LogUtil.d(TAG, "mAppId、mAppKey or mChannelId cannot be null!");
        }

        // DFGA初始化
        FatigueDfgaApi.INSTANCE.init(context, appId, channelId);
        mIsHasInit = true;
        // Replaces any earlier info with a fresh object that carries only the app ID.
        mFatigueManageBaseInfo = new FatigueManageBaseInfo();
        mFatigueManageBaseInfo.setAppId(appId);
    }

    /**
     * 登录前触发，用于从缓存中换取防沉迷基础信息
     *
     * @param preLoginCallback 防沉迷基础信息回调
     */
    public void beforeRoleLogin(Context context, String userId, final IPreLoginCallback preLoginCallback) {
        // Without init this returns without ever calling preLoginCallback. The context is cast to
        // Activity for the task, so any other Context type fails with ClassCastException.
        if (!mIsHasInit) {
            LogUtil.d(TAG, "未调用初始化接口!");
            return;
        }
        // Cache shortcut: answers synchronously with the cached info and makes no request when
        // mUseCache is true, info exists and its user ID equals the non-empty userId.
        if (hasCacheFatigueManageBaseInfo(userId)) {
            LogUtil.d(TAG, "beforeRoleLogin hasCacheFatigueManageBaseInfo!");
            preLoginCallback.getFatigueManageBaseInfo(mFatigueManageBaseInfo);
            return;
        }
        // 预登入请求
        PreLoginTask.newTask((Activity) context, mAppVersion, SDK_VERSION, VERSION, mAppId, mAppKey, mChannelId,
                userId, new IPreLoginServerCallback() {
                    @Override
                    public void getFatigueManageBaseInfo(FatigueManageBaseInfo info, boolean isTimerClose) {
                        LogUtil.d(TAG, "beforeRoleLogin isTimerClose=" + isTimerClose + " info=" + JsonUtil.getJsonString(info));
                        // Stored before the null check, so a null reply still updates the timer
                        // flag.
                        mIsTimerClose = isTimerClose;
                        // A null reply keeps the earlier info, and mHasPreLogin is left as it was.
                        if (null != info) {
                            mHasPreLogin = true;
                            mRealNameAuthCategory = info.getRealNameAuthCategory();
                            mWmAuthTips = info.getWmAuthTips();
                            mFatigueManageBaseInfo = info;
                        }
                        // The caller gets the field, not the raw reply, so a null reply hands over
                        // whatever was cached before, possibly null.
                        preLoginCallback.getFatigueManageBaseInfo(mFatigueManageBaseInfo);
                        // Runs after the caller's callback, so code inside that callback still
                        // sees the previous mUseCache.
                        refreshUseCache(info);
                    }
            }).execute();
    }

    /**
     * A null reply disables the cache. A reply with a non-zero status, realUser 0 and bannedType 5
     * also disables it, e.g. status 1, realUser 0, bannedType 5 gives false, while the same reply
     * with bannedType 4 gives true.
     */
    private void refreshUseCache(FatigueManageBaseInfo info) {
        if (info == null) {
            mUseCache = false;
        } else if (info.getStatus() != 0 && info.getRealUser() == 0 && info.getBannedType() == 5) {
            mUseCache = false;
        } else {
            mUseCache = true;
        }
    }

    /**
     * 角色登录成功和创建角色成功后触发，使游戏或平台服务端开始检测防沉迷登录状态
     *
     * @param context 上下文
     * @param userId user ID
     * @param serverId 登录的服ID
     * @param roleId 角色ID
     * @param roleCheckCallback 角色登录检测防沉迷状态回调
     */
    public void afterRoleLogin(Context context, String userId, int serverId, String roleId, final IRoleCheckCallback roleCheckCallback) {
        if (!mIsHasInit) {
            LogUtil.d(TAG, "未调用初始化接口!");
            return;
        }
        // A second login without a logout first stops the old heartbeat and reports the logout of
        // the previous role.
        if (mIsHasLogin) {
            afterRoleLogout();
        }
        mIsHasLogin = true;
        // Kept for the heartbeat task, which casts it to Activity, and for the logout and timer
        // events.
        this.mContext = context;

        this.mUserId = userId;
        this.mServerId = serverId;
        this.mRoleId = roleId;
        // When the server has closed the timer and the cache belongs to this user, the game
        // continues at once. No login task, heartbeat or role-login upload is made, since the
        // method returns before them.
        if (mIsTimerClose && hasCacheFatigueManageBaseInfo(userId)) {
            LogUtil.d(TAG, "afterRoleLogin hasCacheFatigueManageBaseInfo!");
            roleCheckCallback.continueGame();
            return;
        }

        // 角色登录检测，之后开启心跳
        RoleLoginTask.newTask((Activity) context, mAppVersion, SDK_VERSION, VERSION, mAppId, mAppKey, mChannelId,
                userId, serverId, roleId, mIsHasToast, new ITaskCallback() {
                    @Override
                    public void continueGame(FatigueManageBaseInfo info, boolean isTimerClose) {
                        LogUtil.d(TAG, "afterRoleLogin continueGame! isTimerClose=" + isTimerClose + " info=" +
                                JsonUtil.getJsonString(info));
                        mIsTimerClose = isTimerClose;
                        if (null != info) {
                            mFatigueManageBaseInfo = info;
                        }
                        // Ignores the reply if the role logged out while the request was running.
                        if (mIsHasLogin) {
                            mIsInGame = true;
                            // The server interval replaces mPeriod before startHeart schedules the
                            // first tick.
                            mPeriod = mFatigueManageBaseInfo.getHeartbeatInterval();
                            // 继续游戏
                            roleCheckCallback.continueGame();
                            // A server-closed timer means no heartbeat. Otherwise startHeart
                            // schedules one, and repeated calls do not add a second.
                            if (!isTimerClose) {
                                // 计时
                                startHeart();
                            }
                        }
                    }

                    @Override
                    public void fobidGame(FatigueManageBaseInfo info, boolean isTimerClose) {
                        LogUtil.d(TAG, "afterRoleLogin fobidGame! isTimerClose=" + isTimerClose + " info=" +
                                JsonUtil.getJsonString(info));
                        mIsTimerClose = isTimerClose;
                        if (null != info) {
                            mFatigueManageBaseInfo = info;
                        }
                        // A forbidden role still gets a heartbeat unless the timer is closed, but
                        // mIsInGame stays false, so onStart and onStop will not restart or stop
                        // it.
                        if (mIsHasLogin) {
                            // 不允许游戏
                            roleCheckCallback.fobidGame();
                            if (!isTimerClose) {
                                // 开启心跳
                                startHeart();
                            }
                        }
                    }
                }).execute();

        // 角色登录数据采集
        FatigueDfgaApi.INSTANCE.uploadRoleLoginEvent(context, userId, serverId, roleId);
    }

    /**
     * 登出或切换新账号时触发，使平台或游戏服务端结束检测防沉迷登录状态
     */
    public void afterRoleLogout() {
        // Clearing mHasPreLogin makes the next certification call run a fresh pre-login. The
        // cached base info itself is kept.
        mIsHasLogin = false;
        mIsInGame = false;
        mHasPreLogin = false;
        stopHeart();
        // 结束游戏数据采集
        if (null != mContext) {
            // Reports the IDs of the last logged-in role. mContext is null only if afterRoleLogin
            // has never run.
            FatigueDfgaApi.INSTANCE.uploadRoleLogoutEvent(mContext, mUserId, mServerId, mRoleId);
        } else {
            LogUtil.d(TAG, "afterRoleLogout mContext null.");
        }
    }

    /**
     * 平台账号切换时，需要清空缓存的防沉迷数据
     */
    public void clearFatigueManageBaseInfo() {
        // After this, getFatigueManageBaseInfo returns a pass default and no cache check can
        // match.
        LogUtil.d(TAG, "FatiguePlatform clearFatigueManageBaseInfo");
        mFatigueManageBaseInfo = null;
        // Stops the heartbeat only if one is running.
        if (mIsTimerOpen) {
            stopHeart();
        }
    }

    // Timer任务
    private void startHeart() {
        // Same shortcut as in afterRoleLogin: the game is told to continue with the cached info,
        // and no timer starts or changes.
        if (mIsTimerClose && hasCacheFatigueManageBaseInfo(mUserId)) {
            LogUtil.d(TAG, "startHeart hasCacheFatigueManageBaseInfo!");
            if (null != mIFatigueCheckCallback) {
                mIFatigueCheckCallback.continueGame(mFatigueManageBaseInfo);
            }
            return;
        }

        // Set before the task exists, so its callbacks forward the first reply.
        mIsTimerOpen = true;
        // The task captures the user, server and role IDs when it is created. stopHeart clears it
        // so the next start builds one with the current IDs.
        if (null == mHeartTask) {
            mHeartTask = HeartTask.newTask((Activity) mContext, mAppVersion, SDK_VERSION, VERSION, mAppId, mAppKey,
                    mChannelId, mUserId, mServerId, mRoleId, mIsHasToast, new ITaskCallback() {
                        @Override
                        public void continueGame(FatigueManageBaseInfo info, boolean isTimerClose) {
                            LogUtil.d(TAG, "startHeart continueGame! isTimerClose=" + isTimerClose + " info=" +
                                    JsonUtil.getJsonString(info));
                            mIsTimerClose = isTimerClose;
                            if (null != info) {
                                mFatigueManageBaseInfo = info;
                            }
                            if (mIsTimerOpen) {
                                if (null != mIFatigueCheckCallback) {
                                    // The period is updated only when a check callback is
                                    // registered, and it takes effect at the next reschedule.
                                    mPeriod = mFatigueManageBaseInfo.getHeartbeatInterval();
                                    mIFatigueCheckCallback.continueGame(mFatigueManageBaseInfo);
                                }
                            }
                            // A server-closed timer is applied after the game has been notified.
                            if (isTimerClose) {
                                stopHeart();
                            }
                        }

                        @Override
                        public void fobidGame(FatigueManageBaseInfo info, boolean isTimerClose) {
                            LogUtil.d(TAG, "startHeart fobidGame! isTimerClose=" + isTimerClose + " info=" +
                                    JsonUtil.getJsonString(info));
                            mIsTimerClose = isTimerClose;
                            if (null != info) {
                                mFatigueManageBaseInfo = info;
                            }
                            if (mIsTimerOpen) {
                                if (null != mIFatigueCheckCallback) {
                                    mIFatigueCheckCallback.fobidGame(mFatigueManageBaseInfo);
                                }
                            }
                            if (isTimerClose) {
                                stopHeart();
                            }
                        }
                    });
        }

        // 开启Timer计时上报
        if (null == mHandler) {
            // new Handler() binds to the calling thread's Looper, so startHeart needs a thread
            // that has one.
            mHandler = new Handler();
        }
        // A non-null runnable means a tick is already scheduled, so repeated calls such as onStart
        // do not double the heartbeat.
        if (null == mRunnable) {
            // The first heartbeat runs one full period after start, not at once.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // handler自带方法实现定时器
                    LogUtil.d(TAG, "心跳一次，上报服务器，" + mPeriod + "分钟后再次心跳！");
                    if (null != mHeartTask) {
                        mHeartTask.execute();
                    }
                    // Re-posts itself and reads mPeriod each time, so a new interval applies from
                    // the next cycle. For example, 10 minutes becomes 600000 ms.
                    mHandler.postDelayed(this, mPeriod * RATE);
                }
            };
            // 启动计时
            mHandler.postDelayed(mRunnable, mPeriod * RATE);
            // 开始定时器采集
            FatigueDfgaApi.INSTANCE.uploadTimerOpenEvent(mContext, mUserId, mServerId, mRoleId, mPeriod);
        }
    }

    /**
     * Clearing mIsTimerOpen first makes replies still in flight skip the game callback.
     */
    private void stopHeart() {
        mIsTimerOpen = false;
        mHeartTask = null;
        // 结束Timer计时上报
        if (null != mHandler && null != mRunnable) {
            // The timer-close event is uploaded only if a tick was actually scheduled.
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
            // 结束定时器采集
            FatigueDfgaApi.INSTANCE.uploadTimerCloseEvent(mContext, mUserId, mServerId, mRoleId, mPeriod);
        }
    }

    /**
     * Activity onStart时调用
     */
    public void onStart() {
        // Restarts the heartbeat only for a role that was allowed to play.
        if (mIsInGame) {
            startHeart();
        }
    }

    /**
     * Activity onStop时调用
     */
    public void onStop() {
        // mIsInGame stays true here, so the next onStart resumes the heartbeat.
        if (mIsInGame) {
            stopHeart();
        }
    }

    /**
     * All four conditions must hold. An empty or null userId, or info whose user ID differs,
     * always misses.
     */
    private boolean hasCacheFatigueManageBaseInfo(String userId) {
        return mUseCache
                && null != mFatigueManageBaseInfo
                && !TextUtils.isEmpty(userId)
                && userId.equals(mFatigueManageBaseInfo.getUserId());
    }

    /**
     * 实名认证查询
     *
     * @param context      Activity上下文
     * @param userId       用户id
     * @param channelId    渠道id
     * @param certifyInfoCallback   实名认证查询结果回调
     */
    public void getCertifyInfo(final Context context, final String userId, final int channelId,
                               final IGetCertifyInfoCallback certifyInfoCallback) {
        // A null callback makes the query stop at once, without any pre-login.
        if (null == certifyInfoCallback) {
            LogUtil.d(TAG, "CertifyUtil getCertifyInfo callback cannot be null!");
            return;
        }

        LogUtil.d(TAG, "getCertifyInfo mHasPreLogin=" + mHasPreLogin);
        // Reuses the pre-login info when one has already been received in this session.
        if (mHasPreLogin && null != mFatigueManageBaseInfo) {
            LogUtil.d(TAG, "getCertifyInfo info=" + JsonUtil.getJsonString(mFatigueManageBaseInfo));
            lookupCertifyInfo(channelId, mFatigueManageBaseInfo, certifyInfoCallback);
        } else {
            // 不使用缓存，重新获取防沉迷信息
            mUseCache = false;
            // mUseCache is false here, so beforeRoleLogin sends a network pre-login, and
            // refreshUseCache sets the flag again afterward. Before init, beforeRoleLogin returns
            // early and certifyInfoCallback is never called.
            beforeRoleLogin(context, userId, new IPreLoginCallback() {
                @Override
                public void getFatigueManageBaseInfo(FatigueManageBaseInfo info) {
                    // Set even when the reply is null, so later calls reuse whatever is cached.
                    mHasPreLogin = true;
                    LogUtil.d(TAG, "getCertifyInfo info=" + JsonUtil.getJsonString(info));
                    if (null != info) {
                        lookupCertifyInfo(channelId, info, certifyInfoCallback);
                    } else {
                        lookupChannelCertifyInfo(channelId, certifyInfoCallback);
                    }
                }
            });
        }
    }

    /**
     * Checks in order: realUser 1 gives (1, certified); otherwise the last pre-login's category 2
     * gives (0, not certified); anything else is asked of the channel.
     */
    private void lookupCertifyInfo(final int channelId, FatigueManageBaseInfo info, final IGetCertifyInfoCallback callback) {
        if (info.getRealUser() == 1) {
            LogUtil.d(TAG, "lookupCertifyInfo IS_CERTIFY");
            // 普通实名
            callback.getCertifyInfo(1, "用户已实名");
        } else if (mRealNameAuthCategory == 2) {
            LogUtil.d(TAG, "lookupCertifyInfo OFFICIAL_CERTIFY");
            // 官方实名
            callback.getCertifyInfo(0, "用户未实名");
        } else {
            lookupChannelCertifyInfo(channelId, callback);
        }
    }

    private void lookupChannelCertifyInfo(int channelId, IGetCertifyInfoCallback certifyCallback) {
        // Only channels 7, 8 and 9 are queried. Any other channel gets code -1 with a "not
        // supported" message.
        if (channelId == 7 || channelId == 8 || channelId == 9) {
            LogUtil.d(TAG, "lookupCertifyInfo CHANNEL_CERTIFY");
            // 渠道实名
            OneChannelUtil.getCertificationInfo(new IGetCertifyInfoCallback() {
                @Override
                public void getCertifyInfo(int certifyCode, String certifyMessage) {
                    if (null != certifyCallback) {
                        certifyCallback.getCertifyInfo(certifyCode, certifyMessage);
                    }

                    // The channel's code is written into realUser of the cached info, so later
                    // lookups see it.
                    if (null != mFatigueManageBaseInfo) {
                        mFatigueManageBaseInfo.setRealUser(certifyCode);
                    }
                }
            });
        } else {
            LogUtil.d(TAG, "getCertifyInfo=此渠道不支持查询是否实名");
            certifyCallback.getCertifyInfo(-1, "此渠道不支持查询是否实名");
        }
    }

    /**
     * 设置实名意向
     * @param context 上下文
     * @param userId userId
     * @param channelId channelId
     * @param oneToken  oneToken
     * @param certifyIntentCallback  调用结果回调
     */
    public void setCertifyIntent(final Context context, final String userId, final int channelId, final String oneToken,
                                 final ISetCertifyIntentCallback certifyIntentCallback) {
        if (null == certifyIntentCallback) {
            LogUtil.d(TAG, "setCertifyIntent callback cannot be null!");
            return;
        }

        // Channel 9 goes straight to the channel intent and skips any pre-login or official
        // dialog.
        if (channelId == 9) { // 老虎渠道直接设置
            LogUtil.d(TAG, "setCertifyIntent laohu!");
            OneChannelUtil.setCertificationIntent(channelId, certifyIntentCallback);
            return;
        }

        LogUtil.d(TAG, "setCertifyIntent mHasPreLogin=" + mHasPreLogin);
        LogUtil.d(TAG, "setCertifyIntent userId=" + userId + " channelId=" + channelId);
        // Reuses the cached pre-login info if present. Otherwise it forces a network pre-login the
        // same way getCertifyInfo does.
        if (mHasPreLogin && null != mFatigueManageBaseInfo) {
            LogUtil.d(TAG, "setCertifyIntent info=" + JsonUtil.getJsonString(mFatigueManageBaseInfo));
            launchCertifyDialog(context, mFatigueManageBaseInfo, userId, oneToken, channelId, certifyIntentCallback);
        } else {
            // 不使用缓存，重新获取防沉迷信息
            mUseCache = false;
            beforeRoleLogin(context, userId, new IPreLoginCallback() {
                @Override
                public void getFatigueManageBaseInfo(FatigueManageBaseInfo info) {
                    mHasPreLogin = true;
                    LogUtil.d(TAG, "setCertifyIntent info=" + JsonUtil.getJsonString(info));
                    if (null != info) {
                        launchCertifyDialog(context, info, userId, oneToken, channelId, certifyIntentCallback);
                    } else {
                        // With no info from the server, the request falls back to the channel
                        // intent.
                        OneChannelUtil.setCertificationIntent(channelId, certifyIntentCallback);
                    }
                }
            });
        }
    }

    /**
     * A last pre-login category of 2 opens the official certification dialog with the stored tips.
     * Any other category passes the request to the channel.
     */
    private void launchCertifyDialog(Context context, FatigueManageBaseInfo info, String userId, String oneToken, int channelId,
                                     ISetCertifyIntentCallback callback) {
        LogUtil.d(TAG, "launchCertifyDialog realNameAuthCategory=" + mRealNameAuthCategory);
        if (mRealNameAuthCategory == 2) { // 官方实名
            LogUtil.d(TAG, "launchCertifyDialog OFFICIAL_CERTIFY");
            CertifyUtil.showCertifyDialog(context, mAppVersion, SDK_VERSION, VERSION, mAppId, mAppKey, channelId, userId, oneToken,
                    mWmAuthTips, callback, new ICertifyCallback() {
                        @Override
                        public void certifyResult(int resultCode, String errorMsg, FatigueManageBaseInfo info) {
                            LogUtil.d(TAG, "launchCertifyDialog code=" + resultCode + " message=" + errorMsg + " info=" +
                                    JsonUtil.getJsonString(info));
                            // Only result code 0 with non-null info patches the cache: status
                            // becomes 0 and the identity fields are copied. Other codes leave the
                            // cache unchanged.
                            if (resultCode == 0) {
                                if (null != info && null != mFatigueManageBaseInfo) {
                                    // 防沉迷状态置为通过
                                    mFatigueManageBaseInfo.setStatus(0);
                                    // 实名状态
                                    mFatigueManageBaseInfo.setRealUser(info.getRealUser());
                                    // 证件类型
                                    mFatigueManageBaseInfo.setCivicType(info.getCivicType());
                                    // 年龄
                                    mFatigueManageBaseInfo.setAge(info.getAge());
                                    // 性别
                                    mFatigueManageBaseInfo.setGender(info.getGender());
                                    // 账号类型
                                    mFatigueManageBaseInfo.setAccountType(info.getAccountType());
                                }
                            }
                        }
                    });
        } else { // 渠道实名
            LogUtil.d(TAG, "launchCertifyDialog CHANNEL_CERTIFY");
            OneChannelUtil.setCertificationIntent(channelId, callback);
        }
    }

    /**
     * 打开CDKey实名认证页
     *
     * @param context      上下文
     * @param userId       用户ID
     * @param oneToken     渠道统一token
     * @param channelId    渠道ID
     * @param cetifyCallback     CDKey认证结果回调
     */
    public void openCdkeyCertify(Context context, String userId, String oneToken, int channelId, final IOpenCdkeyCetifyCallback cetifyCallback) {
        // Has no init check, so before init the app ID -1 and an empty app key are passed on.
        CdkeyApi.INSTANCE.showCertifyDialog(context, mAppId, channelId, mAppKey, userId, oneToken, cetifyCallback);
    }


    /**
     * 防沉迷上报
     *
     * @param status    通过或拒绝，1为拒绝
     * @param bannedType  通知类型
     * @param bannedReason  游戏限制的说明
     * @param breakNotice   提示语，可为空
     */
    @Deprecated
    public void channelFatigue(int status, int bannedType, String bannedReason, String breakNotice) {
        // Builds the verdict locally from the caller's values instead of from a server reply and
        // sends it through the init-time check callback.
        LogUtil.d(TAG, "channelFatigue status=" + status + " bannedType=" + bannedType
                + " breakNotice=" + bannedReason + " breakNotice=" + breakNotice);

        // With no callback registered nothing changes, not even the cached info.
        if (null == mIFatigueCheckCallback) {
            LogUtil.d(TAG, "channelFatigue mIFatigueCheckCallback == null");
            return;
        }

        String requestIp = "0.0.0.0";
        if (null != mFatigueManageBaseInfo) {
            requestIp = mFatigueManageBaseInfo.getRequestIp();
        }

        // Status 1 starts from the reject template. Every other status starts from the pass
        // template.
        if (status == CODE_NO_PLAY) {
            mFatigueManageBaseInfo = FatigueManageBaseInfoApi.INSTANCE.getRejectDefaultFatigueManageBaseInfo(mUserId, String.valueOf(mAppId), requestIp);
        } else {
            mFatigueManageBaseInfo = FatigueManageBaseInfoApi.INSTANCE.getPassDefaultFatigueManageBaseInfo(mUserId, String.valueOf(mAppId), requestIp);
        }
        // 通知类型
        mFatigueManageBaseInfo.setBannedType(bannedType);
        // Both banned-type setters get the same value, and the same holds for the reason and
        // notice below.
        mFatigueManageBaseInfo.setMBannedType(bannedType);
        // An empty reason or notice keeps the template's default text.
        if (!TextUtils.isEmpty(bannedReason)) {
            // 游戏限制的说明
            mFatigueManageBaseInfo.setBannedReason(bannedReason);
            mFatigueManageBaseInfo.setMBannedReason(bannedReason);
        }
        if (!TextUtils.isEmpty(breakNotice)) {
            // 提示语，可为空
            mFatigueManageBaseInfo.setBreakNotice(breakNotice);
            mFatigueManageBaseInfo.setMBreakNotice(breakNotice);
        }

        // Only the forbid path uploads a notify event, and only when a role has logged in at some
        // point so mContext is set.
        if (status == CODE_NO_PLAY) {
            LogUtil.d(TAG, "channelFatigue mIFatigueCheckCallback fobidGame");
            mIFatigueCheckCallback.fobidGame(mFatigueManageBaseInfo);
            // 游戏限制时数据采集
            if (null != mContext) {
                FatigueDfgaApi.INSTANCE.uploadNotifyEvent(mContext, mUserId, mServerId, mRoleId, mFatigueManageBaseInfo.getBannedType(),
                        mFatigueManageBaseInfo.getBannedReason(), mFatigueManageBaseInfo.getRealUser(), mFatigueManageBaseInfo.getAccountType());
            } else {
                LogUtil.d(TAG, "channelFatigue mIFatigueCheckCallback fobidGame mContext null.");
            }
        } else {
            LogUtil.d(TAG, "channelFatigue mIFatigueCheckCallback continueGame");
            mIFatigueCheckCallback.continueGame(mFatigueManageBaseInfo);
        }
    }
}

/*
 * Plain static fields with no synchronization or volatile, shared between the shell's classes.
 */
package shell.gamelib;

import android.app.Activity;
import android.os.Handler;

import shell.thirdpart.ThirdPartSdk;

/**
 * State shared by the game shell, the SDK adapter and the activity. GameManager.onCreate fills
 * CONTEXT and HANDLER; the SDK adapter sets the flags and the channel key.
 */
public class GameContext {
    /**
     * The activity that hosts the game.
     */
    public static Activity CONTEXT;
    /**
     * Handler of the main thread.
     */
    public static Handler HANDLER;
    public static ThirdPartSdk SDK;
    /**
     * The channel strings start empty rather than null, so they can be read before the SDK adapter
     * sets them.
     */
    public static String CHANNEL_SUB = "";
    public static String CHANNEL_BI_KEY = "";

    /**
     * Two separate flags, so both false means init has not finished yet.
     */
    public static boolean SDK_INIT_SUCCESS = false;
    public static boolean SDK_INIT_FAIL = false;
    // 等待游戏登录
    public static boolean GAME_LOGIN = false;
    // 用户已登录
    public static boolean USER_LOGIN = false;

    /**
     * The welcome/loading view shown over the game until the SDK has started.
     */
    public static WelcomAndLoadingView WELCOM_AND_LOADING_VIEW;
}

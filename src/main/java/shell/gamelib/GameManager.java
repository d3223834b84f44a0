/*
 * Drives the game shell from the activity's lifecycle. onCreate publishes the activity and a
 * main-thread Handler in GameContext, starts a fresh GL HandlerThread, lays a welcome/loading view
 * over a black game view and initialises the ad SDK. runOnGLThread posts work to that thread until
 * onDestroy stops it. onPause and onResume forward to the ad SDK, so onCreate must run before
 * them.
 */
package shell.gamelib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import shell.thirdpart.AdvertisingSdk;
import shell.thirdpart.ThirdPartSdk;

/**
 * Runs the game shell inside the activity: shared state, the GL thread that the engine's calls run
 * on, the game view with the welcome/loading view over it, and the ad hook.
 */
public class GameManager {
    /**
     * Created eagerly, one per process; its state outlives an activity and is replaced by the next
     * onCreate.
     */
    private static final GameManager INSTANCE = new GameManager();
    private HandlerThread mGLThread;
    private Handler mGLHandler;
    private AdvertisingSdk mAdvertisingSdk;

    public static GameManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity, ThirdPartSdk sdk, AdvertisingSdk advertisingSdk) {
        GameContext.CONTEXT = activity;
        GameContext.HANDLER = new Handler(Looper.getMainLooper());
        // An activity created again gets a new GL thread.
        stopGLThread();
        mGLThread = new HandlerThread("GLThread");
        mGLThread.start();
        // The Handler is made after start(), because getLooper returns the looper only once the
        // thread has started.
        mGLHandler = new Handler(mGLThread.getLooper());

        FrameLayout root = new FrameLayout(activity);
        View gameView = new View(activity);
        gameView.setBackgroundColor(Color.BLACK);
        root.addView(gameView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        GameContext.WELCOM_AND_LOADING_VIEW = new WelcomAndLoadingView(activity);
        // Added after the game view, so the welcome/loading view draws on top of it.
        root.addView(GameContext.WELCOM_AND_LOADING_VIEW, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);

        mAdvertisingSdk = advertisingSdk;
        mAdvertisingSdk.init();
    }

    /**
     * Queues the task on the GL thread, where the engine's native calls must run. Dropped once the
     * GL thread has stopped.
     */
    public void runOnGLThread(Runnable runnable) {
        if (null != mGLHandler) {
            mGLHandler.post(runnable);
        }
    }

    public void onStart(Context context) {
    }

    public void onPause(Context context) {
        mAdvertisingSdk.onPause();
    }

    public void onResume(Context context) {
        mAdvertisingSdk.onResume();
    }

    public void onRestart(Context context) {
    }

    public void onStop(Context context) {
    }

    /**
     * Stops the GL thread; safe to call again.
     */
    public void onDestroy(Context context) {
        stopGLThread();
    }

    public void onAttachedToWindow(Context context) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (hasFocus) {
            // Reapplied on every focus gain, because the system can show the bars again while
            // focus is lost; IMMERSIVE_STICKY lets a swipe reveal them briefly.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * The activity keeps running through orientation and size changes; the game view follows its
     * layout.
     */
    public void onConfigurationChanged(Configuration configuration) {
    }

    private void stopGLThread() {
        if (null != mGLThread) {
            // quitSafely lets messages that are already due run before the looper ends. Nulling
            // the handler makes later runOnGLThread calls drop their tasks.
            mGLThread.quitSafely();
            mGLThread = null;
            mGLHandler = null;
        }
    }
}

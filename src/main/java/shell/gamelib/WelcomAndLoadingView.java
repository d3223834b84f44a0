/*
 * Overlays the game with a full-screen loading label and polls the shared GameContext flags every
 * half second through the main handler. Once SDK init has succeeded, it hides itself and starts
 * the SDK login. While the fail flag is set, each poll asks the SDK to init again.
 */
package shell.gamelib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Welcome/loading view laid over the game area. It stays until the SDK has started, then hands
 * over to the SDK's login.
 */
public class WelcomAndLoadingView extends TextView {
    /**
     * Milliseconds between two checks of the SDK init flags.
     */
    private static final long CHECK_DELAY = 500;

    /**
     * The dark blue background and large centred white text cover the game area until
     * normalprocess hides the view.
     */
    public WelcomAndLoadingView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(20, 40, 80));
        setTextColor(Color.WHITE);
        setTextSize(24);
        setGravity(Gravity.CENTER);
        setText("加载中…");
    }

    /**
     * Waits for SDK_INIT_SUCCESS, asking the SDK to init again while SDK_INIT_FAIL is set, then hides
     * this view and starts the login.
     */
    public void normalprocess() {
        // The success check comes first, so a poll that sees success stops rescheduling; this is
        // the only way out of the polling loop.
        if (GameContext.SDK_INIT_SUCCESS) {
            setVisibility(GONE);
            GameContext.SDK.login(GameContext.CONTEXT);
            return;
        }
        if (GameContext.SDK_INIT_FAIL) {
            // Nothing here clears SDK_INIT_FAIL, so init is asked again on every poll until other
            // code changes the flag.
            GameContext.SDK.initSDK(GameContext.CONTEXT);
        }
        // Rescheduling on the handler instead of looping keeps the main thread free; while neither
        // flag changes, two seconds of waiting means four polls.
        GameContext.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                normalprocess();
            }
        }, CHECK_DELAY);
    }
}

package shell.jni;

import android.util.Log;

/**
 * Stand-in for the native game engine's entry points (the engine is not in this build). Each call
 * logs its argument and the thread it ran on.
 */
public class Java2C {
    private static final String TAG = "Java2C";

    public static void accountChange() {
        Log.i(TAG, "accountChange() on " + Thread.currentThread().getName());
    }

    public static void setLoginMac(String mac) {
        Log.i(TAG, "setLoginMac(" + mac + ") on " + Thread.currentThread().getName());
    }

    public static void setAccountString(String account) {
        Log.i(TAG, "setAccountString(" + account + ") on " + Thread.currentThread().getName());
    }
}

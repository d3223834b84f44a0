package shell.thirdpart;

import android.util.Log;

/**
 * Stand-in for the live-show SDK hook; that service is not in this build, so no listener is set.
 */
public class LiveShow173 {
    public static void setInfoListener() {
        Log.i("LiveShow173", "setInfoListener: live show is not in this build");
    }
}

package com.wanmei.dfga.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the data-collection SDK (its upload service is not in this build): logs the app
 * info and each event with its values.
 */
public class DfgaPlatform {
    private static final String TAG = "DfgaPlatform";
    private static final DfgaPlatform INSTANCE = new DfgaPlatform();

    public static DfgaPlatform getInstance() {
        return INSTANCE;
    }

    public void initAppInfo(Context context, int taskId, int gameId, int channelId, String version) {
        Log.i(TAG, "initAppInfo task=" + taskId + " game=" + gameId + " channel=" + channelId + " version=" + version);
    }

    public void uploadEvent(Context context, int taskId, String name, Map<String, String> params) {
        Log.i(TAG, "uploadEvent task=" + taskId + " " + name + " " + params);
    }
}

/*
 * Drives the runtime permission flow through static state. initPermission stores the callback,
 * then either succeeds at once or requests the permissions. The activity must forward
 * onRequestPermissionsResult and onResume here. A denial opens a non-cancelable tip that leads to
 * the app's settings page; onResume then re-checks and either fires the callback or shows the tip
 * again. The callback is cleared before it runs, so it fires at most once per initPermission.
 */
package shell.support;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Asks for the runtime permissions that the manifest declares. The callback's success() runs once
 * all are granted: at once, after the request, or when the user comes back from the app's settings.
 */
public class PermissionsManager {
    /**
     * Results carrying any other code are ignored.
     */
    private static final int REQUEST_CODE = 1001;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Null means no flow is pending, and every entry point then returns early.
     */
    private static PermissionCallBack sCallBack;
    /**
     * Non-null only after a denial, so onResume does nothing between the request and its result.
     */
    private static AlertDialog sTipDialog;

    public interface PermissionCallBack {
        void success();
    }

    public static void initPermission(Activity activity, PermissionCallBack callBack) {
        sCallBack = callBack;
        // Drops a tip left from an earlier flow, so onResume ignores it until a new denial.
        sTipDialog = null;
        if (hasAllPermissions(activity)) {
            succeed();
        } else {
            // The answer arrives later through onRequestPermissionsResult; the activity can resume
            // in between, which onResume skips because no tip exists yet.
            activity.requestPermissions(PERMISSIONS, REQUEST_CODE);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || null == sCallBack) {
            return;
        }
        // An empty result means the request was interrupted, which counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // Any single non-granted entry clears the flag; for example, {GRANTED, DENIED} gives
            // false.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            succeed();
        } else {
            showSettingsTip(activity);
        }
    }

    /**
     * After the tip has sent the user to the settings page: goes on when the permissions are granted
     * now, else shows the tip again.
     */
    public static void onResume(Activity activity) {
        // Also skips while the tip is still showing, meaning the user has not left for the
        // settings page.
        if (null == sCallBack || null == sTipDialog || sTipDialog.isShowing()) {
            return;
        }
        if (hasAllPermissions(activity)) {
            succeed();
        } else {
            // Shows the same dialog instance again rather than building a new one.
            sTipDialog.show();
        }
    }

    private static boolean hasAllPermissions(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void succeed() {
        // State is cleared before the call, so a callback that calls initPermission again starts
        // fresh, and later results or resumes find no callback.
        PermissionCallBack callBack = sCallBack;
        sCallBack = null;
        sTipDialog = null;
        callBack.success();
    }

    private static void showSettingsTip(final Activity activity) {
        sTipDialog = new AlertDialog.Builder(activity)
                .setMessage("游戏需要获取手机状态权限才能运行，请在设置中开启。")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page; the user's return arrives through
                        // onResume.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .show();
    }
}

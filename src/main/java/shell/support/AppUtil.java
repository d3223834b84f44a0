/*
 * Reads two device facts for the SDK adapter, with no state kept between calls. The MAC comes from
 * the Wi-Fi manager and falls back to the fixed hidden-MAC string. The CPU model is taken from the
 * first matching key line of /proc/cpuinfo.
 */
package shell.support;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device facts that the SDK adapter sends with login and pay.
 */
public class AppUtil {
    /**
     * What Android answers when the MAC is hidden; used when there is no Wi-Fi MAC.
     */
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    public static String getMacAddress(Context context) {
        // Each null step below collapses into the fallback, so a missing manager or missing
        // connection info never throws here.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null == wifiManager ? null : wifiManager.getConnectionInfo();
        String mac = null == info ? null : info.getMacAddress();
        // Covers both null and empty, so no manager, no connection info or an empty answer all
        // return DEFAULT_MAC.
        return TextUtils.isEmpty(mac) ? DEFAULT_MAC : mac;
    }

    /**
     * [0] is the CPU's model line of /proc/cpuinfo ("model name", "Processor" or "Hardware"), empty
     * when there is none.
     */
    public static String[] getCpuInfo() {
        String model = "";
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while (null != (line = reader.readLine())) {
                // The limit of 2 keeps colons that appear inside the value; a line with no colon
                // gives one element and fails the length check. For example, "model name\t: X"
                // gives key "model name" and value "X".
                String[] pair = line.split(":", 2);
                String key = pair[0].trim();
                if (pair.length == 2 && (key.equals("model name") || key.equals("Processor") || key.equals("Hardware"))) {
                    model = pair[1].trim();
                    // The first matching line wins, whichever of the three keys it uses.
                    break;
                }
            }
        } catch (IOException e) {
            // A read failure still returns what was found so far, which is the empty string if
            // nothing matched.
            e.printStackTrace();
        }
        // Returns a one-element array; callers read index 0.
        return new String[]{model};
    }
}

package com.fenrelia.thds;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

/**
 * Readers of app and device facts for the infos0000 handlers.
 */
public class InfoUtils extends BaseUtils {

    public String getPackageName() {
        return getContext().getPackageName();
    }

    private PackageInfo packageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    public int getVersionCode() {
        return packageInfo().versionCode;
    }

    public String getVersionName() {
        return packageInfo().versionName;
    }

    public String getAppName() {
        return getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString();
    }

    /**
     * "wifi" or "mobile" for a connected network by its type, "none" when nothing is connected.
     */
    public String getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return "none";
        }
        return ni.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * Percent from the sticky battery broadcast, which the system keeps from boot on.
     */
    public int getBatteryLevel() {
        Intent battery = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return level * 100 / scale;
    }

    private WifiInfo wifi() {
        WifiManager wm = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo();
    }

    /**
     * Since Android 6 the system answers a fixed 02:00:00:00:00:00 here.
     */
    public String getMacAddress() {
        return wifi().getMacAddress();
    }

    /**
     * "ssid,rssi"; the SSID comes in quotes when it is valid UTF-8.
     */
    public String getWifiInfo() {
        WifiInfo info = wifi();
        return info.getSSID() + "," + info.getRssi();
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi;
    }

    /** Free RAM in bytes. */
    public long getAvailMemory() {
        return memoryInfo().availMem;
    }

    /** Total RAM in bytes. */
    public long getTotalMemory() {
        return memoryInfo().totalMem;
    }

    /**
     * "" when READ_PHONE_STATE is not granted (and for every app since Android 10).
     */
    public String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }
}

package com.ff.gamesdk.util;

import android.content.Context;
import android.provider.Settings;

import com.ff.gamesdk.config.Config;

/**
 * 设备标识工具类（Android 10 起 IMEI 不可读，用 ANDROID_ID）
 */
public class IMEIUtil {

    /**
     * 设备标识
     * @param value context
     * 返回
     * @param value ANDROID_ID，读不到时为 ""
     */
    public static String getDeviceIdAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Never null, so callers can append to it directly.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备标识加 OAID
     * @param value context
     * 返回
     * @param value ANDROID_ID，有 OAID 时为 ANDROID_ID-OAID
     */
    public static String getDeviceIdAndroidIdOaid(Context context) {
        String id = getDeviceIdAndroidId(context);
        // With ANDROID_ID "123" and OAID "abc" the result is "123-abc". An empty or "null" OAID
        // leaves "123".
        if (!StringUtils.isNull(Config.DEVICE_OAID)) {
            id = id + "-" + Config.DEVICE_OAID;
        }
        return id;
    }
}

package com.ff.gamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ff.gamesdk.config.Config;

/**
 * 应用版本与渠道信息
 */
public class ManifestUtil {

    /**
     * Cached values. Each is "" until init() runs and never null after it.
     */
    private static String marketCode = "";
    private static String versionName = "";
    private static String versionCode = "";

    /**
     * 读取并缓存版本名、版本号和渠道号（meta-data ff_channel）
     * @param value context
     */
    public static void init(Context context) {
        // The version values are read before the channel, so a meta-data failure still leaves them
        // set.
        versionName = getApkVersionName(context);
        versionCode = getApkVersionCode(context);
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The meta-data entry may be absent or not a string. A numeric value such as 1001 is
            // read as a number and cached as "1001".
            Object channel = ai.metaData == null ? null : ai.metaData.get(Config.KEY_CHANNEL_NAME);
            marketCode = channel == null ? "" : "" + channel;
        } catch (Exception e) {
            marketCode = "";
        }
    }

    /**
     * 渠道号
     * 返回
     * @param value 渠道号，未知为 ""
     */
    public static String getMarketCode() {
        return marketCode;
    }

    /**
     * 设置渠道号
     * @param value 渠道号
     */
    public static void setMarketCode(String code) {
        // null is stored as "", so getMarketCode never returns null.
        marketCode = code == null ? "" : code;
    }

    /**
     * 设置渠道号，同 setMarketCode
     * @param value 渠道号
     */
    public static void setMarketCode2(String code) {
        setMarketCode(code);
    }

    /**
     * 缓存的版本名
     * 返回
     * @param value 版本名，未 init 时为 ""
     */
    public static String getVersionName() {
        return versionName;
    }

    /**
     * 缓存的版本号
     * 返回
     * @param value 版本号，未 init 时为 ""
     */
    public static String getVersionCode() {
        return versionCode;
    }

    /**
     * 读取版本名
     * @param value context
     * 返回
     * @param value 版本名，读不到为 ""
     */
    public static String getApkVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 读取版本号
     * @param value context
     * 返回
     * @param value 版本号，读不到为 ""
     */
    public static String getApkVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The integer code is cached as text, so 12 becomes "12".
            return "" + info.versionCode;
        } catch (Exception e) {
            return "";
        }
    }
}

package com.ff.gamesdk.util;

import android.util.Log;

import com.ff.gamesdk.config.Config;

/**
 * 调试日志，仅在 Config.showDebugLog 为 true 时输出
 */
public class LogDebugger {

    /**
     * Used by println and exception. The other methods take their tag from the caller.
     */
    private static final String TAG = "FFSDK";

    /**
     * 输出信息
     * @param value 文本
     */
    public static void println(String value) {
        // Config.showDebugLog is read on every call, so changing it takes effect immediately.
        if (Config.showDebugLog) {
            // The "" prefix makes a null argument print as "null".
            Log.i(TAG, "" + value);
        }
    }

    /**
     * 输出 info 日志
     * @param value tag, 文本
     */
    public static void info(String tag, String msg) {
        if (Config.showDebugLog) {
            Log.i("" + tag, "" + msg);
        }
    }

    /**
     * 输出 debug 日志
     * @param value tag, 文本
     */
    public static void debug(String tag, String msg) {
        if (Config.showDebugLog) {
            Log.d("" + tag, "" + msg);
        }
    }

    /**
     * 输出 error 日志
     * @param value tag, 文本
     */
    public static void error(String tag, String msg) {
        if (Config.showDebugLog) {
            Log.e("" + tag, "" + msg);
        }
    }

    /**
     * 输出异常信息
     * @param value 文本
     */
    public static void exception(String value) {
        if (Config.showDebugLog) {
            Log.e(TAG, "" + value);
        }
    }
}

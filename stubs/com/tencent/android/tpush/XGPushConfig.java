// Stand-in for the push service SDK's settings: stores the access id/key and hands out the
// token that the stand-in XGPushManager made on this device ("" before register).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static final String PREFS = "xg_push_standin";
    static final String TOKEN = "token";

    public static long accessId;
    public static String accessKey;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setAccessId(Context context, long id) {
        accessId = id;
    }

    public static void setAccessKey(Context context, String key) {
        accessKey = key;
    }

    public static String getToken(Context context) {
        return prefs(context).getString(TOKEN, "");
    }
}

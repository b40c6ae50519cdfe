// Stand-in for the push service SDK: there is no push server, so register makes a local token
// (a random UUID kept in SharedPreferences) and reports it, unregister forgets it, local
// notifications are kept in a list in place of being scheduled, and tags are kept in a set.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class XGPushManager {
    /** Local notifications added and not cleared, oldest first. */
    public static final List<XGLocalMessage> localMessages = new CopyOnWriteArrayList<>();
    /** Tags set and not deleted. */
    public static final Set<String> tags = new CopyOnWriteArraySet<>();

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if ("".equals(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
            XGPushConfig.prefs(context).edit().putString(XGPushConfig.TOKEN, token).apply();
        }
        callback.onSuccess(token, 0);
    }

    public static void unregisterPush(Context context) {
        XGPushConfig.prefs(context).edit().remove(XGPushConfig.TOKEN).apply();
    }

    public static long addLocalNotification(Context context, XGLocalMessage msg) {
        localMessages.add(msg);
        return localMessages.size();
    }

    public static void clearLocalNotifications(Context context) {
        localMessages.clear();
    }

    public static void setTag(Context context, String tag) {
        tags.add(tag);
    }

    public static void deleteTag(Context context, String tag) {
        tags.remove(tag);
    }
}

/*
 * Schedules a local notification from a JSON object, returning error() when the text is not JSON
 * and success() otherwise.
 */
package com.fenrelia.handlers.notify0300;

import com.fenrelia.handlers.H0000;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;

/**
 * 添加本地通知
 * @param value {title:标题,content:内容,date:日期 yyyyMMdd,hour:时,min:分}
 * 返回
 * @param value 成功/失败
 */
public
class SetNotify_0303 extends H0000 {

    @Override
    protected String tick(String val) {
        JSONObject json = str2Json(val);
        if (json == null)
            return error();
        // Each field is read as a string, with '' given to getJValue as the fallback, so
        // {"title":"Hi"} still yields a message with every setter called.
        XGLocalMessage msg = new XGLocalMessage();
        msg.setTitle(getJValue(json, "title", ""));
        msg.setContent(getJValue(json, "content", ""));
        msg.setDate(getJValue(json, "date", ""));
        msg.setHour(getJValue(json, "hour", ""));
        msg.setMin(getJValue(json, "min", ""));
        XGPushManager.addLocalNotification(getContext(), msg);
        return success();
    }
}

/*
 * Shows a two-button confirm dialog built from a JSON request and reports the pressed button later
 * through callback, not through tick's return value. Fields that are absent fall back to default
 * texts. Each button's listener sends the chosen label together with the request's tag, so replies
 * can be matched to their requests.
 */
package com.fenrelia.handlers.sys0100;

import android.content.DialogInterface;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

import org.json.JSONObject;

/**
 * 弹出确定框
 * @param value {"title":"","msg":"","tag":"","cancel":"","confirm":""}
 * 返回
 * @param value ''
 */
public
class ShowConfirm_0101 extends H0000 {

    @Override
    protected String tick(String val) {
        //1.分析参数
        JSONObject json = str2Json(val);
        String title = getJValue(json,"title","提示");
        // When msg is absent, a non-empty raw input string becomes the message itself; only empty
        // input gets the built-in question.
        String msg = getJValue(json,"msg",val.length() > 0 ? val : "本游戏好好对吗？");
        final String tag = getJValue(json,"tag","tag");
        final String cancel = getJValue(json,"cancel","取消");
        final String confirm = getJValue(json,"confirm","确定");
        // Labels and listeners are paired by index, cancel first and then confirm, so both arrays
        // must keep the same order.
        String[] labels = { cancel, confirm };
        DialogInterface.OnClickListener[] actions = {
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportChoice(tag, cancel);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportChoice(tag, confirm);
                    }
                },
        };
        //2.弹出对话框
        KYPlatform.hub().showDialog(title, msg, labels, actions);
        return null;
    }

    /**
     * Sends {"tip":choice,"tag":tag}, both values quoted as JSON strings.
     */
    private void reportChoice(String tag, String choice) {
        // quote escapes and wraps each value, so a label containing quotes still yields valid
        // JSON; the reply carries the label text, not a button index.
        String json = String.format("{\"tip\":%s,\"tag\":%s}",
                JSONObject.quote(choice),JSONObject.quote(tag));
        this.callback(json);
    }
}

// Stand-in for the push service SDK's local notification: holds what the game set; the stand-in
// XGPushManager keeps it in a list in place of scheduling it.
package com.tencent.android.tpush;

public class XGLocalMessage {
    private String title;
    private String content;
    private String date;
    private String hour;
    private String min;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }
}

package com.ff.gamesdk.update;

import android.app.Activity;

import com.ff.gamesdk.dialog.FFUpgradeDialog;
import com.ff.gamesdk.util.ResourceUtil;

/**
 * 版本更新
 */
public class FFUpdateManager {

    /**
     * 显示升级框,在 UI 线程调用
     *
     * @param act     当前 Activity
     * @param url     apk 下载地址
     * @param content 更新内容
     * @param version 新版本名
     * @param vercode 新版本号
     * @param type    更新方式,目前只有 1(强制更新)
     */
    public static void ff_startUpdate(Activity act, String url, String content, String version, String vercode,
            int type) {
        int styleId = ResourceUtil.getStyleId(act, "ff_style_dialog_login");
        FFUpgradeDialog dialog = new FFUpgradeDialog(act, styleId, url, content, version, vercode);
        // Reset before show(). Otherwise a dialog shown earlier would make this show() call
        // dismiss instead of display.
        FFUpgradeDialog.hasShowDialog = false;
        dialog.show();
    }
}

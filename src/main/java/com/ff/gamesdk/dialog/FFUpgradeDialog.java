/*
 * Non-cancelable dialog that announces a new version and its notes, then downloads and installs
 * the APK when its button is pressed. onCreate fills in the texts and gives the button a
 * DownloadListener built from url, version and vercode, which reports back through
 * mDownloadHandler. The handler reveals the progress plate, disables the button while downloading,
 * and relabels it to install or retry. show() honours the static hasShowDialog flag, which
 * FFUpdateManager.ff_startUpdate clears before it shows each new dialog.
 */
package com.ff.gamesdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradevik.syj.download.DLService;
import com.bradevik.syj.download.DownloadListener;
import com.ff.gamesdk.base.FFBaseDialog;
import com.ff.gamesdk.util.ResourceUtil;

/**
 * 升级框:显示新版本和更新内容。更新按钮下载 apk 并显示进度,下载完成后安装。不能取消
 */
public class FFUpgradeDialog extends FFBaseDialog {
    /**
     * The flag is shared by every instance; once it is set, a later show() on any dialog dismisses
     * that dialog instead, until the flag is cleared again.
     */
    public static boolean hasShowDialog = false;
    private final String url;
    private final String content;
    private final String version;
    private final String vercode;
    private View ff_upgrade_plate;
    private ProgressBar ff_upgrade_progress;
    private TextView ff_upgrade_size;
    private Button ff_btn_update_ok;

    /**
     * 下载状态(DLService 的消息),在主线程显示
     */
    private final Handler mDownloadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DLService.MSG_DOWNLOAD_START:
                ff_upgrade_plate.setVisibility(View.VISIBLE);
                ff_btn_update_ok.setEnabled(false);
                ff_btn_update_ok.setText(getStringId("ff_str_updateing"));
                break;
            case DLService.MSG_DOWNLOAD_PERCENTAGE:
                showProgress(msg.getData().getInt("progress"));
                break;
            case DLService.MSG_DOWNLOAD_SUCCESS:
                showProgress(100);
                // The button is re-enabled but stays bound to the same DownloadListener, so a
                // second press runs that listener again.
                ff_btn_update_ok.setEnabled(true);
                ff_btn_update_ok.setText(getStringId("ff_str_update_install"));
                break;
            case DLService.MSG_DOWNLOAD_ERROR:
                // On failure, the button becomes a retry that reruns the same listener.
                ff_btn_update_ok.setEnabled(true);
                ff_btn_update_ok.setText(getStringId("ff_str_update_restart"));
                break;
            }
        }
    };

    public FFUpgradeDialog(Activity act, int theme, String url, String content, String version, String vercode) {
        super(act, theme);
        this.act = act;
        this.url = url;
        this.content = content;
        this.version = version;
        this.vercode = vercode;
        setOwnerActivity(act);
        // The back key cannot close the dialog.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = factory.inflate(getLayoutId("ff_dialog_upgrade"), null);
        super.setContentView(view);
        initWH(act);
        ((TextView) view.findViewById(getRId("ff_upgrade_ver")))
                .setText(act.getString(getStringId("ff_string_find_n_version"), version));
        ((TextView) view.findViewById(getRId("ff_upgrade_pre"))).setText(content);
        ff_upgrade_plate = view.findViewById(getRId("ff_upgrade_plate"));
        ff_upgrade_progress = (ProgressBar) view.findViewById(getRId("ff_upgrade_progress"));
        ff_upgrade_size = (TextView) view.findViewById(getRId("ff_upgrade_size"));
        ff_btn_update_ok = (Button) view.findViewById(getRId("ff_btn_update_ok"));
        // Integer.parseInt throws NumberFormatException here if vercode is not a whole number, for
        // example "7a", and onCreate fails.
        ff_btn_update_ok.setOnClickListener(
                new DownloadListener(act, url, version, Integer.parseInt(vercode), mDownloadHandler));
    }

    private void showProgress(int progress) {
        ff_upgrade_progress.setProgress(progress);
        // A progress of 42 shows "42%" beside the bar.
        ff_upgrade_size.setText(progress + "%");
    }

    protected int getLayoutId(String name) {
        return ResourceUtil.getLayoutId(act, name);
    }

    protected int getRId(String name) {
        return ResourceUtil.getId(act, name);
    }

    protected int getStringId(String name) {
        return ResourceUtil.getStringId(act, name);
    }

    /**
     * 第一次调用时显示并置 hasShowDialog,之后的调用关闭本框
     */
    @Override
    public void show() {
        if (!hasShowDialog) {
            hasShowDialog = true;
            super.show();
        } else {
            dismiss();
        }
    }
}

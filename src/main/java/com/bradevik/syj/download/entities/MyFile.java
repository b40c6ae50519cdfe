package com.bradevik.syj.download.entities;

import android.graphics.drawable.Drawable;

/**
 * 存储卡上一个 apk 文件的描述
 */
public class MyFile {

    private Drawable apk_icon;
    private String packageName;
    private String filePath;
    private String versionName;
    private int versionCode;
    private int installed;

    public void setApk_icon(Drawable apk_icon) {
        this.apk_icon = apk_icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setInstalled(int installed) {
        this.installed = installed;
    }
}

/*
 * Plain serializable holder for one download's settings: stop flag, version name, source URL, icon
 * URL, app name and target directory. Every getter returns the field exactly as last set, and no
 * field is checked or defaulted, so unset strings stay null and the stop flag stays 0.
 */
package com.bradevik.syj.download.entities;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
	private int mIsStop;
	private String mVersionName;
	private String mUrl;
	private String iconUrl;
	private String appName;
	private String dirPath;
	
	
	
	
	public String getAppName() {
		return appName;
	}

	public String getDirPath() {
		return dirPath;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getmIsStop() {
		return mIsStop;
	}

	public String getmUrl() {
		return mUrl;
	}

	public String getmVersionName() {
		return mVersionName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setmIsStop(int mIsStop) {
		this.mIsStop = mIsStop;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public void setmVersionName(String mVersionName) {
		this.mVersionName = mVersionName;
	}

}

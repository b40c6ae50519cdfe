/*
 * Record of a finished download that adds icon URL, app name, app type and completion time to the
 * file, URL and name kept by DLInfo.
 */
package com.bradevik.syj.download.entities;

import java.io.File;

public class TaskFinishInfo extends DLInfo {

	public String iconUrl;
	public String appName;
	public long downloadTime;
	public String appType;
	/**
	 * Not set by the constructor, so packageName stays null and versionCode stays 0 until
	 * assigned.
	 */
	public String packageName;
	public int versionCode;

	public TaskFinishInfo(File dlLocalFile, String url, String dlFileName,
			String iconUrl, String appName, String appType, long downloadTime) {
		super(dlLocalFile, url, dlFileName);
		this.iconUrl = iconUrl;
		this.appName = appName;
		this.downloadTime = downloadTime;
		this.appType = appType;
	}
}

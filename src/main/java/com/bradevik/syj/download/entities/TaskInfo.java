/*
 * State of an in-progress download task: the DLInfo file, URL and name, plus progress, total
 * length, a stop flag, display data and a Handler supplied by the caller.
 */
package com.bradevik.syj.download.entities;

import android.os.Handler;

import java.io.File;
import java.io.Serializable;

public class TaskInfo extends DLInfo implements Serializable
{

	public int progress;

	public int length;

	public int isStop;
	
	public String iconUrl;
	public String appName;
	public Handler mHandler;
	
	

	public TaskInfo(File dlLocalFile,String url,String dlFileName, int progress,int length,String iconUrl,String appName,int isStop,Handler mHandler)
	{
		super(dlLocalFile,url,dlFileName);
		this.progress = progress;
		this.length = length;
		this.iconUrl = iconUrl;
		this.appName = appName;
		this.isStop = isStop;
		this.mHandler = mHandler;
	}

}

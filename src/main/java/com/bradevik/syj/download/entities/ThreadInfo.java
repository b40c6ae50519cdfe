/*
 * Per-thread slice of a download: the DLInfo file details plus the start and end positions this
 * thread covers, its id, progress and stop flag.
 */
package com.bradevik.syj.download.entities;

import java.io.File;
import java.io.Serializable;

public class ThreadInfo extends DLInfo implements Serializable
{

	public int isStop;
	public int start;// 线程开始位置
	public int end;// 线程结束位置
	public String id;
	public int progress;

	public ThreadInfo(File dlLocalFile, String url, String dlFileName, int start, int end, String id,int progress)
	{
		super(dlLocalFile, url, dlFileName);
		this.start = start;
		this.end = end;
		this.id = id;
		this.progress = progress;
	}

}

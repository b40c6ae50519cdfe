/*
 * Callback through which a download thread reports progress as a number.
 */
package com.bradevik.syj.download.interfaces;

public interface IDLThreadListener {
	
	/**
	 * 更新下载进度
	 */
	void onThreadProgress(int num);
}

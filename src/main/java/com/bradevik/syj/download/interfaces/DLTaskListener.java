package com.bradevik.syj.download.interfaces;

import com.bradevik.syj.download.entities.TaskFinishInfo;

import java.io.File;

/**
 * 状态监听器，主要用于监听状态
 */
public class DLTaskListener {

	/**
	 * 开始时回调
	 */
	public void onStart(String fileName, String url) {
	}	
	
	/**
	 * 连接服务器
	 * @return 默认返回true
	 */
	public boolean onConnect(int fileSize, String url) {
		// Returning true lets the download continue after connecting; subclasses may override to
		// decide.
		return true;
	}

	
	/**
	 * 进度更新
	 */
	public void onProgress(int progress,int contentLength,int downloadLength, int speed,boolean isStop){
	}

	
	/**
	 * 完成回调
	 */
	public void onFinish(File file,TaskFinishInfo info,int result) {
	}
	
	public void onDelete(String url, String fileName) {
	}	
	
	public void onNotFound(String fileName, String url){
	}

	/**
	 * 停止任务
	 * @param event 关闭事件
	 * @param message 关闭消息
	 */		
	public void onStop(int event, String message){
		
	}	

	/**
	 * 出现异常
	 * @param event 异常编号
	 * @param message 异常消息
	 */		
	public void onError(int event, String message) {
	
	}
}

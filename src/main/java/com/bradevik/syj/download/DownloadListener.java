/*
 * Acts as the click handler of a download button and as the receiver that DLService routes a URL's
 * status to. A click registers this object in Util.DownloadListenerMap under its URL and posts
 * MSG_DOWNLOAD_START to the caller's Handler when the view is a Button. It then either installs an
 * already finished APK or starts a new download through DLService. Later progress and status
 * arrive on the same Handler that the caller passed to the constructor.
 */
package com.bradevik.syj.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.bradevik.syj.download.daos.TaskFinishDao;
import com.bradevik.syj.download.entities.DownloadInfo;
import com.bradevik.syj.download.entities.TaskFinishInfo;
import com.bradevik.syj.download.utils.ApkSearchUtils;
import com.bradevik.syj.download.utils.FileUtil;
import com.bradevik.syj.download.utils.Util;

import java.io.Serializable;

public class DownloadListener implements View.OnClickListener, Serializable {
	private int isStop;
	private ApkSearchUtils mUtils;
	private String position;
	private FileUtil mFileUtil;
	private String appName;
	private String iconUrl;
	private Context mContext;
	private Handler updateButtonHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}; 
	};

	public void setPackagername(String packagername) {
		this.packagername = packagername;
	}
 
	private int mProgress; 
	private String packagername; 
	
	@SuppressWarnings("static-access")
	public DownloadListener(Context context,String url,String versionName,int vercode,Handler handler) {
		this.mHandler = handler;
		this.mUrl = url;
		this.iconUrl = "";
		this.appName = "";
		this.mVersionName = versionName;
		this.vercode = vercode;
		this.mContext = context;
		try {
			// Asks for both storage permissions, with request code 1, when writing is not yet
			// granted. A context that is not an Activity makes the cast throw; the exception is
			// caught and printed, and construction goes on.
			int checkSelfPermission = ContextCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions((Activity) context,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mFileUtil = new FileUtil(context);
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void onClick(View v) {
		try {
			// Registration must come before the download starts, since DLService looks the
			// listener up by this URL for every status it posts.
			Util.DownloadListenerMap.put(mUrl, this);
			if (v instanceof Button) {
				Message message = mHandler.obtainMessage();
				message.what = DLService.MSG_DOWNLOAD_START;
				mHandler.sendMessage(message);
			}
			clickListener(v, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void downloadUrlNotFount(final String Url) {
		((Activity) getmContext()).runOnUiThread(new Runnable() {
			public void run() { 
			}
		}); 
	}

	public void updateDownProgress(Intent intent) {

		Message message = new Message();
		// When the intent has no extras, data is null, putString throws inside the try, and no
		// message is sent. Otherwise the extras plus positionUrl go out with what = 3.
		Bundle data = intent.getExtras();
		try {
			message.what = 3;
			data.putString("positionUrl", position);
			message.setData(data);
			mHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}

	public void updateDownFinish() {
		Message message = new Message();
		message.what = 5;
		mHandler.sendMessage(message);
	}

	private Handler mHandler;
	private String mUrl;  

	private int vercode;
	private void sendBroad(Context context,String pfn){
	}
	public void setDownloading(Context context) {
		DownloadInfo mInfo = new DownloadInfo();

		mInfo.setmUrl(mUrl);
		// The download directory comes from FileUtil, and isStop is passed unchanged as the stop
		// flag stored with the task.
		mInfo.setDirPath(mFileUtil.qqlSdkDownloadPath());
		mInfo.setIconUrl(iconUrl);
		mInfo.setAppName(appName);
		mInfo.setmIsStop(isStop);
		mInfo.setmVersionName(mVersionName);
		DLService.instance().onStartDownload(mContext, mInfo);
	}

	public void setIsStop(int isStop) {
		this.isStop = isStop;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public int getmProgress() {
		return mProgress;
	}

	public void setmProgress(int mProgress) {
		this.mProgress = mProgress;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}   
	/**
	 * Runs setDownButton on the UI thread; getmContext must return an Activity or the cast throws.
	 */
	public void updateButtonText(final String valueName) {
		((Activity) getmContext()).runOnUiThread(new Runnable() { 
			@Override
			public void run() { 
				setDownButton(valueName);
			}	
		});
	}

	public void checkUpdatePending() {
	}

	public void clickListener(View v, Context context) {
		TaskFinishDao taskFinishDAO = new TaskFinishDao(context);
		TaskFinishInfo info = taskFinishDAO.queryInfo(mUrl);
		// A finished record whose versionCode equals vercode means the APK on disk is current, so
		// it is installed and MSG_DOWNLOAD_SUCCESS is sent without downloading. For example, a
		// stored 12 against vercode 12 installs; against 13, or with no record, a new download
		// starts.
		if(info != null && info.versionCode == vercode){
			Util.installApkO(context,info.dlLocalFile);
			mHandler.sendEmptyMessage(DLService.MSG_DOWNLOAD_SUCCESS);
		}else{
			setDownloading(context);
		}
	}

	public void setDownButton(String valueName) {
	}
	
	public void pauseDownload(final String downloadUrl){
		((Activity) getmContext()).runOnUiThread(new Runnable() { 
			@Override
			public void run() {
			}	
		});
	}

	private String mVersionName;
}

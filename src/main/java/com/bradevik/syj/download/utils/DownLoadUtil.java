/*
 * Facade over the task and finished-task DAOs for the download screens. The constructor builds
 * both DAOs and an ApkSearchUtils from one Context. The count, list, map and delete methods each
 * forward to one DAO and are synchronized on this instance, so calls through them run one at a
 * time. The DAO getters hand out the same objects without that lock.
 */
package com.bradevik.syj.download.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bradevik.syj.download.daos.TaskDAO;
import com.bradevik.syj.download.daos.TaskFinishDao;
import com.bradevik.syj.download.entities.TaskFinishInfo;
import com.bradevik.syj.download.entities.TaskInfo;

import java.util.List;
import java.util.Map;

public class DownLoadUtil {

	private TaskDAO mTaskDao;
	private TaskFinishDao mFinishDao;
	private Context mContext;
	private ApkSearchUtils mUtils;

	
	public DownLoadUtil(Context context) {
		// Any exception while building the helpers is only printed, so fields not yet assigned
		// stay null.
		try {
			this.mContext = context;
			mTaskDao = new TaskDAO(context);
			mFinishDao = new TaskFinishDao(context);
			mUtils = new ApkSearchUtils(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created on the constructing thread's Looper. It reads the message bundle but keeps no
	 * result.
	 */
	public Handler downHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				try {
					if (msg.obj != null) {
						msg.getData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};

	private synchronized void updateDownButton(int position, String btnText) {
	}

	private synchronized void updateDownloadItemView(int position,
			int next, int status, float percent) {
	}

	public synchronized int getTaskFinishInfoCount() {
		return mFinishDao.getTaskFinishInfoCount();
	}

	public synchronized List<TaskFinishInfo> getTaskFinishInfoList() {
		return mFinishDao.queryFinishAllInfo();
	}

	public synchronized Map<String, TaskFinishInfo> getTaskFinishInfoMap() {
		return mFinishDao.queryFinishAllMapInfo();
	}

	public synchronized int getTaskInfoCount() {
		return mTaskDao.getTaskInfoCount();
	}

	public synchronized List<TaskInfo> getTaskInfoList() {
		return mTaskDao.queryAllInfo();
	}

	public synchronized Map<String, TaskInfo> getTaskInfoMap() {
		return mTaskDao.queryAllMapInfo();
	}

	public synchronized void deleteTaskInfo(String id) {
		mTaskDao.deleteInfo(id);
	}
	
	public synchronized void deleteTaskFinishInfo(String id){
		mFinishDao.deleteInfo(id);
	}

	public TaskFinishDao getmFinishDao() {
		return mFinishDao;
	}

	public TaskDAO getmTaskDao() {
		return mTaskDao;
	}
	

}

/*
 * Starts downloads through DLManager and relays each task's status to the DownloadListener held in
 * Util.DownloadListenerMap under the task's URL, by posting Messages to that listener's Handler.
 * onStartDownload passes a DownloadInfo to DLManager with a DLTaskListener whose callbacks call
 * onDownloadStatus or updateDownProgress. A listener must be in the map under the same URL before
 * callbacks arrive, or their messages are dropped. On finish, the task's record is rewritten with
 * the APK's package name and version code, success is posted, and the saved file goes to
 * Util.installApkO.
 */
package com.bradevik.syj.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bradevik.syj.download.bizs.DBManager;
import com.bradevik.syj.download.bizs.DLManager;
import com.bradevik.syj.download.daos.TaskFinishDao;
import com.bradevik.syj.download.entities.DownloadInfo;
import com.bradevik.syj.download.entities.TaskFinishInfo;
import com.bradevik.syj.download.interfaces.DLTaskListener;
import com.bradevik.syj.download.utils.Util;

import java.io.File;

/**
 * 下载服务,启动下载并把下载状态通知给对应的 DownloadListener
 *
 */
public class DLService {

    public final static int MSG_DOWNLOAD_START = 1004;
    public final static int MSG_DOWNLOAD_SUCCESS = 1005;
    final int MESSAGE_DISMISS = 2002;
    public final static int MSG_DOWNLOAD_ERROR = 1006;
    public final static int MSG_DOWNLOAD_PERCENTAGE = 1007;
    public final static int MSG_DOWNLOAD_RESTART = 1008;

    private static DLService mDlService;

    public DLService() {

    }

    public static DLService instance() {
        if (mDlService == null) {
            mDlService = new DLService();
        }
        return mDlService;
    }

    /**
     * Posts what = msg and arg1 = arg1 to the handler of the listener registered for url. When
     * there is no map, or no entry for url, the status is dropped. For a success, arg1 carries the
     * result passed to onFinish.
     */
    final void onDownloadStatus(String url,int msg,int arg1){
        if (Util.DownloadListenerMap != null && Util.DownloadListenerMap.containsKey(url)) {
            DownloadListener listener = Util.DownloadListenerMap
                    .get(url);
            Message message = listener.getmHandler().obtainMessage();
            message.what = msg;
            message.arg1 = arg1;
            listener.getmHandler().sendMessage(message);
        }
    }

    final void updateDownProgress(int progress ,int contentLength,int downloadLength,String url,int speed) {
        Bundle mBundle = new Bundle();
        mBundle.putString("URL", url);
        mBundle.putInt("contentLength", contentLength);
        mBundle.putInt("downloadLength", downloadLength);
        mBundle.putInt("progress", progress);
        // Zero or negative speeds are sent as 0, so -3 becomes 0f and 250 becomes 250f.
        mBundle.putFloat("speed", (float) (speed <= 0 ? 0 : speed));
        if (Util.DownloadListenerMap != null && Util.DownloadListenerMap.containsKey(url)) {
            DownloadListener listener = Util.DownloadListenerMap
                    .get(url);
            Message message = listener.getmHandler().obtainMessage();
            message.setData(mBundle);
            message.what = MSG_DOWNLOAD_PERCENTAGE;
            listener.getmHandler().sendMessage(message);
        }
    }

    /**
     * Handler given to DLManager.dlStart. It only calls the base handleMessage, so messages posted
     * to it do nothing here. It binds to the Looper of the thread that creates the service.
     */
    private Handler broadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public void onStartDownload(final Context context,DownloadInfo downloadInfo) {
        // Declared before the try so that the catch can report the error under the URL read so
        // far, which is still empty if the failure came before getmUrl.
        String mUrl = "";
        try {
            if (downloadInfo != null) {
                mUrl = downloadInfo.getmUrl();
                DLManager.getInstance(context).dlStart(downloadInfo,broadHandler, new DLTaskListener() {
                    // Shadows the local mUrl and is set only in onStart, so every message from
                    // this listener is keyed by the URL that DLManager passes to onStart.
                    private String mUrl;

                    /**
                     * 进度更新
                     *
                     * @param progress
                     *            百分比
                     * @param contentLength
                     *            总长度
                     * @param downloadLength
                     *            已下载长度
                     */
                    @Override
                    public void onProgress(int progress, int contentLength,
                                           int downloadLength, int speed, boolean isStop) {
                        // Only updates with isStop false are posted; a stopped update never
                        // reaches the handler.
                        if(isStop){
                            if(DLManager.getInstance(context).isDlStop(mUrl))return;
                        }
                        if (!isStop) {
                            updateDownProgress(progress, contentLength, downloadLength, mUrl, speed);
                        }
                    }

                    /**
                     * 下载成功
                     *
                     * @param savedFile
                     *            保存后文件
                     */
                    @Override
                    public void onFinish(File savedFile, TaskFinishInfo finishInfo, int result) {
                        TaskFinishDao finishDao = new TaskFinishDao(context);
                        // Clears any earlier finish record for this base URL before the fresh one
                        // is inserted.
                        finishDao.deleteInfo(finishInfo.baseUrl);
                        if (savedFile != null && savedFile.exists()) {
                            // Reads the downloaded archive's manifest. If it cannot be parsed,
                            // packageInfo is null and the record keeps its existing package name
                            // and version code. DownloadListener compares this versionCode with
                            // its own to choose between installing and downloading again.
                            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(savedFile.getPath(), PackageManager.GET_ACTIVITIES);
                            if(packageInfo != null) {
                                finishInfo.packageName = packageInfo.packageName;
                                finishInfo.versionCode = packageInfo.versionCode;
                            }
                        }
                        finishDao.insertInfo(finishInfo);
                        onDownloadStatus(mUrl,MSG_DOWNLOAD_SUCCESS,result);
                        // The record is read back by the URL from onStart, after success is
                        // posted, and its dlLocalFile is the file that gets installed.
                        TaskFinishInfo tmpInfo = finishDao.queryInfo(mUrl);
                        Util.installApkO(context,tmpInfo.dlLocalFile);
                    }

                    /**
                     * ERROR 下载失败
                     */
                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        onDownloadStatus(mUrl,MSG_DOWNLOAD_ERROR,0);
                    }

                    /**
                     * 停止下载
                     *
                     * @param errorCode
                     *            错误码
                     * @param msg
                     */
                    @Override
                    public void onStop(int errorCode, String msg) {
                        super.onStop(errorCode, msg);
                    }

                    /**
                     * 删除任务
                     *
                     * @param url
                     * @param fileName
                     */
                    @Override
                    public void onDelete(String url, String fileName) {
                        super.onDelete(url, fileName);
                        // Clears the task's thread records, stops it, drops it from the
                        // downloading-task collection and removes the task record, all keyed by
                        // the url argument rather than the field.
                        DBManager.getInstance(context).deleteThreadInfos(url);
                        DLManager.getInstance(context).dlStop(url);
                        DLManager.getInstance(context).getDownloadingTasks().remove(url);
                        DBManager.getInstance(context).deleteTaskInfo(url);
                    }

                    @Override
                    public boolean onConnect(int fileSize, String url) {
                        return super.onConnect(fileSize, url);
                    }

                    /**
                     * 开始下载
                     */
                    @Override
                    public void onStart(String fileName, String url) {
                        super.onStart(fileName, url);
                        mUrl = url;
                        onDownloadStatus(mUrl,MSG_DOWNLOAD_START,0);
                    }

                    @Override
                    public void onNotFound(String fileName, String url) {

                        super.onNotFound(fileName, url);
                        onDownloadStatus(mUrl,MSG_DOWNLOAD_ERROR,0);
                    }

                });
            } else {
                // A missing DownloadInfo is reported as an error under an empty key.
                onDownloadStatus("",MSG_DOWNLOAD_ERROR,0);
            }

        } catch (Exception e) {
            onDownloadStatus(mUrl,MSG_DOWNLOAD_ERROR,0);
        }
    }

}

package com.bradevik.syj.download.bizs;

import android.content.Context;
import android.os.Handler;

import com.bradevik.syj.download.entities.DownloadInfo;
import com.bradevik.syj.download.entities.TaskFinishInfo;
import com.bradevik.syj.download.entities.TaskInfo;
import com.bradevik.syj.download.entities.ThreadInfo;
import com.bradevik.syj.download.interfaces.DLTaskListener;
import com.bradevik.syj.download.interfaces.IDLThreadListener;
import com.bradevik.syj.download.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 多线程下载。支持断点续传的地址分成几段同时下载,进度存入数据库,停止后再次开始时从断点继续
 */
public class DLManager {

    private static final int THREAD_COUNT = 3;

    private static DLManager sManager;

    private final Context mContext;
    private final ExecutorService mPool = Executors.newCachedThreadPool();
    private final Map<String, DLTask> mDownloadingTasks = new ConcurrentHashMap<String, DLTask>();
    private final Set<String> mStopped = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private DLManager(Context context) {
        mContext = context;
    }

    /**
     * 单例
     *
     * @param context 上下文,保留的是 application context
     * @return 返回 DLManager
     */
    public static synchronized DLManager getInstance(Context context) {
        if (sManager == null) {
            sManager = new DLManager(context.getApplicationContext());
        }
        return sManager;
    }

    /**
     * 开始下载,在线程池中进行,可在 UI 线程调用。下载中的地址再次开始时被忽略,若 mIsStop 为 1 则暂停它
     *
     * @param info     下载信息
     * @param handler  只保存在 TaskInfo.mHandler 中
     * @param listener 状态回调,第一个回调是 onStart(文件名, 地址)
     */
    public void dlStart(final DownloadInfo info, final Handler handler, final DLTaskListener listener) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                prepare(info, handler, listener);
            }
        });
    }

    /**
     * 地址对应的任务是否已被停止
     *
     * @param url 下载地址
     * @return 停止后、再次开始前返回 true
     */
    public boolean isDlStop(String url) {
        return mStopped.contains(url);
    }

    /**
     * 停止下载,进度存入数据库,未知的地址不做任何事
     *
     * @param url 下载地址
     */
    public void dlStop(String url) {
        DLTask task = mDownloadingTasks.get(url);
        if (task != null) {
            task.isStop = true;
            mStopped.add(url);
        }
    }

    /**
     * 下载中的任务
     *
     * @return 返回以下载地址为键的任务表本身
     */
    public Map<String, DLTask> getDownloadingTasks() {
        return mDownloadingTasks;
    }

    private synchronized void prepare(DownloadInfo info, Handler handler, DLTaskListener listener) {
        String url = info.getmUrl();
        if (mDownloadingTasks.containsKey(url)) {
            if (info.getmIsStop() == 1) {
                dlStop(url);
            }
            return;
        }
        mStopped.remove(url);
        String fileName = FileUtil.getFileNameFromUrl(url, info.getmVersionName());
        listener.onStart(fileName, url);
        DBManager db = DBManager.getInstance(mContext);
        TaskInfo taskInfo = db.queryTaskInfoByUrl(url);
        if (taskInfo != null && !taskInfo.dlLocalFile.exists()) {
            listener.onDelete(url, fileName);
            taskInfo = null;
        }
        File file = FileUtil.createFile(info.getDirPath(), fileName);
        HttpURLConnection conn = null;
        List<ThreadInfo> threads = new ArrayList<ThreadInfo>();
        if (taskInfo != null) {
            taskInfo.mHandler = handler;
            threads = db.queryThreadInfos(url);
        } else {
            int code;
            int length;
            try {
                conn = open(url, "bytes=0-");
                code = conn.getResponseCode();
                length = conn.getContentLength();
            } catch (IOException e) {
                if (conn != null) {
                    conn.disconnect();
                }
                listener.onError(0, url);
                return;
            }
            if (code != 200 && code != 206) {
                conn.disconnect();
                if (code == 404) {
                    listener.onNotFound(fileName, url);
                } else {
                    listener.onError(code, url);
                }
                return;
            }
            if (!listener.onConnect(length, url)) {
                conn.disconnect();
                return;
            }
            taskInfo = new TaskInfo(file, url, fileName, 0, length, info.getIconUrl(), info.getAppName(),
                    info.getmIsStop(), handler);
            if (file.length() == length) {
                // 本地文件已完整,不再下载
                conn.disconnect();
                conn = null;
            } else if (code == 206) {
                // 支持断点:分段,每段由自己的连接下载
                conn.disconnect();
                conn = null;
                db.insertTaskInfo(taskInfo);
                int part = length / THREAD_COUNT;
                for (int i = 0; i < THREAD_COUNT; i++) {
                    int start = i * part;
                    int end = i == THREAD_COUNT - 1 ? length - 1 : start + part - 1;
                    ThreadInfo t = new ThreadInfo(file, url, fileName, start, end, UUID.randomUUID().toString(), 0);
                    db.insertThreadInfo(t);
                    threads.add(t);
                }
            } else {
                // 200:不支持断点,用这个连接单线程下载,不记入数据库
                threads.add(new ThreadInfo(file, url, fileName, 0, length - 1, UUID.randomUUID().toString(), 0));
            }
        }
        DLTask task = new DLTask(taskInfo, listener, threads);
        if (task.total == taskInfo.length) {
            task.finish();
            return;
        }
        mDownloadingTasks.put(url, task);
        for (ThreadInfo t : threads) {
            mPool.execute(new DLThread(task, t, conn));
        }
    }

    private static HttpURLConnection open(String url, String range) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestProperty("Range", range);
        return conn;
    }

    /**
     * 一个下载任务:汇总各线程的进度,全部完成时回调 onFinish,全部线程退出而未完成时回调 onStop 或 onError
     */
    public class DLTask implements IDLThreadListener {

        private final TaskInfo info;
        private final DLTaskListener listener;
        private final int startTotal;
        private final long startTime = System.currentTimeMillis();
        private volatile boolean isStop;
        private boolean failed;
        private int total;
        private int live;
        private int percent = -1;

        DLTask(TaskInfo info, DLTaskListener listener, List<ThreadInfo> threads) {
            this.info = info;
            this.listener = listener;
            // 已完成的线程记录已删除,所以已下载量 = 总长度 - 各线程剩余量
            total = info.length;
            for (ThreadInfo t : threads) {
                total -= t.end - t.start + 1 - t.progress;
            }
            startTotal = total;
            live = threads.size();
        }

        @Override
        public synchronized void onThreadProgress(int num) {
            total += num;
            int p = (int) (total * 100L / info.length);
            if (p != percent) {
                percent = p;
                long time = Math.max(1, System.currentTimeMillis() - startTime);
                listener.onProgress(p, info.length, total, (int) ((total - startTotal) * 1000L / time), isStop);
            }
            if (total == info.length) {
                finish();
            }
        }

        synchronized void onThreadEnd(ThreadInfo t, boolean error) {
            DBManager db = DBManager.getInstance(mContext);
            if (t.start + t.progress > t.end) {
                db.deleteThreadInfoById(t.id);
            } else {
                t.isStop = 1;
                db.updateThreadInfo(t);
            }
            if (error) {
                failed = true;
                isStop = true;
            }
            if (--live > 0 || total == info.length) {
                return;
            }
            info.progress = total;
            info.isStop = 1;
            db.updateTaskInfo(info);
            mDownloadingTasks.remove(info.baseUrl);
            if (failed) {
                listener.onError(0, info.baseUrl);
            } else {
                listener.onStop(0, info.baseUrl);
            }
        }

        void finish() {
            DBManager db = DBManager.getInstance(mContext);
            db.deleteThreadInfos(info.baseUrl);
            db.deleteTaskInfo(info.baseUrl);
            mDownloadingTasks.remove(info.baseUrl);
            listener.onFinish(info.dlLocalFile, new TaskFinishInfo(info.dlLocalFile, info.baseUrl, info.dlFileName,
                    info.iconUrl, info.appName, null, System.currentTimeMillis()), 0);
        }
    }

    /**
     * 下载一段:Range 从 start+progress 到 end,每写一块就通知任务
     */
    private static class DLThread implements Runnable {

        private final DLTask task;
        private final ThreadInfo info;
        private HttpURLConnection conn;

        DLThread(DLTask task, ThreadInfo info, HttpURLConnection conn) {
            this.task = task;
            this.info = info;
            this.conn = conn;
        }

        @Override
        public void run() {
            boolean error = false;
            RandomAccessFile raf = null;
            try {
                if (conn == null) {
                    conn = open(info.baseUrl, "bytes=" + (info.start + info.progress) + "-" + info.end);
                    if (conn.getResponseCode() != 206) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                }
                InputStream in = conn.getInputStream();
                raf = new RandomAccessFile(info.dlLocalFile, "rwd");
                raf.seek(info.start + info.progress);
                byte[] buf = new byte[8192];
                int len;
                while (!task.isStop && (len = in.read(buf)) != -1) {
                    raf.write(buf, 0, len);
                    info.progress += len;
                    task.onThreadProgress(len);
                }
            } catch (Exception e) {
                error = true;
            } finally {
                try {
                    if (raf != null) {
                        raf.close();
                    }
                } catch (IOException e) {
                    error = true;
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            task.onThreadEnd(info, error);
        }
    }
}

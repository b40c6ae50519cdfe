package com.bradevik.syj.download.bizs;

import android.content.Context;

import com.bradevik.syj.download.daos.TaskDAO;
import com.bradevik.syj.download.daos.ThreadDAO;
import com.bradevik.syj.download.entities.TaskInfo;
import com.bradevik.syj.download.entities.ThreadInfo;

import java.util.List;

/**
 * 任务和线程记录的数据库入口。下载线程会同时写入,所以方法都是 synchronized,数据库也不在每次调用后关闭
 */
public class DBManager {

    private static DBManager sManager;

    private final TaskDAO mTaskDAO;
    private final ThreadDAO mThreadDAO;

    private DBManager(Context context) {
        mTaskDAO = new TaskDAO(context);
        mThreadDAO = new ThreadDAO(context);
    }

    /**
     * 单例
     *
     * @param context 上下文
     * @return 返回 DBManager
     */
    public static synchronized DBManager getInstance(Context context) {
        if (sManager == null) {
            sManager = new DBManager(context.getApplicationContext());
        }
        return sManager;
    }

    /** 插入任务 */
    public synchronized void insertTaskInfo(TaskInfo info) {
        mTaskDAO.insertInfo(info);
    }

    /** 更新任务的进度和停止标记 */
    public synchronized void updateTaskInfo(TaskInfo info) {
        mTaskDAO.updateInfo(info);
    }

    /** 按下载地址查询任务,没有时返回 null */
    public synchronized TaskInfo queryTaskInfoByUrl(String url) {
        return mTaskDAO.queryInfo(url);
    }

    /** 删除任务 */
    public synchronized void deleteTaskInfo(String url) {
        mTaskDAO.deleteInfo(url);
    }

    /** 插入线程 */
    public synchronized void insertThreadInfo(ThreadInfo info) {
        mThreadDAO.insertInfo(info);
    }

    /** 更新线程的进度和停止标记 */
    public synchronized void updateThreadInfo(ThreadInfo info) {
        mThreadDAO.updateInfo(info);
    }

    /** 一个任务的全部线程 */
    public synchronized List<ThreadInfo> queryThreadInfos(String url) {
        return mThreadDAO.queryInfos(url);
    }

    /** 按线程 id 删除线程 */
    public synchronized void deleteThreadInfoById(String id) {
        mThreadDAO.deleteInfo(id);
    }

    /** 删除一个任务的全部线程 */
    public synchronized void deleteThreadInfos(String url) {
        mThreadDAO.deleteInfos(url);
    }
}

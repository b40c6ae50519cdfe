package com.bradevik.syj.download.daos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bradevik.syj.download.entities.DLInfo;
import com.bradevik.syj.download.entities.ThreadInfo;
import com.bradevik.syj.download.interfaces.DAO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载线程表 thread_info,以线程 id 为键,一个任务的各线程共用 base_url
 */
public class ThreadDAO extends DAO {

    public ThreadDAO(Context context) {
        super(context);
    }

    /**
     * 插入线程
     *
     * @param value ThreadInfo
     */
    @Override
    public void insertInfo(DLInfo value) {
        ThreadInfo info = (ThreadInfo) value;
        ContentValues cv = new ContentValues();
        cv.put("id", info.id);
        cv.put("base_url", info.baseUrl);
        cv.put("file_name", info.dlFileName);
        cv.put("file_path", info.dlLocalFile.getAbsolutePath());
        cv.put("start_pos", info.start);
        cv.put("end_pos", info.end);
        cv.put("progress", info.progress);
        cv.put("is_stop", info.isStop);
        dbHelper.getWritableDatabase().insert("thread_info", null, cv);
    }

    /**
     * 按线程 id 查询
     *
     * @param value 线程 id
     * @return 线程,没有时为 null
     */
    @Override
    public ThreadInfo queryInfo(String value) {
        List<ThreadInfo> list = query("id=?", value);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 按线程 id 删除
     *
     * @param value 线程 id
     */
    @Override
    public void deleteInfo(String value) {
        dbHelper.getWritableDatabase().delete("thread_info", "id=?", new String[] { value });
    }

    /**
     * 更新线程的进度和停止标记
     *
     * @param value ThreadInfo
     */
    @Override
    public void updateInfo(DLInfo value) {
        ThreadInfo info = (ThreadInfo) value;
        ContentValues cv = new ContentValues();
        cv.put("progress", info.progress);
        cv.put("is_stop", info.isStop);
        dbHelper.getWritableDatabase().update("thread_info", cv, "id=?", new String[] { info.id });
    }

    /**
     * 一个任务的全部线程
     *
     * @param value 下载地址
     * @return 返回线程列表
     */
    public List<ThreadInfo> queryInfos(String value) {
        return query("base_url=?", value);
    }

    /**
     * 删除一个任务的全部线程
     *
     * @param value 下载地址
     */
    public void deleteInfos(String value) {
        dbHelper.getWritableDatabase().delete("thread_info", "base_url=?", new String[] { value });
    }

    private List<ThreadInfo> query(String selection, String arg) {
        List<ThreadInfo> list = new ArrayList<ThreadInfo>();
        Cursor c = dbHelper.getReadableDatabase().query("thread_info", null, selection, new String[] { arg },
                null, null, null);
        try {
            while (c.moveToNext()) {
                ThreadInfo info = new ThreadInfo(new File(c.getString(c.getColumnIndex("file_path"))),
                        c.getString(c.getColumnIndex("base_url")), c.getString(c.getColumnIndex("file_name")),
                        c.getInt(c.getColumnIndex("start_pos")), c.getInt(c.getColumnIndex("end_pos")),
                        c.getString(c.getColumnIndex("id")), c.getInt(c.getColumnIndex("progress")));
                info.isStop = c.getInt(c.getColumnIndex("is_stop"));
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }
}

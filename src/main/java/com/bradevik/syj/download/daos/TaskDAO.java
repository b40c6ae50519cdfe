package com.bradevik.syj.download.daos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.bradevik.syj.download.entities.DLInfo;
import com.bradevik.syj.download.entities.TaskInfo;
import com.bradevik.syj.download.interfaces.DAO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载任务表 task_info,以下载地址 base_url 为键
 */
public class TaskDAO extends DAO {

    public TaskDAO(Context context) {
        super(context);
    }

    /**
     * 插入任务
     *
     * @param value TaskInfo
     */
    @Override
    public void insertInfo(DLInfo value) {
        TaskInfo info = (TaskInfo) value;
        ContentValues cv = new ContentValues();
        cv.put("base_url", info.baseUrl);
        cv.put("file_name", info.dlFileName);
        cv.put("file_path", info.dlLocalFile.getAbsolutePath());
        cv.put("progress", info.progress);
        cv.put("file_length", info.length);
        cv.put("icon_url", info.iconUrl);
        cv.put("app_name", info.appName);
        cv.put("is_stop", info.isStop);
        dbHelper.getWritableDatabase().insert("task_info", null, cv);
    }

    /**
     * 按下载地址查询任务
     *
     * @param value 下载地址
     * @return 任务,没有时为 null
     */
    @Override
    public TaskInfo queryInfo(String value) {
        List<TaskInfo> list = query("base_url=?", new String[] { value });
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 删除任务
     *
     * @param value 下载地址
     */
    @Override
    public void deleteInfo(String value) {
        dbHelper.getWritableDatabase().delete("task_info", "base_url=?", new String[] { value });
    }

    /**
     * 更新任务的进度、长度和停止标记
     *
     * @param value TaskInfo
     */
    @Override
    public void updateInfo(DLInfo value) {
        TaskInfo info = (TaskInfo) value;
        ContentValues cv = new ContentValues();
        cv.put("progress", info.progress);
        cv.put("file_length", info.length);
        cv.put("is_stop", info.isStop);
        dbHelper.getWritableDatabase().update("task_info", cv, "base_url=?", new String[] { info.baseUrl });
    }

    /**
     * 任务数
     *
     * @return 返回 task_info 的行数
     */
    public int getTaskInfoCount() {
        return (int) DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "task_info");
    }

    /**
     * 全部任务
     *
     * @return 返回任务列表
     */
    public List<TaskInfo> queryAllInfo() {
        return query(null, null);
    }

    /**
     * 全部任务,以下载地址为键
     *
     * @return 返回下载地址到任务的 Map
     */
    public Map<String, TaskInfo> queryAllMapInfo() {
        Map<String, TaskInfo> map = new HashMap<String, TaskInfo>();
        for (TaskInfo info : queryAllInfo()) {
            map.put(info.baseUrl, info);
        }
        return map;
    }

    private List<TaskInfo> query(String selection, String[] args) {
        List<TaskInfo> list = new ArrayList<TaskInfo>();
        Cursor c = dbHelper.getReadableDatabase().query("task_info", null, selection, args, null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(new TaskInfo(new File(c.getString(c.getColumnIndex("file_path"))),
                        c.getString(c.getColumnIndex("base_url")), c.getString(c.getColumnIndex("file_name")),
                        c.getInt(c.getColumnIndex("progress")), c.getInt(c.getColumnIndex("file_length")),
                        c.getString(c.getColumnIndex("icon_url")), c.getString(c.getColumnIndex("app_name")),
                        c.getInt(c.getColumnIndex("is_stop")), null));
            }
        } finally {
            c.close();
        }
        return list;
    }
}

package com.bradevik.syj.download.daos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.bradevik.syj.download.entities.DLInfo;
import com.bradevik.syj.download.entities.TaskFinishInfo;
import com.bradevik.syj.download.interfaces.DAO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已完成任务表 task_finish_info,以下载地址 base_url 为键。调用方每次新建本类且不关闭,所以每个方法用完即关闭数据库
 */
public class TaskFinishDao extends DAO {

    public TaskFinishDao(Context context) {
        super(context);
    }

    /**
     * 插入已完成任务,包名和版本号一并保存
     *
     * @param value TaskFinishInfo
     */
    @Override
    public void insertInfo(DLInfo value) {
        dbHelper.getWritableDatabase().insert("task_finish_info", null, values((TaskFinishInfo) value));
        close();
    }

    /**
     * 按下载地址查询已完成任务
     *
     * @param value 下载地址
     * @return 已完成任务,没有时为 null
     */
    @Override
    public TaskFinishInfo queryInfo(String value) {
        List<TaskFinishInfo> list = query("base_url=?", new String[] { value });
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 删除已完成任务
     *
     * @param value 下载地址
     */
    @Override
    public void deleteInfo(String value) {
        dbHelper.getWritableDatabase().delete("task_finish_info", "base_url=?", new String[] { value });
        close();
    }

    /**
     * 更新已完成任务
     *
     * @param value TaskFinishInfo
     */
    @Override
    public void updateInfo(DLInfo value) {
        dbHelper.getWritableDatabase().update("task_finish_info", values((TaskFinishInfo) value), "base_url=?",
                new String[] { value.baseUrl });
        close();
    }

    /**
     * 已完成任务数
     *
     * @return 返回 task_finish_info 的行数
     */
    public int getTaskFinishInfoCount() {
        int count = (int) DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "task_finish_info");
        close();
        return count;
    }

    /**
     * 全部已完成任务
     *
     * @return 返回已完成任务列表
     */
    public List<TaskFinishInfo> queryFinishAllInfo() {
        return query(null, null);
    }

    /**
     * 全部已完成任务,以下载地址为键
     *
     * @return 返回下载地址到已完成任务的 Map
     */
    public Map<String, TaskFinishInfo> queryFinishAllMapInfo() {
        Map<String, TaskFinishInfo> map = new HashMap<String, TaskFinishInfo>();
        for (TaskFinishInfo info : queryFinishAllInfo()) {
            map.put(info.baseUrl, info);
        }
        return map;
    }

    private ContentValues values(TaskFinishInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("base_url", info.baseUrl);
        cv.put("file_name", info.dlFileName);
        cv.put("file_path", info.dlLocalFile.getAbsolutePath());
        cv.put("icon_url", info.iconUrl);
        cv.put("app_name", info.appName);
        cv.put("app_type", info.appType);
        cv.put("download_time", info.downloadTime);
        cv.put("package_name", info.packageName);
        cv.put("version_code", info.versionCode);
        return cv;
    }

    private List<TaskFinishInfo> query(String selection, String[] args) {
        List<TaskFinishInfo> list = new ArrayList<TaskFinishInfo>();
        Cursor c = dbHelper.getReadableDatabase().query("task_finish_info", null, selection, args, null, null, null);
        try {
            while (c.moveToNext()) {
                TaskFinishInfo info = new TaskFinishInfo(new File(c.getString(c.getColumnIndex("file_path"))),
                        c.getString(c.getColumnIndex("base_url")), c.getString(c.getColumnIndex("file_name")),
                        c.getString(c.getColumnIndex("icon_url")), c.getString(c.getColumnIndex("app_name")),
                        c.getString(c.getColumnIndex("app_type")), c.getLong(c.getColumnIndex("download_time")));
                info.packageName = c.getString(c.getColumnIndex("package_name"));
                info.versionCode = c.getInt(c.getColumnIndex("version_code"));
                list.add(info);
            }
        } finally {
            c.close();
            close();
        }
        return list;
    }
}

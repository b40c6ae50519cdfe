package com.bradevik.syj.download.daos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载数据库:任务、线程和已完成任务三张表
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "dl.db";
    private static final int DB_VERSION = 1;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE task_info(base_url TEXT UNIQUE, file_name TEXT, file_path TEXT,"
                + " progress INTEGER, file_length INTEGER, icon_url TEXT, app_name TEXT, is_stop INTEGER)");
        db.execSQL("CREATE TABLE thread_info(id TEXT PRIMARY KEY, base_url TEXT, file_name TEXT, file_path TEXT,"
                + " start_pos INTEGER, end_pos INTEGER, progress INTEGER, is_stop INTEGER)");
        db.execSQL("CREATE TABLE task_finish_info(base_url TEXT UNIQUE, file_name TEXT, file_path TEXT,"
                + " icon_url TEXT, app_name TEXT, app_type TEXT, download_time INTEGER, package_name TEXT,"
                + " version_code INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS task_info");
        db.execSQL("DROP TABLE IF EXISTS thread_info");
        db.execSQL("DROP TABLE IF EXISTS task_finish_info");
        onCreate(db);
    }
}

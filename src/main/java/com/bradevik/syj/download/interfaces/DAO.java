/*
 * Base for download data-access classes. Each instance builds its own DBOpenHelper, subclasses
 * implement insert, query, delete and update by string id, and close releases that helper.
 */
package com.bradevik.syj.download.interfaces;

import android.content.Context;

import com.bradevik.syj.download.daos.DBOpenHelper;
import com.bradevik.syj.download.entities.DLInfo;

public abstract class DAO {

	protected DBOpenHelper dbHelper;
	
	public DAO(Context context) {
		dbHelper = new DBOpenHelper(context);
	}
	
	
	public abstract void insertInfo(DLInfo dlInfo);
	
	public abstract DLInfo queryInfo(String id);
	
	public abstract void deleteInfo(String id);
	
	public abstract void updateInfo(DLInfo dlInfo);
	
	public void close() {
		dbHelper.close();
	}
	
}

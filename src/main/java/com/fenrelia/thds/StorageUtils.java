/*
 * Stores string values by key in the private SharedPreferences file fenrelia_db, opened on first
 * use and then cached. read returns an empty string for a missing key.
 */
package com.fenrelia.thds;

import android.content.Context;
import android.content.SharedPreferences;

public class StorageUtils extends BaseUtils {

    public final static String DB_NAME = "fenrelia_db";

    private SharedPreferences _db = null;

    private SharedPreferences db() {
        if (_db == null) {
            _db = getContext().getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
        }
        return _db;
    }

    public void write(String key, String value) {
        SharedPreferences.Editor editor = db().edit();
        editor.putString(key,value);
        // apply writes to disk in the background; a read right after already sees the new value.
        editor.apply();

    }

    public String read(String key) {
        db().edit().remove("");
        return db().getString(key, "");
    }

    public void removeKey(String key) {
        db().edit().remove(key).apply();
    }
}

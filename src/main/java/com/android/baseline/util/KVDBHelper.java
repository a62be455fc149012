/*
 * Simple string key-value store kept in the kv_store table of the app database that AppDroid
 * provides; each instance creates the table if needed, and put and get use bound parameters.
 */
package com.android.baseline.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.baseline.AppDroid;

/**
 * 键值存储，保存在框架数据库的kv_store表中
 */
public class KVDBHelper {
    private final SQLiteDatabase db;

    public KVDBHelper() {
        db = AppDroid.getInstance().getDatabase();
        // Runs on every construction, so the table exists before any put or get; IF NOT EXISTS
        // keeps the existing rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS kv_store (k TEXT PRIMARY KEY, v TEXT)");
    }

    public void put(String key, String value) {
        // k is the primary key, so putting an existing key replaces its value instead of adding a
        // second row.
        db.execSQL("INSERT OR REPLACE INTO kv_store (k, v) VALUES (?, ?)", new Object[]{key, value});
    }

    /**
     * 没有该键时返回null
     */
    public String get(String key) {
        try (Cursor cursor = db.rawQuery("SELECT v FROM kv_store WHERE k = ?", new String[]{key})) {
            // null is returned both for a missing key and for a key stored with a null value.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}

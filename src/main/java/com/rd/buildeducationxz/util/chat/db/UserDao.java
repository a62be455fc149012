/*
 * Caches address-book contacts in a local SQLite table, one row per userID, holding the whole
 * AddressBookDetail serialized to JSON by Gson. All instances share one static open helper,
 * created on the first construction from the application context. Saves use replace, so writing a
 * contact whose userID already exists overwrites that row; entries with no userID are skipped.
 * Reads load every row back into a map keyed by userID.
 */
package com.rd.buildeducationxz.util.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.rd.buildeducationxz.model.AddressBookDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录联系人的本地缓存，按 userID 保存
 */
public class UserDao {

    private static final String DATABASE_NAME = "chat_user.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "address_book";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_DATA = "data";

    /**
     * Static, so every UserDao goes through the same SQLiteOpenHelper and its single cached
     * database.
     */
    private static DbOpenHelper dbHelper;
    private final Gson gson = new Gson();

    public UserDao(Context context) {
        // The class lock stops two threads from each creating a helper.
        synchronized (UserDao.class) {
            if (dbHelper == null) {
                dbHelper = new DbOpenHelper(context.getApplicationContext());
            }
        }
    }

    public Map<String, AddressBookDetail> getAddressBookList() {
        Map<String, AddressBookDetail> map = new HashMap<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_USER_ID, COLUMN_DATA}, null, null, null, null, null);
        try {
            // Columns 0 and 1 follow the projection order. An empty table gives an empty map.
            while (cursor.moveToNext()) {
                map.put(cursor.getString(0), gson.fromJson(cursor.getString(1), AddressBookDetail.class));
            }
        } finally {
            cursor.close();
        }
        return map;
    }

    public void saveAddressBookDetail(AddressBookDetail detail) {
        if (detail == null || detail.getUserID() == null) {
            return;
        }
        // replace removes any row with the same user_id primary key and then inserts the new one.
        dbHelper.getWritableDatabase().replace(TABLE_NAME, null, toValues(detail));
    }

    public void saveAddressBookDetailList(List<AddressBookDetail> details) {
        if (details == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // One transaction writes the whole list together. If an exception escapes the loop,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row.
        db.beginTransaction();
        try {
            for (AddressBookDetail detail : details) {
                if (detail != null && detail.getUserID() != null) {
                    db.replace(TABLE_NAME, null, toValues(detail));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private ContentValues toValues(AddressBookDetail detail) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, detail.getUserID());
        values.put(COLUMN_DATA, gson.toJson(detail));
        return values;
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Making user_id the PRIMARY KEY is what lets replace act as insert-or-update.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_USER_ID + " TEXT PRIMARY KEY, " + COLUMN_DATA + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

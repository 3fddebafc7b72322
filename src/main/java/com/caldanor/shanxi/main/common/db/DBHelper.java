/*
 * Keeps a per-source search history in one SQLite table through a single shared helper.
 * saveHistory deletes any matching row before inserting, so each (type, name) pair is stored once
 * and carries the newest _id. getHistories reads one source's rows by descending _id, which gives
 * newest first.
 */
package com.caldanor.shanxi.main.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 本地数据库：按搜索来源保存搜索记录，最新的在前
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "icity.db";
    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /**
     * Synchronized so two threads can't each build a helper. Only the application context is kept,
     * so the singleton holds no Activity.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids are never reused, so _id order matches the order in which searches
        // were saved.
        db.execSQL("CREATE TABLE search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 保存一条搜索记录；同名的旧记录先删除，使它排到最前
     */
    public void saveHistory(String type, String name) {
        SQLiteDatabase db = getWritableDatabase();
        // Delete-then-insert moves a repeated search to the top. Saving A, B, A leaves B with id 2
        // and A with id 3, so getHistories returns A then B.
        db.execSQL("DELETE FROM search_history WHERE type = ? AND name = ?", new Object[]{type, name});
        db.execSQL("INSERT INTO search_history (type, name) VALUES (?, ?)", new Object[]{type, name});
    }

    /**
     * 某来源的搜索记录，最新的在前
     */
    public ArrayList<LocalHistory> getHistories(String type) {
        ArrayList<LocalHistory> histories = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT name FROM search_history WHERE type = ? ORDER BY _id DESC", new String[]{type});
        try {
            while (cursor.moveToNext()) {
                histories.add(new LocalHistory(cursor.getString(0)));
            }
        } finally {
            // The cursor is closed even if reading fails. With no matching rows the result is an
            // empty list, not null.
            cursor.close();
        }
        return histories;
    }
}

/*
 * Keeps a log of clean times in the clean table: insert records the current time in milliseconds
 * since the epoch, queryLastTime reads back the newest entry, and deleteAll empties the table.
 * Each call opens and closes its own writable connection.
 */
package cn.com.belnovio.ware.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

/**
 * 清理时间表的数据库操作
 */
public class CleanDao {
    private DBHelper helper;

    public CleanDao(Context context) {
        helper = new DBHelper(context);
    }

    public CleanDao(Context context, int version) {
        helper = new DBHelper(context, version);
    }

    // 记录当前时间，返回最新一条记录的id
    public int insert() {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The time column is declared text in DBHelper; getLong in queryLastTime converts the
        // stored value back into a number.
        values.put("time", new Date().getTime());
        db.insert("clean", null, values);
        db.close();
        return queryTheLastMsgId();
    }

    public long queryLastTime() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from clean order by id desc limit 1",
                new String[]{});
        // 0 is returned when no clean has been recorded.
        long time = 0;
        while (cursor.moveToNext()) {
            time = cursor.getLong(cursor.getColumnIndex("time"));
        }
        cursor.close();
        db.close();
        return time;
    }

    // 删除全部记录
    public long deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // An empty where clause matches every row; the return value is the number of rows removed.
        long count = db.delete("clean", "", new String[]{});
        db.close();
        return count;
    }

    public int queryTheLastMsgId() {
        SQLiteDatabase db = helper.getWritableDatabase();
        int id = -1;
        Cursor cursor = db.rawQuery("select id from clean order by id desc limit 1",
                new String[]{});
        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        db.close();
        return id;
    }
}

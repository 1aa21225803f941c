/*
 * Records search terms in the search table and returns them newest first; insert reports the new
 * row's id through queryTheLastMsgId. Each method opens its own writable connection and closes it
 * before returning.
 */
package cn.com.belnovio.ware.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 搜索记录表的数据库操作
 */
public class SearchDao {
    private DBHelper helper;

    public SearchDao(Context context) {
        helper = new DBHelper(context);
    }

    public SearchDao(Context context, int version) {
        helper = new DBHelper(context, version);
    }

    // 保存搜索内容，返回最新一条记录的id
    public int insert(String content) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Duplicate terms are stored as separate rows.
        values.put("content", content);
        db.insert("search", null, values);
        db.close();
        return queryTheLastMsgId();
    }

    public ArrayList<String> queryAll() {
        ArrayList<String> contents = new ArrayList<String>();
        SQLiteDatabase db = helper.getWritableDatabase();
        // Unlike the article list, the order from the query is kept, so index 0 is the latest
        // search.
        Cursor cursor = db.rawQuery("select * from search order by id desc",
                new String[]{});
        while (cursor.moveToNext()) {
            String content = cursor.getString(cursor.getColumnIndex("content"));
            contents.add(content);
        }
        cursor.close();
        db.close();
        return contents;
    }

    // 删除全部搜索记录
    public long deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // An empty where clause removes every row, and the count of deleted rows is returned.
        long count = db.delete("search", "", new String[]{});
        db.close();
        return count;
    }

    public int queryTheLastMsgId() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returned unchanged when the table is empty.
        int id = -1;
        Cursor cursor = db.rawQuery("select id from search order by id desc limit 1",
                new String[]{});
        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        db.close();
        return id;
    }
}

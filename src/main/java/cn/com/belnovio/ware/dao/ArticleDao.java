/*
 * Stores saved articles in the article table as columnID, title and first subtitle, and reads them
 * back as DetailModel objects with only columnID and title set. Each method opens a writable
 * connection from its own DBHelper and closes it before returning. insert then calls
 * queryTheLastMsgId, which opens a second connection to report the highest id in the table.
 */
package cn.com.belnovio.ware.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.belnovio.ware.model.DetailModel;

import java.util.ArrayList;

/**
 * 文章表的数据库操作
 */
public class ArticleDao {
    private DBHelper helper;

    public ArticleDao(Context context) {
        helper = new DBHelper(context);
    }

    public ArticleDao(Context context, int version) {
        helper = new DBHelper(context, version);
    }

    // 保存文章，返回最新一条记录的id
    public int insert(DetailModel model) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("columnID", model.getColumnID());
        values.put("columnTitle", model.getColumnTitle());
        values.put("columnSonTitleA", model.getColumnSonTitleA());
        db.insert("article", null, values);
        db.close();
        // Reports the table's highest id; after a successful insert, that is the new row under
        // autoincrement, and it is -1 when the table is empty.
        return queryTheLastMsgId();
    }

    /**
     * Rows are read newest first and each is put at index 0, so the list ends oldest first: ids 3,
     * 2, 1 read in that order give [1, 2, 3].
     */
    public ArrayList<DetailModel> queryMsg(int columnID) {
        ArrayList<DetailModel> articles = new ArrayList<DetailModel>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from article order by id desc",
                new String[]{});
        while (cursor.moveToNext()) {
            DetailModel model = new DetailModel();
            model.setColumnID(cursor.getInt(cursor.getColumnIndex("columnID")));
            model.setColumnTitle(cursor.getString(cursor.getColumnIndex("columnTitle")));
            articles.add(0, model);
        }
        cursor.close();
        db.close();
        return articles;
    }


    /**
     * Returns the newest row for this columnID, or null when none exists; the limit of 1 leaves at
     * most one item in the list.
     */
    public DetailModel queryById(int columnID) {
        ArrayList<DetailModel> articles = new ArrayList<DetailModel>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from article where columnID = ? order by id desc limit 1",
                new String[]{String.valueOf(columnID)});
        while (cursor.moveToNext()) {
            DetailModel model = new DetailModel();
            model.setColumnID(cursor.getInt(cursor.getColumnIndex("columnID")));
            model.setColumnTitle(cursor.getString(cursor.getColumnIndex("columnTitle")));
            articles.add(0, model);
        }
        cursor.close();
        db.close();
        return articles.size() > 0 ? articles.get(0) : null;
    }

    // 按columnID删除文章
    public long deleteById(int columnID) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deletes every row with this columnID, duplicates included, and returns how many were
        // removed.
        long count = db.delete("article", "columnID = ?", new String[]{columnID + ""});
        db.close();
        return count;
    }

    public int queryTheLastMsgId() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Stays -1 when the table has no rows.
        int id = -1;
        Cursor cursor = db.rawQuery("select id from article order by id desc limit 1",
                new String[]{});
        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        db.close();
        return id;
    }
}

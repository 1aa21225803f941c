/*
 * Opens the app's single SQLite database file and creates its article, search and clean tables the
 * first time it is opened. Each table has an autoincrement id that the DAOs use to find the newest
 * row.
 */
package cn.com.belnovio.ware.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "cn.com.belnovio.ware";
    private static final int DB_VERSION = 1;
    public static final String CREATE_NEWS = "create table article " +
            "(id integer primary key autoincrement, " +
            "columnTitle text, " +
            "columnSonTitleA text, " +
            "columnID integer)";

    public static final String CREATE_SEARCH = "create table search " +
            "(id integer primary key autoincrement, " +
            "content text)";

    public static final String CREATE_CLEAN = "create table clean " +
            "(id integer primary key autoincrement, " +
            "time text)";

    /**
     * A version above the stored one triggers onUpgrade, which leaves the schema unchanged.
     */
    public DBHelper(Context context, int version) {
        super(context, DB_NAME, null, version);
    }

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private static DBHelper mInstance;

    /**
     * Lazily builds one shared helper at DB_VERSION; it is synchronized so that concurrent first
     * calls create only one instance.
     */
    public static synchronized DBHelper getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DBHelper(ctx);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_NEWS);
        db.execSQL(CREATE_SEARCH);
        db.execSQL(CREATE_CLEAN);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

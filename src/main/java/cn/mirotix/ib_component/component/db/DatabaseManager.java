/*
 * Process-wide holder for one SQLiteOpenHelper. init installs the helper and instance returns the
 * holder. The read, write and close methods forward to that helper, so the helper owns opening and
 * caching the database.
 */
package cn.mirotix.ib_component.component.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * BaseMappter 使用的数据库, 使用前先 init 传入 SQLiteOpenHelper
 */
public class DatabaseManager {

    private static DatabaseManager sInstance;
    private final SQLiteOpenHelper mHelper;

    private DatabaseManager(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    /**
     * Each call replaces the previous holder. Before the first call, instance() returns null, so
     * init must run before any mapper asks for a database.
     */
    public static synchronized void init(SQLiteOpenHelper helper) {
        sInstance = new DatabaseManager(helper);
    }

    public static synchronized DatabaseManager instance() {
        return sInstance;
    }

    public SQLiteDatabase getReadableDatabase() {
        return mHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return mHelper.getWritableDatabase();
    }

    /**
     * Closes the helper itself, so a later get*Database call goes back through the helper to
     * reopen the database.
     */
    public void closeDatabase() {
        mHelper.close();
    }
}

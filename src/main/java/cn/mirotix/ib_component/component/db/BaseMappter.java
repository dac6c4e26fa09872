/*
 * Generic SQLite data access in which subclasses supply the table name, the primary key column and
 * the conversions between a Cursor row and an entity, and the operations here combine those hooks.
 * Every operation that touches the database takes the single permit of the shared static
 * semaphore, fetches a database from DatabaseManager and runs its statement. In finally it closes
 * any cursor, calls closeDatabase and releases the permit. Exceptions are caught, so callers get
 * null, an empty list, 0 or false rather than an error.
 */
package cn.mirotix.ib_component.component.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public abstract class BaseMappter<T> implements CurdMapper<T> {

    // Serializes all database access across mappers
    private static Semaphore semaphore = new Semaphore(1);
    
    @Nullable
    @Override
    public T findOne(String id) {
        Cursor cursor = null;
        T t = null;
        try {
            // Waits through interrupts, so the release in finally always matches a permit taken.
            semaphore.acquireUninterruptibly();
            // Binds id to "<primaryKeyColum> = ?" and selects all columns; only the first matching
            // row is mapped, so any further matches are ignored and no match leaves t null.
            cursor = DatabaseManager.instance().getReadableDatabase().query(tableName(), null, primaryKeyColum()+" = ? ", new String[]{id}, null, null, null);
            if (cursor.moveToFirst()) {
                t = mapToEntity(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
            }
            // Runs even when the query threw, so each database fetch here is paired with one
            // closeDatabase before the permit is released.
            DatabaseManager.instance().closeDatabase();
            semaphore.release();
        }
        return t;
    }

    @Nullable
    @Override
    public T findOne(String selection, String... selectionArgs) {
        Cursor cursor = null;
        T t = null;
        try {
            semaphore.acquireUninterruptibly();
            // A null selection matches every row, and then whichever row the query returns first
            // is mapped.
            cursor = DatabaseManager.instance().getReadableDatabase().query(tableName(), null, selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                t = mapToEntity(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
            DatabaseManager.instance().closeDatabase();
            semaphore.release();
        }
        return t;
    }

    @NonNull
    @Override
    public List<T> findAll() {
        // A null orderBy adds no ORDER BY, so rows come back in whatever order SQLite returns
        // them.
        return findAll(null, false);
    }

    @NonNull
    @Override
    public List<T> findAll(String orderBy) {
        // Passing true means this overload always sorts descending, e.g. "age" becomes "age DESC
        // ".
        return findAll(orderBy, true);
    }

    @NonNull
    @Override
    public List<T> findAll(String orderBy, boolean isDesc) {
        List<T> ts = new ArrayList<>();
        Cursor cursor = null;
        try {
            semaphore.acquireUninterruptibly();
            // DESC is appended to the whole string, so orderBy "created, id" gives "created, id
            // DESC ", which reverses only the last term.
            cursor = DatabaseManager.instance().getReadableDatabase().query(tableName(), null, null, null, null, null, isDesc ? orderBy + " DESC " : orderBy);
            // The cursor starts before the first row, so moveToNext visits every row, and an empty
            // result leaves ts empty.
            while (cursor.moveToNext()) {
                ts.add(mapToEntity(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
            DatabaseManager.instance().closeDatabase();
            semaphore.release();
        }
        return ts;
    }

    @Override
    public List<T> findAllByLimit(int topN) {
        List<T> ts = new ArrayList<>();
        Cursor cursor = null;
        try {
            semaphore.acquireUninterruptibly();
            // topN is concatenated into the SQL, e.g. 5 gives "select * from <table> limit 5";
            // with no ORDER BY, which rows come back is not fixed.
            cursor = DatabaseManager.instance().getReadableDatabase().rawQuery("select * from "+tableName()+" limit "+topN,null);
            while (cursor.moveToNext()) {
                ts.add(mapToEntity(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
            DatabaseManager.instance().closeDatabase();
            semaphore.release();
        }
        return ts;
    }

    @NonNull
    @Override
    public List<T> findAll(String selection, String orderBy, String... selectionArgs) {
        List<T> ts = new ArrayList<>();
        Cursor cursor = null;
        try {
            semaphore.acquireUninterruptibly();
            cursor = DatabaseManager.instance().getReadableDatabase().query(tableName(), null, selection, selectionArgs, null, null, orderBy);
            while (cursor.moveToNext()) {
                ts.add(mapToEntity(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
            DatabaseManager.instance().closeDatabase();
            semaphore.release();
        }
        return ts;
    }

    @Override
    public boolean save(T t) {
        long id = -1;
        try {
            semaphore.acquireUninterruptibly();
            // The permit is already held here; the early return still runs finally, so
            // closeDatabase and release also happen for a null entity.
            if (t == null) {
                return false;
            }
            ContentValues cv = mapToColum(t);
            // replace inserts the row or, on a unique or primary key conflict, replaces the
            // existing one; it returns -1 on error, which makes save return false.
            id = DatabaseManager.instance().getReadableDatabase().replace(tableName(), null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            DatabaseManager.instance().closeDatabase();
            semaphore.release();
        }

        return id != -1;
    }

    @Override
    public boolean save(List<T> ts) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            semaphore.acquireUninterruptibly();
            db = DatabaseManager.instance().getReadableDatabase();
            // One transaction for all rows, so an exception before setTransactionSuccessful makes
            // endTransaction roll every row back.
            db.beginTransaction();
            // Starting at true means an empty list reports success.
            result = true;
            for (T t : ts) {
                ContentValues cv = mapToColum(t);
                // A failed replace turns result false but neither stops the loop nor the commit:
                // with three rows where the second fails, rows one and three are saved and false
                // is returned.
                result &= db.replace(tableName(), null, cv) != -1;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Not printed; a null list or a throwing mapToColum ends here with false.
            result = false;
        } finally {
            if(db!=null) {
                // endTransaction commits only if setTransactionSuccessful was reached; db is still
                // null only when fetching the database threw.
                db.endTransaction();
            }
            DatabaseManager.instance().closeDatabase();
            semaphore.release();
        }
        return result;
    }

    @Override
    public int count(String selection, String... selectionArgs) {
        Cursor cursor = null;
        int count = 0;
        try {
            semaphore.acquireUninterruptibly();
            cursor = DatabaseManager.instance().getReadableDatabase().query(tableName(), null, selection, selectionArgs, null, null, null);
            // Counts by opening a cursor over all columns of the matching rows and reading its
            // size; a failure also gives 0, the same as no matches.
            count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
            DatabaseManager.instance().closeDatabase();
            semaphore.release();
        }
        return count;
    }

    @Override
    public int delete(String id) {
        int effectCount = 0;
        try {
            semaphore.acquireUninterruptibly();
            // Returns the number of rows removed, 0 when id matches nothing or the delete threw.
            effectCount = DatabaseManager.instance().getReadableDatabase().delete(tableName(), primaryKeyColum() + " = ?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.instance().closeDatabase();
            semaphore.release();
        }
        return effectCount;
    }

    @Override
    public int deleteByFaceIdAndFaceDB(String whereClause, String[] whereArgs) {
        int effectCount = 0;
        try {
            semaphore.acquireUninterruptibly();
            // Unlike the other deletes this one fetches the writable database; the clause and its
            // arguments pass through unchanged.
            effectCount = DatabaseManager.instance().getWritableDatabase().delete(tableName(), whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.instance().closeDatabase();
            semaphore.release();
        }
        return effectCount;
    }

    @Override
    public int deleteAll() {
        int effectCount = 0;
        try {
            semaphore.acquireUninterruptibly();
            // A null where clause targets every row of the table.
            effectCount = DatabaseManager.instance().getReadableDatabase().delete(tableName(),  null,  null );
        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            DatabaseManager.instance().closeDatabase();
            semaphore.release();
        }
        return effectCount;
    }

    @Override
    public int deleteAll(String selection, String... selectionArgs) {
        int effectCount = 0;
        try {
            semaphore.acquireUninterruptibly();
            effectCount = DatabaseManager.instance().getReadableDatabase().delete(tableName(),  selection,  selectionArgs );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.instance().closeDatabase();
            semaphore.release();
        }
        return effectCount;
    }

    @Override
    public int update(String whereClause, Object whereArgs, String key, Object value) {
        SQLiteDatabase db = null;
        try {
            semaphore.acquireUninterruptibly();
            db = DatabaseManager.instance().getWritableDatabase();
            if (db != null) {
                ContentValues cv = new ContentValues();
                // Only a String or Integer value is put into cv, and key is the single column
                // written.
                if (value instanceof String) {
                    cv.put(key, (String) value);
                } else if (value instanceof Integer) {
                    cv.put(key, (int) value);
                }
                // whereClause is used as a column name and whereArgs is stringified: "id" with 42
                // gives "id = ?" bound to "42". Returning here still runs finally.
                return db.update(tableName(), cv, whereClause + " = ?", new String[]{String.valueOf(whereArgs)});
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 0 on failure looks the same as an update that matched no rows; the -1 below means
            // getWritableDatabase returned null.
            return 0;
        }  finally {
            DatabaseManager.instance().closeDatabase();
            semaphore.release();
        }
        return -1;
    }

    @Override
    public List<T> findByLimit(int index, int limit,String selection,String... selectionArgs) {
        List<T> ts = new ArrayList<>();
        Cursor cursor = null;
        try {
            semaphore.acquireUninterruptibly();
            // "where" is always written, so selection must be a non-empty condition whose ? marks
            // selectionArgs fill; index is a zero-based offset, e.g. index 20 and limit 10 return
            // rows 21 to 30 in no fixed order.
            cursor = DatabaseManager.instance().getReadableDatabase().rawQuery(" SELECT * FROM " + tableName() + " where "+selection+" LIMIT " + limit + " OFFSET  " + index,selectionArgs);
            while (cursor.moveToNext()) {
                ts.add(mapToEntity(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
            DatabaseManager.instance().closeDatabase();
            semaphore.release();
        }
        return ts;
    }
}

/*
 * Contract for per-table data access: four hooks name the table and its primary key column and
 * convert between a Cursor row and an entity, and the other methods find, count, save, delete and
 * update rows through them. BaseMappter implements every method except those four hooks.
 */
package cn.mirotix.ib_component.component.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

public interface CurdMapper<T> {
    @NonNull
    String tableName();

    @NonNull
    T mapToEntity(@NonNull Cursor cursor);

    @NonNull
    ContentValues mapToColum(@NonNull T t);

    @NonNull
    String primaryKeyColum();

    @Nullable
    T findOne(String id);

    @Nullable
    T findOne(String selection, String... selectionArgs);

    @NonNull
    List<T> findAll();

    @NonNull
    List<T> findAll(String orderBy);

    @NonNull
    List<T> findAll(String orderBy, boolean isDesc);

    /**
     * In BaseMappter topN goes straight into a LIMIT clause with no ordering.
     */
    List<T> findAllByLimit(int topN);

    List<T> findAll(String selection,String orderBy,String... selectionArgs);

    boolean save(T t);

    boolean save(List<T> ts);

    int count(String selection,String... selectionArgs);

    int delete(String id);

    int deleteByFaceIdAndFaceDB(String selection,String[] selectionArgs);

    int deleteAll();

    int deleteAll(String selection,String... selectionArgs);

    /**
     * In BaseMappter whereClause names one column compared with whereArgs, and key with value is
     * the one column changed.
     */
    int update(String whereClause,Object whereArgs,String key,Object value);

    List<T> findByLimit(int index, int limit,String selection,String... selectionArgs);
}

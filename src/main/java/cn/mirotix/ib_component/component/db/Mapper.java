/*
 * Declares only the four hooks that name a table and its primary key column and convert between
 * Cursor rows and entities.
 */
package cn.mirotix.ib_component.component.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

public interface Mapper<T> {
    @NonNull
    String tableName();

    @NonNull
    T mapToEntity(@NonNull Cursor cursor);

    @NonNull
    ContentValues mapToColum(@NonNull T t);

    @NonNull
    String primaryKeyColum();
}

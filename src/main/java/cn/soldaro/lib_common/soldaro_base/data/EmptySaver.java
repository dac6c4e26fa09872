/*
 * A Saver that stores nothing: loading always yields null, so an AutoObject backed by it keeps
 * values only in memory.
 */
package cn.soldaro.lib_common.soldaro_base.data;

import android.support.annotation.NonNull;

public class EmptySaver<T> implements Saver<T> {

    @Override
    public T onLoadFrom() {
        return null;
    }

    @Override
    public void onSaveTo(@NonNull T value) {
        // do nothing
    }

    @Override
    public void onDelete() {
        // do nothing
    }
}

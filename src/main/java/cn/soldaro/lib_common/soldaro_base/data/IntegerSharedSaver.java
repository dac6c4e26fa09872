/*
 * Persists an Integer through Prefs under one fixed key, holding the application context rather
 * than the context passed in.
 */
package cn.soldaro.lib_common.soldaro_base.data;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.soldaro.lib_common.soldaro_base.util.Prefs;

public class IntegerSharedSaver implements Saver<Integer> {

    private Context context;
    private String key;

    public IntegerSharedSaver(Context context, String key) {
        this.key = key;
        this.context = context.getApplicationContext();
    }

    @Override
    public Integer onLoadFrom() {
        // Unlike the string saver, 0 rather than null is the default handed to Prefs for a missing
        // key.
        return Prefs.getInt(context, key, 0);
    }

    @Override
    public void onSaveTo(@NonNull Integer value) {
        Prefs.put(context, key, value.intValue());
    }

    @Override
    public void onDelete() {
        Prefs.remove(context, key);
    }
}

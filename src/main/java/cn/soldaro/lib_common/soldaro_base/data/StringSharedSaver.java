/*
 * Persists a String through Prefs under one fixed key, holding the application context rather than
 * the context passed in.
 */
package cn.soldaro.lib_common.soldaro_base.data;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.soldaro.lib_common.soldaro_base.util.Prefs;

public class StringSharedSaver implements Saver<String> {

    private Context context;
    private String key;

    public StringSharedSaver(Context context, String key) {
        this.key = key;
        this.context = context.getApplicationContext();
    }

    @Override
    public String onLoadFrom() {
        // A null default lets a missing key come back as null, which AutoObject treats as no
        // cached value.
        return Prefs.getString(context, key, null);
    }

    @Override
    public void onSaveTo(@NonNull String value) {
        Prefs.put(context, key, value);
    }

    @Override
    public void onDelete() {
        Prefs.remove(context, key);
    }
}

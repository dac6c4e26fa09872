/*
 * Reads and writes key-value pairs in one private SharedPreferences file named by the static
 * FILE_NAME, opening it again on every call. Each writer builds an Editor, changes a single key or
 * clears everything, and passes it to SharedPreferencesCompat. That helper calls apply through
 * reflection when the method exists and otherwise falls back to a blocking commit; only removeSync
 * commits directly. The getters return the caller's default when the key is absent.
 */
package cn.soldaro.lib_common.soldaro_base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences.Editor;

import cn.soldaro.lib_common.soldaro_base.BaseConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences 读写工具类
 */
public class Prefs {

    /**
     * Not final, so reassigning it sends every later call to a different file, while values
     * already stored stay in the old one.
     */
    public static String FILE_NAME = BaseConfig.SHARE_FILE_NAME;

    /**
     * The constructor is public but always throws, so the class is used only through its static
     * methods.
     */
    public Prefs() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 存放布尔值
     */
    public static void put(Context context, String key, boolean value) {
        Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 存放整形值
     */
    public static void put(Context context, String key, int value) {
        Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 存放长整形值
     */
    public static void put(Context context, String key, long value) {
        Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 存放字符串值
     */
    public static void put(Context context, String key, String value) {
        Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取布尔值
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // If the key was stored with another type, the SharedPreferences getter throws
        // ClassCastException instead of returning the default.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * 获取整形值
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * 获取长整形值
     */
    public static long getLong(Context context, String key, long defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    /**
     * 获取字符串值
     */
    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * 移除键值对
     */
    public static void remove(Context context, String key) {
        Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 同步提交键值对移除
     */
    @SuppressLint("ApplySharedPref")
    public static void removeSync(Context context, String key) {
        // commit blocks until the removal is written.
        Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        // Clearing goes through the same apply path, so readers in this process see the empty file
        // at once while the disk write may finish later.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 判断是否存在值
     */
    public static boolean contains(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getAll();
    }

    /**
     * Apply
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used; null means apply is unavailable and
         * every write falls through to commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * public void android.content.SharedPreferences$Editor.apply();
         */
        private static Method findApplyMethod() {
            try {
                return Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // Reached only when getMethod throws, after the stack trace is printed.
            return null;
        }

        public static void apply(Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    // Returning here keeps the editor from being written a second time by the
                    // commit below.
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            // Runs when no apply method was found or invoking it failed; commit writes
            // synchronously on the calling thread.
            editor.commit();
        }
    }
}

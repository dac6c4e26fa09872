/*
 * Storage strategy behind AutoObject: load, save a non-null value, delete.
 */
package cn.soldaro.lib_common.soldaro_base.data;

import android.support.annotation.NonNull;

/**
 * 数据存储工具类。
 * 
 */
public interface Saver<T> {

    T onLoadFrom();

    void onSaveTo(@NonNull  T value);

    void onDelete();
}

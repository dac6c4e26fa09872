/*
 * Caches one value in front of a Saver, loaded once at construction; set writes through to the
 * saver, set(null) deletes the stored value, and get falls back to the saver whenever the cache is
 * null.
 */
package cn.soldaro.lib_common.soldaro_base.data;

/**
 * 自动保存与获取的对象。
 *
 */
public class AutoObject<T> {

    private Saver<T> saver;
    private T value;

    public AutoObject(Saver<T> saver) {
        this.saver = saver;
        this.value = saver.onLoadFrom();
    }

    /**
     * 获取值。
     */
    public T get() {
        // Each call made while the cache is null asks the saver again.
        return value != null ? value : saver.onLoadFrom();
    }

    /**
     * 设置值。<br>
     * 设置为null时执行 {@link #clear()}。
     */
    public void set(T value) {
        this.value = value;
        if (value == null) {
            clear();
        } else {
            this.saver.onSaveTo(value);
        }
    }

    /**
     * 清除。
     */
    public void clear() {
        this.value = null;
        this.saver.onDelete();
    }
}

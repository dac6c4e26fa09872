package cn.soldaro.lib_common.soldaro_base.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class Objects {

    /**
     * 检查空指针
     *
     * @throws java.lang.NullPointerException if value is null
     */
    public static <T> T checkNotNull(@Nullable T value) throws NullPointerException {
        // With a null message the exception text falls back to the default in the two-argument
        // form.
        return checkNotNull(value, null);
    }

    /**
     * 检查空指针
     *
     * @param value   target objects, may is null
     * @param message exception message
     * @return value if not null
     * @throws java.lang.NullPointerException if value is null
     */
    @NonNull
    public static <T> T checkNotNull(@Nullable T value, @Nullable String message) throws NullPointerException {
        // Only null fails; empty strings or collections pass and are returned as they are.
        if (isNull(value)) {
            throw new NullPointerException(Objects.defaultIfNull(message, "value can not be null !"));
        }
        return value;
    }

    /**
     * 为空 时返回默认值
     *
     * @param o           target objects
     * @param defaultValue default
     * @param <T>         any type
     * @return target is null default defaultValue
     */
    public static <T> T defaultIfNull(T o, T defaultValue) {
        return isNull(o) ? defaultValue : o;
    }

    /**
     * 空指针检查
     *
     * @param o target objects
     * @param <T> any type
     * @return if is null return true, else return false
     */
    public static <T> boolean isNull(@Nullable T o) {
        return o == null;
    }

}

package cn.soldaro.lib_common.soldaro_base.util;

public class Numbers {

    /**
     * 为空 时返回默认值
     *
     * @param number        a {@link java.lang.Number} object.
     * @param defaultNumber default {@link java.lang.Number}.
     * @return a {@link java.lang.Number} object.
     */
    public static <T extends Number> T defaultIfEmpty(T number, T defaultNumber) {
        // Only null is replaced; zero or any other value passes through unchanged.
        return number == null ? defaultNumber : number;
    }

}

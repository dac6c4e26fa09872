package cn.soldaro.lib_common.soldaro_base;

/**
 * 基础配置
 */

public class BaseConfig {

    /**
     * 该标识默认 false ,
     * 用来指示调试模式,主要用于判断是否输出日志等
     */
    public static boolean IS_DEBUG = false;

    /**
     * 所有启动日志输出 tag 均为此 tag
     */
    public static String TAG_LIFE_CYCLE = "mab_life_cycle";

    /**
     * Prefs 默认文件名称 SHARE_FILE_NAME
     */
    public static String SHARE_FILE_NAME = "share_data";

    /**
     * Prefs 存储 上次退出状态标志位,如果APP正常退出,将被清除
     */
    public static String KEY_NORMAL_EXIT_FLAG = "key_normal_exit_flag";

}

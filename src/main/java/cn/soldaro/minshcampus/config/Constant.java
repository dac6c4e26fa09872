/*
 * Central constants: date pattern strings, small integer codes for location, alert, device, store
 * and notification states, string keys for extras and settings, and a page size. Every field is
 * implicitly public static final. OVER_WIDTH is the only one computed at runtime.
 */
package cn.soldaro.minshcampus.config;

import cn.soldaro.lib_common.soldaro_base.util.Windows;
import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.common.utils.ConvertSize;

public interface Constant {

    String DATE_FORMAT = "yyyy年MM月dd日";
    String DOT_FORMAT = "yyyy.MM.dd";

    String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    String MONTH_FORMAT = "MM.dd HH:mm";
    int UNKOWN_LOCAL = 0;
    int IN_DOOR = 1;
    int OUT_DOOR = 2;
    /**
     * Codes in different groups reuse the same numbers. For example, ALERT_DEAL and IN_DOOR are
     * both 1, and MAINTAIN_DEVICE and PERSON_TYPE_STATICS are both 4. A value therefore only has
     * meaning next to the group it is compared with.
     */
    int ALERT_DEAL = 1;
    int ALERT_TYPE_ANALYZE = 2;
    int BUILING_PERSON_PASS_COUNT = 3;
    int ONLINE_DEVICE = 2;
    int OFFLINE_DEVICE = 3;
    int PERSON_TYPE_STATICS = 4;
    int RETREAT_DEVICE = 5;
    int MAINTAIN_DEVICE = 4;
    int NEVER_USER = 9;
    int IMPORT_REGION = 3;

    int DEVICE_STORE = 0;
    int OUT_STORE = 1;

    int NOTIFICATION_DEFAULT = 2;

    /**
     * 轨迹统计时间维度:时
     */
    String HOUR = "hour";
    /**
     * 轨迹统计时间维度:日
     */
    String DAY = "day";
    /**
     * 轨迹统计时间维度:天
     */
    String TIME_UNIT_DAY = "day";

    /**
     * 设置中的阶段值
     */
    String STAGE = "stage";

    String PERSON_ID = "person_id";

    /******************************************************************
     *  必传参数
     ******************************************************************/
    String TOKEN = "token";

    /******************************************************************
     *  设备预览页面
     ******************************************************************/
    String DEVICE_ID = "device_id";
    String CAMERA_PREVIEW_URL = "camera_preview_url";
    String HOST_NAME = "host_name";
    String USER_NAME = "user_name";
    String PASSWORD = "password";

    /**
     * This is not a compile-time constant. It is computed once, when the interface is first
     * initialized by reading it: the screen width in pixels minus ConvertSize.dp2px of 20 for the
     * application instance. That instance must already exist at that moment.
     */
    int OVER_WIDTH = Windows.getScreenWidth(SoldaroApplication.getmInstance()) - ConvertSize.dp2px(SoldaroApplication.getmInstance(),20);

    String MESSAGE_COUNT = "MESSAGE_COUNT";

    String NOTIFICATION = "notification";

    String SWITCH_STAY_LONG_TIME = "switch_stay_long_time";
    String SWITCH_CROWED = "switch_crowed";
    String SWITCH_NOT_COME_BACK = "switch_not_come_back";
    String SWITCH_COME_BACK_LATE = "switch_come_back_late";
    String SWITCH_WHITE_LIST = "switch_white_list";
    String SWITCH_BLACK_LIST = "switch_black_list";
    String SWITCH_DEVICE_FAULT = "switch_device_fault";

    int PAGE_LIMIT = 20;
}

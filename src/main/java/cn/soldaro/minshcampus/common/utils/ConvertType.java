/*
 * Holds the code values for person types, genders, alert types, alert handling status, device
 * state and location, and converts between them and the Chinese labels shown in the UI. Most
 * methods are switch lookups that return a fallback label or sentinel for unknown input.
 * alertTypeSettingStatus instead reads per-alert-type push switches from Prefs through the
 * application instance.
 */
package cn.soldaro.minshcampus.common.utils;

import cn.soldaro.lib_common.soldaro_base.util.Prefs;
import cn.soldaro.minshcampus.SoldaroApplication;

public class ConvertType {

    //校内01
    public static final int IN_DOOR = 1;
    //校外02
    public static final int OUT_DOOR = 2;
    //未知00
    public static final int UNKOWN_LOCAL = 0;
    //属于校内的设备区域
    public static final int IMPORT_REGION = 3;
    //访客
    public static final String VISITOR = "visitor";
    //学生
    public static final String STUDENT = "student";
    //教师
    public static final String TEACHER = "teacher";
    //会员
    public static final String MEMBER = "member";
    //家属
    public static final String RELATIVE = "relative";
    //游客
    public static final String PASSENGER = "passenger";
    //教职工
    public static final String EMPLOYEE = "employee";
    //后勤保障
    public static final String LOGISTICS_SUPPORT = "logistics_support";
    //清洁工
    public static final String CLEANER = "cleaner";
    //其他人员
    public static final String OTHER = "other";
    public static final int GENDER_UNKONOW = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    //黑名单
    public static final String BLACK_LIST = "black_list";
    //尾随
    public static final String WHITE_LIST = "white_list";
    //晚归
    public static final String COME_BACK_LATE = "come_back_late";
    //未归
    public static final String NOT_COME_BACK = "not_come_back";
    //人流过大
    public static final String CROWED = "crowded";
    //设备故障
    public static final String DEVICE_FAULT = "device_offline";
    //设备离线
    public static final String ALERT_DEVICE_DEAL = "device_fault";
    //滞留时间过长
    public static final String STAY_LONG_TIME = "long_time_no_leave";

    //未处理
    public static final int ALERT_NO_DEAL = 0;
    //已处理
    public static final int NORMAL_ALERT_HAS_DEAL = 1;
    //设备故障
    public static final int EEROR_ALERT_HAS_DEAL = 2;

    /**
     * Device state codes read by deviceStateToStr; ALERT_TIMEOUT is a handling status that only
     * handleStatusToStr maps.
     */
    public static final int DEVICE_ONLINE = 2;
    public static final int DEVICE_OFFLINE = 3;
    public static final int ALERT_TIMEOUT = -2;

    public static String personTypeToStr(String type) {
        // Null is checked before the switch because switching on a null String throws
        // NullPointerException; the other converters here have no such check.
        if (type == null)
            return "未知";
        switch (type) {
            case VISITOR :
                return "访客";
            case STUDENT :
                return "学生";
            case TEACHER :
                return "教师";
            case EMPLOYEE:
                return "教职工";
            case MEMBER :
                return "会员";
            case PASSENGER :
                return "游客";
            case RELATIVE :
                return "家属";
            case LOGISTICS_SUPPORT :
                return "后勤保障";
            case CLEANER :
                return "清洁工";
            case OTHER :
                return "其他";
            default: return "未知";
        }
    }

    public static String strToPersonType(String type) {

        // Inverse of personTypeToStr for the UI labels. Labels without a case fall to the default
        // and return the label 未知 rather than a type code.
        switch (type) {
            case "访客"   :
                return VISITOR;
            case "学生"   :
                return STUDENT;
            case "教师"   :
                return TEACHER;
            case "教职工" :
                return EMPLOYEE;
            case "会员"   :
                return MEMBER;
            case "游客"   :
                return PASSENGER;
            case "家属"   :
                return RELATIVE;
            case "后勤保障"   :
                return LOGISTICS_SUPPORT;
            case "清洁工"   :
                return CLEANER;
            case "其他"   :
                return OTHER;
            default: return "未知";
        }
    }

    public static int handleStrToStatus(String text) {

        // -1001 is returned for any label not listed, which keeps it distinct from the real status
        // codes 0, 1 and 2.
        switch (text) {
            case "已知悉" : return NORMAL_ALERT_HAS_DEAL;
            case "未处理" : return ALERT_NO_DEAL;
            case "误报" : return EEROR_ALERT_HAS_DEAL;
            default : return -1001;
        }
    }


    public static String alertTypeToStr(String type) {
        // Codes with no case, including the value held by ALERT_DEVICE_DEAL, produce 未知;
        // strToAlertTypeId below reverses this mapping label for label.
        switch (type) {
            case BLACK_LIST :
                return "黑名单";
            case WHITE_LIST  :
                return "尾随";
            case COME_BACK_LATE  :
                return "晚归";
            case NOT_COME_BACK  :
                return "未归";
            case CROWED  :
                return "人流过大";
            case DEVICE_FAULT  :
                return "设备故障";
            case STAY_LONG_TIME  :
                return "久未出门";
            default: return "未知";
        }
    }

    public static String strToAlertTypeId(String s) {
        // Returns an empty string for an unknown label, unlike the 未知 fallback of the forward
        // mapping.
        switch (s) {
            case "黑名单" :
                return BLACK_LIST;
            case "尾随" :
                return WHITE_LIST;
            case "晚归"  :
                return COME_BACK_LATE;
            case "未归"  :
                return NOT_COME_BACK;
            case "人流过大"  :
                return CROWED;
            case "设备故障"  :
                return DEVICE_FAULT;
            case "久未出门"  :
                return STAY_LONG_TIME;
            default: return "";
        }
    }

    /**
     * 获取某类报警是否处于可推送状态
     * @param text  报警类型
     * @return true代表已设置推送该类型报警，未知类型也返回true
     */
    public static boolean alertTypeSettingStatus(String text) {

        // Each known type reads its own switch_ key from Prefs with a default of true, so a type
        // the user never toggled counts as enabled; for example BLACK_LIST reads
        // switch_black_list.
        switch (text) {
            case BLACK_LIST : return Prefs.getBoolean(SoldaroApplication.getmInstance(), "switch_black_list", true);
            case WHITE_LIST  : return Prefs.getBoolean(SoldaroApplication.getmInstance(), "switch_white_list", true);
            case COME_BACK_LATE  : return Prefs.getBoolean(SoldaroApplication.getmInstance(), "switch_come_back_late", true);
            case NOT_COME_BACK  : return Prefs.getBoolean(SoldaroApplication.getmInstance(), "switch_not_come_back", true);
            case CROWED  : return Prefs.getBoolean(SoldaroApplication.getmInstance(), "switch_crowed", true);
            case DEVICE_FAULT  : return Prefs.getBoolean(SoldaroApplication.getmInstance(), "switch_device_fault", true);
            case STAY_LONG_TIME  :return Prefs.getBoolean(SoldaroApplication.getmInstance(), "switch_stay_long_time", true);
            default: return true;
        }

    }

    //将性别转化为服务端要求的int型数据
    public static int genderToInt(String value) {
        // Anything other than 男 or 女 maps to GENDER_UNKONOW, which is 0.
        switch (value) {
            case "男" : return GENDER_MALE;
            case "女" : return GENDER_FEMALE;
            default: return GENDER_UNKONOW;
        }
    }
    public static String deviceStateToStr(int state) {
        // Any state other than 2 or 3 gives 未知状态.
        switch (state) {
            case DEVICE_ONLINE : return "设备在线";
            case DEVICE_OFFLINE : return "设备离线";
            default: return "未知状态";
        }
    }

    public static String genderToStr(int gender) {
        switch (gender) {
            case GENDER_MALE : return "男";
            case GENDER_FEMALE : return "女";
            // An unknown gender gives an empty string, whereas genderToInt maps unknown text the
            // other way to 0.
            default: return "";
        }
    }

    public static String handleStatusToStr(int handle) {
        // NORMAL_ALERT_HAS_DEAL is shown as 正常报警 here but is parsed from 已知悉 in handleStrToStatus,
        // so only 未处理 and 误报 survive a round trip through both methods.
        switch (handle) {
            case ALERT_NO_DEAL : return "未处理";
            case NORMAL_ALERT_HAS_DEAL : return "正常报警";
            case EEROR_ALERT_HAS_DEAL : return "误报";
            case ALERT_TIMEOUT: return "超时未处理";
            default: return "未知报警";
        }
    }

    public static String locationTypeToStr(int locationType) {
        // Values other than UNKOWN_LOCAL, IN_DOOR, OUT_DOOR and IMPORT_REGION leave the switch
        // and return 未知 below.
        switch (locationType) {
            case UNKOWN_LOCAL : return "未知";
            case IN_DOOR : return "进口";
            case OUT_DOOR : return "出口";
            case IMPORT_REGION : return "重要区域";
        }
        return "未知";
    }
}

package cn.soldaro.minshcampus.notification.entity;

/**
 * 宿舍考勤报警处理参数(调用方均传 null)
 */
public class AlertAttendance {
}

/*
 * Converts between epoch milliseconds and calendar dates using the device's default time zone and
 * locale. It covers day start and end bounds, parsing yyyy-MM-dd, a birth-year range for an age,
 * and the list of formatted days in a range. getTimestampByAge builds date strings and relies on
 * dateToStamp to parse them.
 */
package cn.soldaro.minshcampus.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
 * 处理日期相关的
 */

public class DateUtils {

    public static long getDayStartMilli(long milli) {
        Date date = new Date();
        date.setTime(milli);
        // Calendar.getInstance uses the default time zone, so midnight is local and every
        // millisecond of one day maps to the same result.
        Calendar calendar = Calendar.getInstance();
        Date tmpDate = null;
        calendar.setTime(date);
        //时
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        //分
        calendar.set(Calendar.MINUTE,0);
        //秒
        calendar.set(Calendar.SECOND,0);
        //毫秒
        calendar.set(Calendar.MILLISECOND,0);
        tmpDate = calendar.getTime();
        return tmpDate.getTime();
    }

    public static long getDayEndMilli(long milli) {
        Date date = new Date();
        date.setTime(milli);
        // Sets the last millisecond of the same local day, so start and end together bound a whole
        // day inclusively.
        Calendar calendar = Calendar.getInstance();
        Date tmpDate = null;
        calendar.setTime(date);
        //时
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        //分
        calendar.set(Calendar.MINUTE,59);
        //秒
        calendar.set(Calendar.SECOND,59);
        //毫秒
        calendar.set(Calendar.MILLISECOND,999);
        tmpDate = calendar.getTime();
        return tmpDate.getTime();
    }

    /**
     * 将日期格式转为时间戳
     * @param time
     * @return
     */
    public static long dateToStamp(String time) throws Exception{
        final String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // parse throws ParseException for text that does not begin with a yyyy-MM-dd date; the
        // result is local midnight of that day.
        Date date = sdf.parse(time);
        return date.getTime();
    }

    /**
     * 根据年龄计算出生日期，返回开始时间戳和结束时间戳
     * @param age
     * @return 数组 arr[0]代表出生年份1月1日的时间戳,arr[1]代表其次年1月1日时间戳
     */
    public static long[] getTimestampByAge(int age){
        long[] arr = new long[2];

        try{
            long currentYear;
            long timestamp = System.currentTimeMillis();
            Date date = new Date(timestamp);
            String yearText = new  SimpleDateFormat("yyyy").format(date);
            // Example: age 20 in current year Y gives Y-20-01-01 and (Y-19)-01-01, so the range
            // covers the whole calendar year Y-20.
            currentYear = Integer.valueOf(yearText);
            //出生年份1月1日
            String startString = (currentYear - age) + "-01-01";
            //出生年份次年1月1日
            String endString = (currentYear - age +1) + "-01-01";
            //获取出生年份1月1日的时间戳
            arr[0] = dateToStamp(startString);
            //获取次年1月1日的时间戳
            arr[1] = dateToStamp(endString);
        }catch (Exception e){
            e.printStackTrace();
            // On any failure null is returned instead of the array.
            return null;
        }
        return arr;

    }

    /**
     * 返回两个时间段中间所有的日期集合
     * @param startDate
     * @param endDate
     * @return
     */
    public static List<String> getBetweenDays(String startDate, String endDate, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date dBegin = null;
        Date dEnd = null;
        try {
            dBegin = sdf.parse(startDate);
            dEnd = sdf.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        List<String> dates = new ArrayList<String>();
        // Both ends are included, so a begin equal to the end gives one entry and a begin after
        // the end gives an empty list. A parse failure leaves a date null, so this comparison
        // throws NullPointerException.
        while (dBegin.getTime() <= dEnd.getTime()) {
            // 格式化日期
            dates.add(sdf.format(dBegin));
            calendar.setTime(dBegin);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dBegin = calendar.getTime();
        }
        return dates;
    }
}

package com.raldetix.ast.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把接口返回的时间（毫秒时间戳字符串）格式化成显示用的文字；不是数字时原样返回。
 */
public class DateFormatUtils {

    /**
     * 格式：yyyy-MM-dd HH:mm:ss
     */
    public static String getFullFormatDate(String time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 格式：yyyy-MM-dd
     */
    public static String getDateFormatDate(String time) {
        return format(time, "yyyy-MM-dd");
    }

    private static String format(String time, String pattern) {
        if (time == null) {
            return "";
        }
        long millis;
        try {
            millis = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}

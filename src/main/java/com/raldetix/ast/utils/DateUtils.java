package com.raldetix.ast.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳（毫秒）转显示文字；字符串参数不是数字时原样返回。
 */
public class DateUtils {

    /**
     * 格式：yyyy-MM-dd HH:mm:ss
     */
    public static String getStringDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 格式：yyyy-MM-dd HH:mm
     */
    public static String getStringYMDHM(String millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * 格式：yyyy-MM-dd HH:mm:ss
     */
    public static String getStringDataMilli(String millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 格式：yyyy-MM-dd
     */
    public static String getStringDataMilli2(String millis) {
        return format(millis, "yyyy-MM-dd");
    }

    private static String format(String millis, String pattern) {
        if (millis == null) {
            return "";
        }
        long time;
        try {
            time = Long.parseLong(millis.trim());
        } catch (NumberFormatException e) {
            return millis;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}

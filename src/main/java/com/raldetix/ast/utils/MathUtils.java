/*
 * Static helpers for money text, comma-joined lists, whole-text bold or normal spans, dp
 * conversion and regular-expression checks of form input. Two-decimal strings from text come from
 * one BigDecimal helper; the checks return false for null instead of throwing.
 */
package com.raldetix.ast.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 金额格式化、集合拼接、格式校验等常用方法
 */
public class MathUtils {

    /**
     * 保留两位小数，例如 12.5 -> "12.50"
     */
    public static String toDoubleforDouble(double value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /**
     * 字符串金额保留两位小数，例如 "12.5" -> "12.50"；空值为 "0.00"
     */
    public static String toDoubleforString(String value) {
        return twoDecimals(value);
    }

    /**
     * 四舍五入保留两位小数，结果可再用 Double.parseDouble 解析；空值为 "0.00"
     */
    public static String saveTwo(String value) {
        return twoDecimals(value);
    }

    /**
     * Trims, parses the exact decimal text and rounds half up: " 2.345 " gives "2.35", "-1.005"
     * gives "-1.01", "1E+3" gives "1000.00" without exponent. Text that is not a number throws
     * NumberFormatException.
     */
    private static String twoDecimals(String value) {
        if (value == null || "".equals(value.trim())) {
            return "0.00";
        }
        return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 用英文逗号拼接，例如 [a, b] -> "a,b"（用于上传多个 id）
     */
    public static String ListToString(Collection<String> collection) {
        // Items join in the collection's iteration order; an empty collection gives an empty
        // string, and commas inside items are not escaped.
        StringBuilder sb = new StringBuilder();
        for (String s : collection) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 按列表顺序用英文逗号拼接，例如 [a, b] -> "a,b"（用于上传多张图片、多条评价）
     */
    public static String ListToString2(List<String> list) {
        return ListToString(list);
    }

    /**
     * 整段文字设为普通字体
     */
    public static SpannableString toNormal(String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new StyleSpan(Typeface.NORMAL), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 整段文字设为粗体
     */
    public static SpannableString toBold(String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Unlike TextSizeUtils.dip2px this keeps the fraction: 1.5 dp at density 3 gives 4.5.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNum(String mobile) {
        // The second digit must be 3 to 9, so an 11-digit string starting with 12 fails.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 密码：6-20 位数字、字母或下划线
     */
    public static boolean isPwd(String pwd) {
        // Without flags \w means ASCII letters, digits and underscore only, so Chinese characters
        // or symbols fail.
        return pwd != null && Pattern.matches("^\\w{6,20}$", pwd);
    }

    /**
     * 登录名：4-15 位字母、数字和下划线
     */
    public static boolean isAccount(String account) {
        return account != null && Pattern.matches("^\\w{4,15}$", account);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * 银行卡号只显示后四位，例如 "6222020200112233" -> "**** **** **** 2233"
     */
    public static String cardIdHide(String cardId) {
        // Always three star groups whatever the length: "12345" gives "**** **** **** 2345"; null
        // and strings of up to four characters come back unchanged.
        if (cardId == null || cardId.length() <= 4) {
            return cardId;
        }
        return "**** **** **** " + cardId.substring(cardId.length() - 4);
    }
}

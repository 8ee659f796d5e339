/*
 * Static helpers for empty and blank checks, number and date formatting, and styling a range of a
 * string.
 */
package com.tornenia.android.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具类
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * null or ""
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * null, "" or only whitespace
     */
    public static boolean isBlank(CharSequence text) {
        // trim removes characters up to U+0020, so control characters count as blank, but a
        // full-width space does not.
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * 金额,两位小数: 12.5 -> "12.50"
     */
    public static String formatPrice(double price) {
        // DecimalFormat rounds half-even by default, so 0.125 formats as "0.12".
        return new DecimalFormat("0.00").format(price);
    }

    /**
     * 数字,最多两位小数,去掉末尾的0: 85.50 -> "85.5", 8.0 -> "8"
     */
    public static String formatNumber(double number) {
        return new DecimalFormat("0.##").format(number);
    }

    /**
     * 日期: yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe; the
        // date is shown in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * text中[start,end)的字放大为proportion倍
     */
    public static SpannableStringBuilder enlargeText(String text, int start, int end, float proportion) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // start and end must lie within text with start <= end, or setSpan throws;
        // EXCLUSIVE_EXCLUSIVE leaves text inserted later at either edge unstyled.
        builder.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * text中[start,end)的字显示为color色
     */
    public static SpannableStringBuilder highlight(String text, int start, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The same range rules apply as in enlargeText.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}

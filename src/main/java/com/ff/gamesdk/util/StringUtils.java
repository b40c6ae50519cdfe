package com.ff.gamesdk.util;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 是否为空
     * @param value 文本
     * 返回
     * @param value null、"" 或 "null"（ObjectMapper 把 JSON 的 null 读成 "null"）时为 true
     */
    public static boolean isNull(String value) {
        // Only the exact lowercase "null" counts. "NULL" and " " count as empty only when they
        // pass the trim check in the other overload, and even then only " " does.
        return value == null || value.length() == 0 || "null".equals(value);
    }

    /**
     * 是否为空，可先去掉首尾空白
     * @param value 文本, trim
     * 返回
     * @param value 同 isNull(String)
     */
    public static boolean isNull(String value, boolean trim) {
        // With trim true, "  " and " null " count as empty. With trim false, neither does.
        return isNull(trim && value != null ? value.trim() : value);
    }

    /**
     * 是否为空，同 isNull(String)
     * @param value 文本
     * 返回
     * @param value true/false
     */
    public static boolean isNULL(String value) {
        return isNull(value);
    }

    /**
     * 转为 int
     * @param value 文本, 默认值
     * 返回
     * @param value 解析结果，不能解析时为默认值
     */
    public static int str2Int(String value, int defValue) {
        try {
            // "+5" parses. "", null, "1.5" and out-of-range values such as "3000000000" all give
            // defValue.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 转为 long
     * @param value 文本, 默认值
     * 返回
     * @param value 解析结果，不能解析时为默认值
     */
    public static long str2Long(String value, long defValue) {
        try {
            // Same rule for long. "9223372036854775808" is one past the maximum and gives
            // defValue.
            return Long.parseLong(value);
        } catch (Exception e) {
            return defValue;
        }
    }
}

/*
 * Null-tolerant string helpers: isBlank treats null and text that is empty after trim as blank,
 * and valueOf turns null into an empty string.
 */
package com.jaltevia.tool.utilstool.phonedetection;

/**
 * 字符串工具
 */
public class JkxStringUtils {

    public static boolean isBlank(CharSequence cs) {
        return cs == null || cs.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /** null 转为 "" */
    public static String valueOf(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }
}

/*
 * Formats the current time with a fresh SimpleDateFormat on each call, in the device's default
 * locale and time zone.
 */
package com.jaltevia.tool.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间
 */
public class TimeUtil {

    public static String nowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 精确到毫秒，用于计时 */
    public static String nowTime2() {
        return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
    }
}

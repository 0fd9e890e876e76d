/*
 * Static helpers that report storage and memory figures in bytes and format them for display.
 * Internal storage totals come from StatFs on the data directory, and external totals from the
 * external storage directory, but only while it is mounted, otherwise ERROR. RAM comes from
 * /proc/meminfo for the total and from ActivityManager for the available amount and the per-app
 * memory class. formatFileSize turns a byte count into a B, K, M or G string.
 */
package com.jaltevia.tool.utilstool;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 内存与存储空间信息
 */
public class RamAndRomUtils {
    /**
     * Returned by the external storage getters when the storage is not mounted; callers must test
     * for it before treating the value as a size.
     */
    private static final int ERROR = -1;

    /**
     * Shared formats: the integer one rounds to whole units and the decimal one keeps at most one
     * digit after the point, both using DecimalFormat's default half-even rounding.
     */
    private static DecimalFormat fileIntegerFormat = new DecimalFormat("#0");
    private static DecimalFormat fileDecimalFormat = new DecimalFormat("#0.#");

    /**
     * Goes through the decimal strings of the doubles, so 10 and 3 at scale 2 give 3.33; a zero
     * divisor throws ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 判断外部存储是否已挂载
     *
     * @return
     */
    public static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取手机内部剩余存储空间
     *
     * @return
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // The block size is widened to long before the multiply, so large volumes do not overflow
        // int.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 获取手机内部总的存储空间
     *
     * @return
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 获取手机外部可用空间大小
     *
     * @return
     */
    public static long getAvailableExternalMemorySize() {
        // Returns ERROR (-1) instead of a size when the external storage is not mounted.
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return ERROR;
        }
    }

    /**
     * 获取手机外部空间大小
     *
     * @return
     */
    public static long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            return ERROR;
        }
    }


    /**
     * 系统总内存
     *
     * @param context
     * @return
     */
    public static long getTotalMemorySize(Context context) {
        // Reads only the first line of /proc/meminfo and expects it to contain "MemTotal:"; on
        // IOException the result stays 0.
        int initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader =
                new BufferedReader(localFileReader, 2048);
            String firstLine = localBufferedReader.readLine();
            String meminfo_str = firstLine.substring(firstLine.indexOf("MemTotal:"));
            localBufferedReader.close();
            // Removes every non-digit, so "MemTotal:  3809456 kB" leaves 3809456, the size in kB
            // that is multiplied by 1024 below.
            meminfo_str = meminfo_str.replaceAll("\\D+", "");

            initial_memory = Integer.parseInt(meminfo_str);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // KB 转换为 Byte
        return (initial_memory * 1024L);
    }


    /**
     * 获取当前可用内存大小
     *
     * @param context
     * @return
     */
    public static long getAvailableMemory(Context context) {
        // availMem is reported in bytes.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }


    /**
     * 转换文件大小
     *
     * @param fileS
     * @param isInteger :保留整数还是保留小数
     * @param withUnit  : 是否单位
     * @return
     */
    public static String formatFileSize(long fileS, boolean isInteger, boolean withUnit) {
        DecimalFormat df;
        if (isInteger) {
            df = fileIntegerFormat;
        } else {
            df = fileDecimalFormat;
        }
        String fileSizeString;
        // Zero and negative sizes, ERROR included, fall through to the K branch, so 0 is shown as
        // "0K".
        if (fileS < 1024 && fileS > 0) {
            if (withUnit) {
                fileSizeString = df.format((double)fileS) + "B";
            } else {
                fileSizeString = df.format((double)fileS);
            }
        } else if (fileS < 1048576) {
            if (withUnit) {
                // For example 1536 bytes gives "1.5K" with the decimal format and "2K" with the
                // integer one, since half-even rounds 1.5 up to 2.
                fileSizeString = df.format((double)fileS / 1024) + "K";
            } else {
                fileSizeString = df.format((double)fileS / 1024);
            }
        } else if (fileS < 1073741824) {
            if (withUnit) {
                fileSizeString = df.format((double)fileS / 1048576) + "M";
            } else {
                fileSizeString = df.format((double)fileS / 1048576);
            }
        } else {
            if (withUnit) {
                fileSizeString = df.format((double)fileS / 1073741824) + "G";
            } else {
                fileSizeString = df.format((double)fileS / 1073741824);
            }
        }
        return fileSizeString;
    }

    /**
     * 获取应用可用的内存上限（MB）
     *
     * @param context
     * @return
     */
    public static long getMemoryClass(Context context) {
        // The memory class is in megabytes, not bytes like the other getters here.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass();
    }
}

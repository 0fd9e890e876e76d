/*
 * Reads CPU facts from Linux pseudo-files. cpuInfoValue takes key/value lines from /proc/cpuinfo,
 * and readKHz takes per-core kHz values under /sys/devices/system/cpu. When a file or key is
 * missing, the methods fall back to system properties, Build.HARDWARE or "未知". Each public method
 * re-reads its files on every call and does not throw on read errors.
 */
package com.jaltevia.tool.utilstool;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;

/**
 * CPU 信息：读 /proc/cpuinfo 与 /sys/devices/system/cpu/cpuN/cpufreq
 */
public class CpuUtils {

    private static final String CPU_DIR = "/sys/devices/system/cpu/cpu";
    private static final String UNKNOWN = "未知";

    /**
     * 系统位数：当前进程可执行文件（/proc/self/exe）ELF 头的类别，1 为 32 位，2 为 64 位；
     * 读不到时按 os.arch 判断
     */
    public static int getArchType(Context context) {
        try (InputStream in = new FileInputStream("/proc/self/exe")) {
            byte[] head = new byte[5];
            // Byte 4 of an ELF header is its class, where 2 means 64-bit; a short read or non-ELF
            // bytes fall through to the os.arch check.
            if (in.read(head) == 5 && head[1] == 'E' && head[2] == 'L' && head[3] == 'F') {
                return head[4] == 2 ? 64 : 32;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any os.arch containing "64" counts as 64-bit.
        return System.getProperty("os.arch", "").contains("64") ? 64 : 32;
    }

    /**
     * CPU 架构：ARM 内核的 "CPU architecture"（如 ARMv8），否则 os.arch
     */
    public static String getCpuArchitecture() {
        String arch = cpuInfoValue("CPU architecture");
        if (arch != null) {
            // A bare number such as "8" becomes "ARMv8"; other values are returned unchanged.
            return arch.matches("\\d+") ? "ARMv" + arch : arch;
        }
        return System.getProperty("os.arch", UNKNOWN);
    }

    /**
     * CPU 名称：/proc/cpuinfo 的 "Hardware"（ARM 芯片名）或 "model name"，否则 Build.HARDWARE
     */
    public static String getCpuName() {
        String name = cpuInfoValue("Hardware");
        if (name == null) {
            name = cpuInfoValue("model name");
        }
        // "Hardware" wins over "model name" when both exist.
        return name != null ? name : Build.HARDWARE;
    }

    /**
     * 各核心中最低的最小频率，如 "300MHz"
     */
    public static String getMinCpuFreq() {
        long min = Long.MAX_VALUE;
        // Only cores 0..availableProcessors-1 are read; unreadable cores give 0 and are skipped.
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            long f = readKHz(CPU_DIR + i + "/cpufreq/cpuinfo_min_freq");
            if (f > 0) {
                // With cores at 300000 and 576000 kHz, the result is 300000, shown as 300MHz.
                min = Math.min(min, f);
            }
        }
        return min == Long.MAX_VALUE ? UNKNOWN : mhz(min);
    }

    /**
     * 各核心中最高的最大频率，如 "2840MHz"
     */
    public static String getMaxCpuFreq() {
        long max = 0;
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            // Unreadable cores give 0 and never raise the maximum; 0 overall means every read
            // failed.
            max = Math.max(max, readKHz(CPU_DIR + i + "/cpufreq/cpuinfo_max_freq"));
        }
        return max == 0 ? UNKNOWN : mhz(max);
    }

    /**
     * cpu0 的当前频率；没有 cpufreq 时取 /proc/cpuinfo 的 "cpu MHz"
     */
    public static String getCurCpuFreq() {
        // Only cpu0 is sampled, so other cores running at different speeds are not reflected.
        long cur = readKHz(CPU_DIR + "0/cpufreq/scaling_cur_freq");
        if (cur > 0) {
            return mhz(cur);
        }
        String mhz = cpuInfoValue("cpu MHz");
        if (mhz != null) {
            try {
                // Fractional MHz are rounded: "1804.800" gives 1805MHz.
                return Math.round(Double.parseDouble(mhz)) + "MHz";
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return UNKNOWN;
    }

    private static String mhz(long kHz) {
        // Integer division truncates: 2841600 kHz gives 2841MHz.
        return (kHz / 1000) + "MHz";
    }

    /** 读一个以 kHz 为单位的频率文件，读不到为 0 */
    private static long readKHz(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            // An empty file gives 0, and non-numeric text throws and is caught below, also giving
            // 0.
            return line == null ? 0 : Long.parseLong(line.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** /proc/cpuinfo 中第一个 "key : value" 行的值，没有时为 null */
    private static String cpuInfoValue(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // The first line whose trimmed text before the colon equals key wins; a line
                // starting with a colon never matches.
                if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
                    String value = line.substring(colon + 1).trim();
                    // An empty value counts as absent, so callers use their fallback.
                    return value.isEmpty() ? null : value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Computes CPU usage from the difference between two samples of the aggregate first line of
 * /proc/stat. The previous sample, its time and the last rate live in static fields guarded by the
 * synchronized getter. The first call samples twice, 100 ms apart, blocking the caller for that
 * time. Later calls compare against the previous sample, and calls less than 100 ms apart return
 * the last rate.
 */
package com.jaltevia.tool.utilstool.cpu;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU 使用率：比较 /proc/stat 中总时间与空闲时间的两次采样
 */
public class CpuInfo {

    /** 两次采样至少相隔的时间（毫秒），更近的调用沿用上次结果 */
    private static final long MIN_SAMPLE_MS = 100;

    /**
     * Shared by every caller in the process; null until the first successful read.
     */
    private static long[] lastSample;
    private static long lastTime;
    private static float lastRate;

    /**
     * 当前 CPU 使用率（0..100）。第一次调用时相隔一小段时间采样两次，之后与上次调用的采样比较；
     * /proc/stat 读不到时为 0。
     */
    public static synchronized float getCpuUsage() {
        long[] now = readStat();
        if (now == null) {
            return 0f;
        }
        if (lastSample == null) {
            lastSample = now;
            lastTime = System.nanoTime();
            try {
                // Blocks the caller; if interrupted, it restores the flag and carries on with a
                // shorter gap.
                Thread.sleep(MIN_SAMPLE_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            now = readStat();
            if (now == null) {
                return 0f;
            }
        } else if (System.nanoTime() - lastTime < MIN_SAMPLE_MS * 1000000L) {
            // lastSample is left alone here, so the next real sample spans the whole gap.
            return lastRate;
        }
        long total = now[0] - lastSample[0];
        long idle = now[1] - lastSample[1];
        lastSample = now;
        lastTime = System.nanoTime();
        // A zero total, when no ticks have passed, keeps the previous rate.
        if (total > 0) {
            // Busy share of elapsed ticks: total 1000 with idle 750 gives 25.
            lastRate = Math.max(0f, Math.min(100f, 100f * (total - idle) / total));
        }
        return lastRate;
    }

    /**
     * 读 /proc/stat 的首行 "cpu  user nice system idle iowait irq softirq steal ..."
     *
     * @return {总时间, 空闲时间(idle+iowait)}，读不到为 null
     */
    private static long[] readStat() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String line = reader.readLine();
            if (line == null || !line.startsWith("cpu ")) {
                return null;
            }
            String[] parts = line.trim().split("\\s+");
            long total = 0;
            // guest 与 guest_nice 已计入 user 与 nice，只加前 8 项
            for (int i = 1; i < parts.length && i <= 8; i++) {
                total += Long.parseLong(parts[i]);
            }
            // parts[4] is idle and parts[5] is iowait; both count as idle time.
            long idle = Long.parseLong(parts[4]) + (parts.length > 5 ? Long.parseLong(parts[5]) : 0);
            return new long[]{total, idle};
        } catch (Exception e) {
            return null;
        }
    }
}

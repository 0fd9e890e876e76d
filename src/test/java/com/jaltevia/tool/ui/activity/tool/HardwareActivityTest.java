/*
 * Tests the hardware info screen against the machine running the tests. Before each test, host()
 * copies this machine's disk space and /proc/meminfo figures into Robolectric's StatFs and
 * ActivityManager fakes. The assertions then compare the screen's texts with those same figures,
 * within tolerances. The main test sends a sticky battery broadcast before the screen starts and
 * watches the RAM chart gain points as time runs; two tests replace one fake to check the rounding
 * below one gigabyte; and one checks that Acxx plots a point each second and stops after it is
 * destroyed. Reading /proc/meminfo throws where that file does not exist, so these tests need a
 * Linux host.
 */
package com.jaltevia.tool.ui.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;


import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.jaltevia.tool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** 硬件信息页：电池广播、本机的存储/CPU/内存数字与每秒刷新的曲线；Acxx 曲线页 */
@RunWith(RobolectricTestRunner.class)
public class HardwareActivityTest {

    /**
     * Kilobytes, as /proc/meminfo reports them; the disk fields are in bytes.
     */
    private long memTotalKb;
    private long memAvailKb;
    private long diskTotal;
    private long diskAvail;

    /** The host's part: the data partition and the memory figures Android reads from this machine. */
    @Before
    public void host() throws Exception {
        File here = new File(".").getAbsoluteFile();
        int block = ShadowStatFs.BLOCK_SIZE;
        diskTotal = here.getTotalSpace();
        diskAvail = here.getUsableSpace();
        // StatFs is registered as counts of blocks of the shadow's block size, and integer
        // division drops any remainder smaller than one block.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (diskTotal / block),
                (int) (here.getFreeSpace() / block), (int) (diskAvail / block));
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemTotal:")) {
                // Strips every non-digit, so "MemTotal:       16303572 kB" becomes 16303572, a
                // figure in kilobytes.
                memTotalKb = Long.parseLong(line.replaceAll("\\D+", ""));
            } else if (line.startsWith("MemAvailable:")) {
                memAvailKb = Long.parseLong(line.replaceAll("\\D+", ""));
            }
        }
        // Converts kilobytes to the bytes that MemoryInfo holds.
        info.totalMem = memTotalKb * 1024;
        info.availMem = memAvailKb * 1024;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts only entries whose value is not 0f. In the main test the entry count stays at 40, so
     * new samples show up in this count and not in the entry count.
     */
    private static int sampled(LineChart chart) {
        LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);
        int n = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getY() != 0f) {
                n++;
            }
        }
        return n;
    }

    /** Three seconds of the main looper while the activity's one-second interval ticks. */
    private static void runThreeSeconds() throws InterruptedException {
        // 35 rounds of 100 ms real sleep plus 100 ms of looper time give 3.5 s of each, so a tick
        // driven by real time or by looper time gets three full seconds with a margin.
        for (int i = 0; i < 35; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void showsBatteryStorageCpuRamAndRefreshesCharts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 57);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        // Sticky, so the screen's battery receiver gets this intent as soon as it registers, even
        // though it registers after the broadcast was sent.
        app.sendStickyBroadcast(battery);

        ActivityController<HardwareActivity> controller = Robolectric.buildActivity(HardwareActivity.class).setup();
        HardwareActivity a = controller.get();
        // Runs the work posted to the main looper during setup, including the broadcast delivery,
        // before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("57%", text(a, R.id.mHardBtProgressTv));
        assertEquals("充电中", text(a, R.id.mBatterStatu));
        assertTrue(text(a, R.id.mBatterVolume), text(a, R.id.mBatterVolume).matches("\\d+mAh"));

        // storage of this machine's file system, in GB
        double gb = 1 << 30;
        // 0.06 GB covers rounding to one decimal place, which is off by at most 0.05.
        assertEquals(diskTotal / gb, Double.parseDouble(text(a, R.id.mStgAll).replace("G", "")), 0.06);
        assertEquals(diskAvail / gb, Double.parseDouble(text(a, R.id.mStgNoUser).replace("G", "")), 0.06);
        assertEquals(text(a, R.id.mHardStgProgressTv), text(a, R.id.mStgUserStag));
        // RAM total from /proc/meminfo; the process is 64-bit; cores of this machine
        assertEquals(memTotalKb / (double) (1 << 20), Double.parseDouble(text(a, R.id.mRamAll).replace("G", "")), 0.06);
        assertTrue(text(a, R.id.mPhoneSysCode), text(a, R.id.mPhoneSysCode).endsWith("(64位)"));
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), text(a, R.id.mCpuNumber));
        int cpu = Integer.parseInt(text(a, R.id.mHCpuSTv).replace("%", ""));
        assertTrue("cpu " + cpu, cpu >= 0 && cpu <= 100);
        // The RAM percentage text is compared with the available share, within 1.5 points: for
        // example 8 GB available out of 16 GB expects about 50.
        assertEquals(100.0 * memAvailKb / memTotalKb, Double.parseDouble(text(a, R.id.mHRamSTv).replace("%", "")), 1.5);

        LineChart ram = a.findViewById(R.id.mHRamLineChart);
        int start = sampled(ram);
        runThreeSeconds();
        // At least two more non-zero points after about three seconds, one per second-long tick.
        assertTrue(start + " -> " + sampled(ram), sampled(ram) >= start + 2);
        // The set keeps a fixed length of 40 entries while it refreshes.
        assertEquals(40, ram.getData().getDataSetByIndex(0).getEntryCount());
        controller.destroy();
    }

    @Test
    public void storageUnderOneGigabyteFreeStaysInGigabytes() {
        int block = ShadowStatFs.BLOCK_SIZE;
        // 8 GB in total with 0.5 GB free and available. The used share is 7.5/8 = 93.75 %, which
        // shows as "94%", and the free space stays "0.5G" rather than switching to a smaller unit.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (8L * (1 << 30) / block),
                (1 << 29) / block, (1 << 29) / block);
        ActivityController<HardwareActivity> controller = Robolectric.buildActivity(HardwareActivity.class).setup();
        HardwareActivity a = controller.get();
        assertEquals("0.5G", text(a, R.id.mStgNoUser));
        assertEquals("94%", text(a, R.id.mStgUserStag));
        controller.destroy();
    }

    @Test
    public void ramJustUnderOneGigabyteFreeCountsAsOneGigabyte() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 1010 << 20 bytes is 1010 MB, and the expected used figure subtracts 1.01 G from the
        // total. totalMem is left unset here, so the expected total is the /proc/meminfo figure
        // that host() read.
        info.availMem = 1010L << 20;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        ActivityController<HardwareActivity> controller = Robolectric.buildActivity(HardwareActivity.class).setup();
        // used = total - 1.01G
        assertEquals(memTotalKb / (double) (1 << 20) - 1.01, Double.parseDouble(text(controller.get(), R.id.mRamNoUser).replace("G", "")), 0.06);
        controller.destroy();
    }

    /** Each tick adds its point on the main thread and redraws the chart; the ticks stop when the screen is closed. */
    @Test
    public void acxxPlotsAPointEverySecond() throws Exception {
        ActivityController<Acxx> controller = Robolectric.buildActivity(Acxx.class).setup();
        LineChart chart = controller.get().findViewById(R.id.mArmLChart);
        runThreeSeconds();
        // Points plotted after about three seconds of ticks; at least two are expected.
        int plotted = chart.getData().getEntryCount();
        assertTrue(plotted >= 2);
        // Clears the invalidated flag so the check that follows sees only redraws caused by the
        // next tick.
        shadowOf(chart).clearWasInvalidated();
        Thread.sleep(1100);
        // After 1.1 s of real time without idling, the count is unchanged: a tick's point is only
        // added once the main looper runs.
        assertEquals(plotted, chart.getData().getEntryCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the queued tick, which adds the point and invalidates the chart.
        assertTrue(shadowOf(chart).wasInvalidated());
        controller.destroy();
        // Counted after destroy; with 1.5 s more and a full idle the count must not change, so the
        // ticks have stopped.
        plotted = chart.getData().getEntryCount();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(plotted, chart.getData().getEntryCount());
    }
}

/*
 * Reports the battery's design capacity as text. It tries a system-internal class by reflection,
 * then falls back to an estimate from BatteryManager.
 */
package com.jaltevia.tool.utilstool;

import android.content.Context;
import android.os.BatteryManager;

/**
 * 电池信息
 */
public class BatteryUtils {

    /**
     * 电池设计容量，如 "4000mAh"：取系统 PowerProfile 的 battery.capacity；
     * 取不到时由 BatteryManager 的剩余电荷与电量百分比推算；都没有时为 "未知"
     */
    public static String getBatteryCapacity(Context context) {
        double capacity = 0;
        try {
            // Any failure here, such as a missing class or method or a failed cast, is caught and
            // leaves capacity at 0, so the fallback runs.
            Class<?> profileClass = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = profileClass.getConstructor(Context.class).newInstance(context);
            capacity = (double) profileClass.getMethod("getBatteryCapacity").invoke(profile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (capacity <= 0) {
            BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (manager != null) {
                // 剩余电荷（微安时）÷ 电量百分比 = 满电电荷
                int chargeUah = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
                int percent = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                if (chargeUah > 0 && percent > 0) {
                    // For example, 2,000,000 µAh at 50% gives 2000 mAh × 100 / 50 = 4000 mAh.
                    capacity = chargeUah / 1000.0 * 100 / percent;
                }
            }
        }
        // The value is rounded to whole mAh, and a result of 0 or less from both sources is
        // reported as "未知".
        return capacity > 0 ? Math.round(capacity) + "mAh" : "未知";
    }
}

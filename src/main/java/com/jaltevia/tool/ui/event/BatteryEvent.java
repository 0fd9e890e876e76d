/*
 * Holds an int and a status string, both set once by the constructor into public fields.
 */
package com.jaltevia.tool.ui.event;

public class BatteryEvent {
    public int  mBatteryN;
    public String  mBatteryStatus;

    public BatteryEvent(int batteryN, String batteryStatus) {
        mBatteryN = batteryN;
        mBatteryStatus = batteryStatus;
    }
}

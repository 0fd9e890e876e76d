/*
 * Holds an int type, a speed kept as a string and a finish flag, all public and set by the
 * constructor.
 */
package com.jaltevia.tool.ui.event;

public class SpeedEvent {
    public int type;
    public String speed;
    public boolean finish;

    public SpeedEvent(int type, String speed, boolean finish) {
        this.type = type;
        this.speed = speed;
        this.finish = finish;
    }
}

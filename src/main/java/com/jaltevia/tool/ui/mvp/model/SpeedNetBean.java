/*
 * Holds a value, an x and y position, a TextPaint, an angle and a size string.
 */
package com.jaltevia.tool.ui.mvp.model;

import android.text.TextPaint;

public class SpeedNetBean {
    public double value;
    public float x;
    public float y;
    public TextPaint textPaint;
    public double angle;
    public String size;
}

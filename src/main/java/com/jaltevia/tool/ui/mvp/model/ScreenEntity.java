/*
 * Holds a comparison float, an int pixel array and a height.
 */
package com.jaltevia.tool.ui.mvp.model;

public class ScreenEntity {
    public float comparison;
    public int[] pixels;
    public int height;
}

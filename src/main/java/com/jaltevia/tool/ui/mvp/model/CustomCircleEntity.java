/*
 * Public floats for a start point, a radius and an end point, plus an int color.
 */
package com.jaltevia.tool.ui.mvp.model;

public class CustomCircleEntity {
    public float x;
    public float y;
    public float radius; // 半径
    public int color;
    public float endX;
    public float endY;
}

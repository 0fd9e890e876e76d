/*
 * Holds a phone size and name, two scale factors, an image count and an integer list phoneImgs.
 */
package com.jaltevia.tool.ui.mvp.model;

import java.util.ArrayList;

public class ScreenFrameEntity {
    public String phoneSize;
    public float scaleWidth;
    public float scaleHeight;
    public String phoneName;
    public int sfImg;
    public int phoneImgNum;
    public ArrayList<Integer> phoneImgs;
}

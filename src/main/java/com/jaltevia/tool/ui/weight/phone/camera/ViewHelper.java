/*
 * Sets a view's Y-axis rotation in degrees by passing the value to View.setRotationY.
 */
package com.jaltevia.tool.ui.weight.phone.camera;

import android.view.View;

/**
 * 视图属性
 */
public class ViewHelper {

    public static void setRotationY(View view, float rotationY) {
        view.setRotationY(rotationY);
    }
}

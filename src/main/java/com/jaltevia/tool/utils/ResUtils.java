/*
 * Reads strings, colours and dimensions through the application held by utilcode's Utils, so
 * callers need no Context.
 */
package com.jaltevia.tool.utils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * 资源获取
 */
public class ResUtils {

    public static String getString(int id) {
        return Utils.getApp().getString(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(Utils.getApp(), id);
    }

    public static float getDimensionPixelSize(int id) {
        // The resource's int pixel size, widened to float.
        return Utils.getApp().getResources().getDimensionPixelSize(id);
    }
}

/*
 * Reads horizontal strips of pixels from the bottom of bitmaps as row-major ARGB int arrays,
 * alongside a BigDecimal-based division helper. bitmapBtmPixels returns the lowest rows in a
 * single array. bitmapTopPixels and bitmapToListLod cut a bitmap into equal blocks from the bottom
 * up. merge walks a growing row count over both bitmaps.
 */
package com.jaltevia.tool.utilstool;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ZImgNewUtils {
    public static void merge(Bitmap topBitmap, Bitmap btmBitmap, ImageView mCompareIv) {
        if (topBitmap == null || btmBitmap == null) return;
        int btmBitmapHeight = btmBitmap.getHeight();
        int btmBitmapWidth = btmBitmap.getWidth();

        // i runs up to the bottom bitmap's height and is also used as a row count on topBitmap. So
        // topBitmap must be at least that tall, or getPixels throws.
        for (int i = 1; i <= btmBitmapHeight; i++) {
            int[] ints = bitmapBtmPixels(topBitmap, i);
            ArrayList<int[]> pxs = bitmapTopPixels(btmBitmap, i);
        }
    }

    /**
     * Returns the last length rows as one array of width×length entries. For example, a 100-wide
     * bitmap with length 3 yields 300 ints from its bottom three rows. A null bitmap gives null. A
     * length greater than the height makes the start row negative, and getPixels throws.
     */
    public static int[] bitmapBtmPixels(Bitmap mBitmap, int length) {
        int[] pixels1 = null;
        if (mBitmap != null) {

            /*获取底部片段位图*/
            int width_t = mBitmap.getWidth();
            int height_t = mBitmap.getHeight();
            //从指定的行开始读取
            pixels1 = new int[width_t * length];
            mBitmap.getPixels(pixels1, 0, width_t, 0, height_t - length, width_t, length);
            return pixels1;
        }
        return pixels1;
    }

    public static ArrayList<int[]> bitmapTopPixels(Bitmap mBitmap, int length) {
        ArrayList<int[]> pixelsList_t = new ArrayList<>();
        if (mBitmap != null) {
            /*获取底部片段位图*/
            int width_b = mBitmap.getWidth();
            int height_b = mBitmap.getHeight();
            //从指定的行开始读取
            int div = height_b / length;
            for (int i = 0; i < div; i++) {
                int[] pixels2 = new int[width_b * length];
                mBitmap.getPixels(pixels2, 0, width_b, 0, height_b - (i + 1) * length, width_b, length);
                pixelsList_t.add(pixels2);
            }
            return pixelsList_t;
        }
        return null;
    }

    /**
     * Yields one array per whole block of length rows, bottom block first; with length 1, one per
     * row. A null bitmap gives null.
     */
    public static ArrayList<int[]> bitmapToListLod(Bitmap mBitmap, int length) {
        ArrayList<int[]> pixelsList = new ArrayList<>();
        if (mBitmap != null) {
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();

            //从指定的行开始读取
            for (int i = 0; i < height / length; i++) {
                int[] pixels = new int[width * length];
                mBitmap.getPixels(pixels, 0, width, 0, height - (i + 1) * length, width, length);
                pixelsList.add(pixels);
            }
            return pixelsList;
        }
        return null;
    }

    /**
     * Divides through BigDecimal, rounding half up to scale decimals: div(2, 3, 2) is 0.67.
     * Double.toString keeps 0.1 as 0.1 instead of its exact binary value. A negative scale is
     * rejected before dividing, and a zero divisor makes divide throw ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}

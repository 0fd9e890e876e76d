/*
 * Stitches two screenshots vertically by finding where the bottom rows of the upper image reappear
 * in the lower image, then appending only what follows that overlap. merge drives the search:
 * bitmapToLisBtm gives the upper image's last rows and bitmapToListLod(Bitmap, int) cuts the lower
 * image into equal blocks, then mergeBitmap draws the result onto a new canvas. The remaining
 * methods are row-reading, comparison and division helpers. All methods are static and share no
 * state.
 */
package com.jaltevia.tool.utilstool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.jaltevia.tool.ui.mvp.model.ScreenEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

public class ZImgUtils {

    /**
     * 上图下图
     */
    public static void merge(Bitmap topBitmap, Bitmap bottomBitmap, ImageView iv) {

        // On a null input the ImageView is left untouched.
        if (topBitmap == null || bottomBitmap == null) return;
        int topH = bottomBitmap.getHeight();
        int topIndex = 0;
        int topW = bottomBitmap.getWidth();
        boolean found = false;
        // Window sizes run from the lower image's full height down to 1, so the first match is the
        // largest overlap. Only blocks that start at multiples of i are tried: with i = 100, the
        // blocks begin at rows 0, 100, 200 and so on. Each size re-reads every block of the lower
        // image.
        for (int i = topH; i > 0; i--) {
            int[] ints = bitmapToLisBtm(topBitmap, i);
            ArrayList<int[]> topList = bitmapToListLod(bottomBitmap, i);
            for (int j = 0; j < topList.size(); j++) {
                if (Arrays.equals(ints, topList.get(j))) {
                    found = true;
                    LogUtils.e(i, j);
                    topIndex = j;
                    topH = i;
                    break;
                }
            }

            // Ends the outer loop as well, so no smaller window replaces the match.
            if (found) {
                break;
            }
        }


        // When no window size matches, the ImageView keeps its current image.
        if (found) {
            // Drops the bottom image down to the end of the matched block. Example: topIndex 2 and
            // topH 100 keep rows 300 onward, a height of getHeight() - 300. When the block ends at
            // the bottom image's last row, nothing is left to add and the top image is shown alone.
            if ((topIndex + 1) * topH == bottomBitmap.getHeight()) {
                iv.setImageBitmap(topBitmap);
                return;
            }
            Bitmap bt = Bitmap.createBitmap(bottomBitmap, 0, (topIndex + 1) * topH, topW, bottomBitmap.getHeight() - (topIndex + 1) * topH);
            iv.setImageBitmap(mergeBitmap(topBitmap, bt));
        }
    }

    /**
     * 将tmpBitmap拼接到bitmap之后
     *
     * @param bitmap
     * @param tmpBitmap
     * @return
     */
    public static Bitmap mergeBitmap(Bitmap bitmap, Bitmap tmpBitmap) {

        // The result takes bitmap's width and config. A wider tmpBitmap is clipped at the right
        // edge.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int tWidth = tmpBitmap.getWidth();
        int tHeight = tmpBitmap.getHeight();

        Bitmap result = Bitmap.createBitmap(width, height + tHeight,
                bitmap.getConfig());
        Canvas canvas = new Canvas(result);

        // The white fill shows wherever tmpBitmap is narrower than bitmap.
        canvas.drawRGB(255, 255, 255);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        // tmpBitmap is drawn starting at y = height, directly under bitmap's last row.
        canvas.drawBitmap(tmpBitmap, 0, height, null);

        return result;

    }

    /**
     * bitmap 转list
     *
     * @param bitmap
     * @param rows  取底部的行数
     * @return
     */
    public static int[] bitmapToLisBtm(Bitmap bitmap, int rows) {

        if (bitmap != null) {

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Row-major array of the bottom rows. Example: width 720 and rows 3 give 2160 ints,
            // with the last row at indices 1440..2159.
            int[] rgb = new int[width * rows];
            //获取底部rows行的像素
            int x = 0;
            int y = height - rows;
            bitmap.getPixels(rgb, 0, width, x, y, width, rows);
            return rgb;
        } else {
            return null;
        }
    }


    /**
     * bitmap 转list
     *
     * @param bitmap
     * @return
     */
    public static ArrayList<int[]> bitmapToListLod(Bitmap bitmap, int rows) {

        ArrayList<int[]> data = new ArrayList<>();

        if (bitmap != null) {

            int width = bitmap.getWidth();
            // Only whole blocks are kept. Example: height 1000 and rows 300 give 3 blocks, so rows
            // 900..999 are never compared.
            int j = bitmap.getHeight() / rows;
            // Blocks run from the top down. Index i holds rows i*rows to i*rows+rows-1. A rows
            // value of zero would divide by zero one line earlier.
            for (int i = 0; i < j; i++) {
                int[] rgb = new int[width * rows];
                //获取第i块（每块rows行）的像素
                int x = 0;
                int y = i * rows;
                bitmap.getPixels(rgb, 0, width, x, y, width, rows);
                data.add(rgb);
            }
            return data;
        }
        return null;
    }


    /**
     * bitmap 转list
     *
     * @param bitmap
     * @return
     */
    public static ArrayList<int[]> bitmapToListLod(Bitmap bitmap) {

        ArrayList<int[]> data = new ArrayList<>();

        if (bitmap != null) {

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // List index k holds row height-1-k, so index 0 is the bottom row.
            for (int i = 0; i < height; i++) {
                int[] rgb = new int[width];
                //自底向上获取每一行的像素
                int x = 0;
                int y = height - 1 - i;
                bitmap.getPixels(rgb, 0, width, x, y, width, 1);
                data.add(rgb);
            }
            return data;
        }
        return null;
    }

    /**
     * bitmap 转list
     *
     * @param bitmap
     * @return
     */
    public static ArrayList<ScreenEntity> bitmapToList(Bitmap bitmap) {

        ArrayList<ScreenEntity> data = new ArrayList<>();

        if (bitmap != null) {

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            for (int i = 0; i < height; i++) {
                int[] rgb = new int[width];
                //自底向上获取每一行的像素
                int x = 0;
                int y = height - 1 - i;
                bitmap.getPixels(rgb, 0, width, x, y, width, 1);
                ScreenEntity entity = new ScreenEntity();
                // Keeps the source row, because list position alone counts from the bottom.
                entity.height = y;
                entity.pixels = rgb;
                data.add(entity);
            }
            return data;
        }
        return null;
    }

    public static void screenMerge(Bitmap topBitmap, Bitmap bottomBitmap) {
        if (topBitmap == null || bottomBitmap == null) {
            return;
        }
        // Only logs one score per row of topBitmap and returns nothing.
        for (int i = 0; i < topBitmap.getHeight(); i++) {
            Log.e("compare", compareLastBitmap(bottomBitmap, topBitmap, i) + "");
        }
    }

    public static float compareLastBitmap(Bitmap lastBitmap, Bitmap thisBitmap, int y) {
        int width = thisBitmap.getWidth();
        int[] screenTopLinePixels = new int[width];
        int[] screenBottomLinePixels = new int[width];
        // Compares min(lastHeight-1, y) rows, never fewer than 1. Rows of lastBitmap are read
        // upward from its bottom, and rows of thisBitmap upward from y. Example: y 5 and
        // lastHeight 100 pair rows 99..95 with rows 5..1.
        int temp = Math.min(lastBitmap.getHeight() - 1, y);
        int samePixelLineCount = 0;
        int totalLineCount = Math.max(temp, 1);
        for (int j = 0; j < totalLineCount; j++) {
            int lastY = lastBitmap.getHeight() - 1 - j;
            // Both rows are read with thisBitmap's width.
            int thisY = y - j;
            lastBitmap.getPixels(screenBottomLinePixels, 0, width, 0, lastY, width, 1);
            thisBitmap.getPixels(screenTopLinePixels, 0, width, 0, thisY, width, 1);
            if (Arrays.equals(screenBottomLinePixels, screenTopLinePixels)) {
                samePixelLineCount++;
            }
        }
        // Returns the share of equal rows. Example: 3 equal rows out of 5 gives 0.6.
        return samePixelLineCount * 1.0f / totalLineCount;
    }

    public static int compare(Bitmap lastBitmap, Bitmap upperBitmap, ArrayList<Integer> list, int i) {
        int width = lastBitmap.getWidth();
        int likeSuggest = 0;
        int samePixelLineCount = 0;
        int matchSuggest = 0;
        // Each candidate is a row in upperBitmap. The i rows just above it are compared with the
        // last i rows of lastBitmap. Example: candidate 300 with i 10 compares upper rows
        // 290..299.
        for (int count = 0; count < list.size(); count++) {
            int[] screenTopLinePixels = new int[width * i];
            int[] screenBottomLinePixels = new int[width * i];
            likeSuggest = list.get(count);
            int upperY = likeSuggest - i;
            // The loop stops at the first candidate less than i rows from the top, so later
            // candidates go unchecked. likeSuggest then holds that candidate.
            if (upperY < 0 || lastBitmap.getHeight() - i < 0) {
                break;
            }
            int lastY = lastBitmap.getHeight() - i;
            lastBitmap.getPixels(screenBottomLinePixels, 0, width, 0, lastY, width, i);
            upperBitmap.getPixels(screenTopLinePixels, 0, width, 0, upperY, width, i);
            if (Arrays.equals(screenBottomLinePixels, screenTopLinePixels)) {
                samePixelLineCount++;
                // If several candidates match, the last one wins. An empty list returns 0.
                matchSuggest = likeSuggest;
            }
        }
        // While more than one candidate still matches, the window grows by one row and the check
        // repeats. Once one matches, that candidate is returned; when none does, the candidate read
        // last in the loop.
        if (samePixelLineCount > 1) {
            return compare(lastBitmap, upperBitmap, list, i + 1);
        } else {
            return samePixelLineCount == 1 ? matchSuggest : likeSuggest;
        }


    }

    public static double div(double d1, double d2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Building the BigDecimals from Double.toString keeps the short decimal form of each
        // double. Example: div(10, 3, 2) gives 3.33. A d2 of zero throws an ArithmeticException
        // from divide.
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}

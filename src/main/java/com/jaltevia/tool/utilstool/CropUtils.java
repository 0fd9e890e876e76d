/*
 * Loads an image from a URL through Glide, optionally lays a recoloured resource image over it,
 * cuts the result into a 3x3 grid of tiles and saves each tile through WxImgUtils. The URL
 * overload only prepares the bitmap and then hands it to the Bitmap overload, which does the
 * cutting, saving and toast. The two replaceBitmapColor methods work on a mutable ARGB_8888 copy
 * and change only pixels that exactly match one colour, so the caller's bitmap is left as it was.
 */
package com.jaltevia.tool.utilstool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 图片裁切类
 */

public class CropUtils {

    /**
     * 将一张图切成9张
     *
     * @param mContext
     */
    public static void cropNineImg(final Context mContext, String url, final int bg, final int colorRes,final int position) {
        // Loading is asynchronous, so this method returns at once and the cropping and saving run
        // later in onResourceReady.
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        int wid = bitmap.getWidth();
                        int hi = bitmap.getHeight();
                        // This is allocated on both branches but only drawn on and cropped when
                        // position is non-zero; RGB_565 has no alpha channel, so the merged image
                        // is opaque.
                        Bitmap bmpZoom = Bitmap.createBitmap(wid,hi, Bitmap.Config.RGB_565);
                        // When position is 0 the loaded image is cropped as is. Otherwise the
                        // resource bg, its #D1D6E8 parts recoloured to the colorRes colour as in
                        // the preview, is stretched over it first, and the merged image is cropped.
                        if(position==0){
                            CropUtils.cropNineImg(mContext, bitmap);
                        }else {
                            Bitmap bg2 = WxImgUtils.getResBitmap(mContext, bg);
                            int color = mContext.getResources().getColor(colorRes);
                            // When the wanted colour is already #D1D6E8, the recolouring is
                            // skipped, which saves a full pass over every pixel.
                            if (color != Color.parseColor("#D1D6E8")) {
                                bg2 = replaceBitmapColor(bg2, Color.parseColor("#D1D6E8"), color);
                            }
                            int bWidth2 = bg2.getWidth();
                            int bHeight2 = bg2.getHeight();
                            Matrix matrix = new Matrix();
                            // The two factors stretch bg2 to exactly wid by hi without keeping its
                            // aspect ratio. For example, a 300x300 resource over a 900x600 image
                            // scales by 3.0 and 2.0.
                            matrix.postScale((float) wid / bWidth2, (float) hi / bHeight2);
                            Bitmap createBitmap2 = Bitmap.createBitmap(bg2, 0, 0, bWidth2, bHeight2, matrix, true);
                            Canvas canvas = new Canvas(bmpZoom);
                            canvas.drawBitmap(bitmap, 0, 0, null);  //背景图
                            // The overlay is drawn second, so it covers the loaded image wherever
                            // its pixels are not transparent.
                            canvas.drawBitmap(createBitmap2, 0, 0, null);
                            CropUtils.cropNineImg(mContext, bmpZoom);
                        }
                    }
                });
    }
    public static void cropNineImg(Context context, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The tile size is cast to int, so three tiles can span less than the full width or
        // height. If div gives 333.33 for w = 1000, tiles are 333 wide and the last pixel column
        // is in no tile.
        int tempw = (int) ZImgUtils.div(w, 3.0, 2);
        int temph = (int) ZImgUtils.div(h, 3.0, 2);
        if (bitmap != null) {
            // Both loops count down, so tiles are cut and saved from the bottom-right to the
            // top-left. In each name, i is the column (x) and j the row (y), so "2_0" is the
            // top-right tile.
            for (int i = 2; i >= 0; i--) {
                for (int j = 2; j >= 0; j--) {
                    Bitmap bmp = Bitmap.createBitmap(bitmap, i * tempw, j * temph, tempw, temph);
                    WxImgUtils.saveBitmapNative(context, bmp, i + "_" + j);
                }
            }
        }
        // The toast is shown whatever saveBitmapNative did, because its outcome is not checked.
        ToastUtils.showShort("保存成功");
    }
    /**
     * 替换图片颜色
     *
     * @param bitmap
     * @param currentColor
     * @param newColor
     * @return
     */
    public static Bitmap replaceBitmapColor(Bitmap bitmap, int currentColor, int newColor) {
        // The copy is mutable, so setPixel is allowed on it. The match is on the whole ARGB int,
        // so alpha must match too, and anti-aliased pixels close to currentColor stay unchanged.
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = mutableBitmap.getWidth();
        int height = mutableBitmap.getHeight();
        // Rows are the outer loop; getPixel and setPixel take (x, y), so j is the column.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                //获得Pixel的颜色
                int color = mutableBitmap.getPixel(j, i);
                if (color == currentColor) {
                    mutableBitmap.setPixel(j, i, (int) (newColor + Math.random() * 100000));
                }
            }
        }
        return mutableBitmap;
    }


    /**
     * 替换图片颜色
     *
     * @param bitmap
     * @param currentColor
     * @param newColor
     * @return
     */
    public static Bitmap replaceBitmapColor2(Bitmap bitmap, int currentColor, int newColor) {
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = mutableBitmap.getWidth();
        int height = mutableBitmap.getHeight();
        int[] mBitmapBuffer = new int[width * height];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                //获得Pixel的颜色
                int color = mutableBitmap.getPixel(j, i);
                if (color == currentColor) {
                    // Unlike replaceBitmapColor, the matched pixel gets newColor exactly.
                    mutableBitmap.setPixel(j, i,newColor);
                }
            }
        }
        return mutableBitmap;
    }
}

package com.jaltevia.tool.ui.weight.phone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

/**
 * 图片旋转与保存
 */
public class ImageUtil {

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap as a JPEG to path; false when it could not be written. */
    public static boolean saveImage(Bitmap bitmap, String path) {
        return ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    /** Saves into dirPath/fileName and lets the gallery know. */
    public static void saveImage(Activity activity, Bitmap bitmap, String dirPath, String fileName) {
        File file = new File(dirPath, fileName);
        if (saveImage(bitmap, file.getAbsolutePath())) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }
}

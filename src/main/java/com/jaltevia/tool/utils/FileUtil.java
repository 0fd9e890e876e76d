/*
 * Gives two locations: a shared folder on external storage for saved pictures, and one fixed
 * app-private file for text-recognition photos.
 */
package com.jaltevia.tool.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件路径
 */
public class FileUtil {

    /** 保存图片的公共目录 */
    public static final String SAVE_PIC_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JkxTool/cammera";

    /** 文字识别的拍照文件 */
    public static File getSaveFile(Context context) {
        // Returns the same path every call, so each new capture replaces the last.
        return new File(context.getFilesDir(), "pic.jpg");
    }
}

/*
 * Runs Baidu OCR general recognition on an image file. On success it passes the JSON string, and
 * on failure it passes the exception's message, which may be null; both go through the same
 * onResult.
 */
package com.jaltevia.tool.ui.activity.baidu;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;

import java.io.File;

/**
 * 百度文字识别服务
 */
public class RecognizeService {

    /** 通用文字识别：识别 filePath 的图片，结果交给 listener */
    public static void recGeneralBasic(Context ctx, String filePath, final ServiceListener listener) {
        OCR.getInstance(ctx).recognizeGeneralBasic(new File(filePath), new OCR.OnResultListener() {
            @Override
            public void onResult(String jsonRes) {
                listener.onResult(jsonRes);
            }

            @Override
            public void onError(Exception error) {
                listener.onResult(error.getMessage());
            }
        });
    }
}

package com.jaltevia.tool.utilstool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;

/**
 * 网页截图：把整个网页画成一张图片并保存
 */
public class WebViewUtils {

    /**
     * Draws the whole page, its full content height rather than only the visible part, into one
     * bitmap and saves it like WxImgUtils saves (the path is toasted).
     */
    @SuppressWarnings("deprecation")
    public static void savePageImage(Context context, WebView webView) {
        int width = webView.getWidth();
        int height = Math.max(webView.getHeight(), (int) (webView.getContentHeight() * webView.getScale()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        webView.draw(canvas);
        WxImgUtils.saveImg(context, bitmap);
    }
}

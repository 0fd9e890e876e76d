package com.jaltevia.tool.utilstool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.jaltevia.tool.ui.mvp.model.CommonEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼长图：把多张图片从上到下拼成一张并保存
 */
public class CollageUtils {

    /**
     * Stitches the pictures of list top to bottom in list order, leaving out the "+" placeholder
     * (isAdd). Each entry's loaded bitmap is used, or its imgUrl is loaded. The result is as wide as
     * the widest picture, saved like WxImgUtils saves, and its path is delivered on the main thread.
     */
    public static Observable<String> imgCompose(final Context context, final ArrayList<CommonEntity> list) {
        return Observable.fromCallable(() -> {
            List<Bitmap> bitmaps = new ArrayList<>();
            int width = 0;
            int height = 0;
            for (CommonEntity entity : new ArrayList<>(list)) {
                if (entity.isAdd) {
                    continue;
                }
                Bitmap bitmap = entity.bitmap != null ? entity.bitmap
                        : Glide.with(context).asBitmap().load(entity.imgUrl).submit().get();
                bitmaps.add(bitmap);
                width = Math.max(width, bitmap.getWidth());
                height += bitmap.getHeight();
            }
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.WHITE);
            int top = 0;
            for (Bitmap bitmap : bitmaps) {
                canvas.drawBitmap(bitmap, 0, top, null);
                top += bitmap.getHeight();
            }
            String path = WxImgUtils.saveBitmapNative(context, result);
            result.recycle();
            return path;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Puts the loaded bitmap on the entry whose imgUrl is path, and returns the same list.
     */
    public static ArrayList<CommonEntity> putBitmap(ArrayList<CommonEntity> list, Bitmap bitmap, String path) {
        if (list != null) {
            for (CommonEntity entity : list) {
                if (path != null && path.equals(entity.imgUrl)) {
                    entity.bitmap = bitmap;
                }
            }
        }
        return list;
    }
}

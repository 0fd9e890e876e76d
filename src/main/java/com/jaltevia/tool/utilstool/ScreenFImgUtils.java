package com.jaltevia.tool.utilstool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.jaltevia.tool.ui.mvp.model.ScreenFrameEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 截图加框：把截图画进手机外框的屏幕区域
 */
public class ScreenFImgUtils {

    /**
     * Draws photo into the frame's screen area and the frame over it, off the main thread. The
     * screen area is centred in the frame and is scaleWidth × scaleHeight of the frame's size; with
     * no entity the photo fills the whole frame. Emits the merged bitmap (the frame's size) on the
     * main thread.
     */
    public static Observable<Bitmap> mergeThumbnailBitmapX(ImageView imageView, Bitmap photo, int frameRes,
                                                           ScreenFrameEntity entity) {
        final Context context = imageView.getContext();
        return Observable.fromCallable(() -> {
            Bitmap frame = BitmapFactory.decodeResource(context.getResources(), frameRes);
            int width = frame.getWidth();
            int height = frame.getHeight();
            Rect screen = new Rect(0, 0, width, height);
            if (entity != null) {
                int sw = (int) (width * entity.scaleWidth);
                int sh = (int) (height * entity.scaleHeight);
                int left = (width - sw) / 2;
                int top = (height - sh) / 2;
                screen.set(left, top, left + sw, top + sh);
            }
            Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(merged);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(photo, null, screen, paint);
            canvas.drawBitmap(frame, 0, 0, paint);
            frame.recycle();
            return merged;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

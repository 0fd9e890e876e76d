// Stand-in for 500px's BlurringView (not on a Maven registry): draws a downscaled, hence blurred, copy of the part of the blurred view that lies under it, with a translucent white overlay.
package com.fivehundredpx.android.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BlurringView extends View {

    /** 缩小倍数：越大越模糊 */
    private static final int DOWNSAMPLE = 8;
    /**
     * The overlay colour is fixed here, whereas the 500px view lets it be set through
     * setOverlayColor.
     */
    private static final int OVERLAY = Color.argb(170, 255, 255, 255);

    private View mBlurredView;
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] mLocation = new int[2];
    private final int[] mBlurredLocation = new int[2];

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurredView != null && getWidth() > 0 && getHeight() > 0) {
            int w = Math.max(1, getWidth() / DOWNSAMPLE);
            int h = Math.max(1, getHeight() / DOWNSAMPLE);
            if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                mBitmapCanvas = new Canvas(mBitmap);
            }
            mBitmap.eraseColor(Color.TRANSPARENT);
            getLocationInWindow(mLocation);
            mBlurredView.getLocationInWindow(mBlurredLocation);
            mBitmapCanvas.save();
            mBitmapCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            mBitmapCanvas.translate(mBlurredLocation[0] - mLocation[0], mBlurredLocation[1] - mLocation[1]);
            mBlurredView.draw(mBitmapCanvas);
            mBitmapCanvas.restore();
            canvas.save();
            // No blur pass runs on this bitmap: the 500px view blurs it with RenderScript, while
            // here only the filtered upscale of the small bitmap softens the image.
            canvas.scale((float) getWidth() / w, (float) getHeight() / h);
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
            canvas.restore();
        }
        canvas.drawColor(OVERLAY);
    }
}

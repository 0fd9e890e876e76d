// Stand-in for Baidu ocr_ui's FrameOverlayView: the crop frame over the picture, dragged by its corners or moved whole.
package com.baidu.ocr.ui.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FrameOverlayView extends View {

    private final Paint dim = new Paint();
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final float touchSize;
    /** Dragged corner 0..3 (left-top, right-top, right-bottom, left-bottom), 4 = the whole frame, -1 = none. */
    private int dragging = -1;
    private float lastX, lastY;

    public FrameOverlayView(Context context) {
        this(context, null);
    }

    public FrameOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSize = 24 * getResources().getDisplayMetrics().density;
        dim.setColor(Color.argb(120, 0, 0, 0));
        line.setColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public Rect getFrameRect() {
        Rect rect = new Rect();
        frame.round(rect);
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        frame.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = near(x, frame.left, y, frame.top) ? 0 : near(x, frame.right, y, frame.top) ? 1
                        : near(x, frame.right, y, frame.bottom) ? 2 : near(x, frame.left, y, frame.bottom) ? 3
                        : frame.contains(x, y) ? 4 : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                if (dragging == 4) {
                    dx = Math.max(-frame.left, Math.min(dx, getWidth() - frame.right));
                    dy = Math.max(-frame.top, Math.min(dy, getHeight() - frame.bottom));
                    frame.offset(dx, dy);
                } else if (dragging >= 0) {
                    float min = touchSize * 2;
                    if (dragging == 0 || dragging == 3) frame.left = Math.max(0, Math.min(frame.left + dx, frame.right - min));
                    if (dragging == 1 || dragging == 2) frame.right = Math.min(getWidth(), Math.max(frame.right + dx, frame.left + min));
                    if (dragging == 0 || dragging == 1) frame.top = Math.max(0, Math.min(frame.top + dy, frame.bottom - min));
                    if (dragging == 2 || dragging == 3) frame.bottom = Math.min(getHeight(), Math.max(frame.bottom + dy, frame.top + min));
                }
                invalidate();
                break;
            default:
                dragging = -1;
        }
        lastX = x;
        lastY = y;
        return dragging >= 0;
    }

    private boolean near(float x, float fx, float y, float fy) {
        return Math.abs(x - fx) < touchSize && Math.abs(y - fy) < touchSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), frame.top, dim);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dim);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dim);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dim);
        // Only a plain outline is drawn; Baidu's FrameOverlayView also draws corner marks showing
        // where to drag.
        canvas.drawRect(frame, line);
    }
}

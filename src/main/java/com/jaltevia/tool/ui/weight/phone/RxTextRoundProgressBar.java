/*
 * Draws a circular progress ring with the whole-number percentage in its centre. setProgress
 * clamps the value and requests a redraw. onDraw paints the full track circle, then the progress
 * arc over it, then the text, reusing one Paint and one RectF on every frame.
 */
package com.jaltevia.tool.ui.weight.phone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaltevia.tool.R;

/**
 * 圆形进度条，中间显示百分比
 */
public class RxTextRoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /** 0 到 100 */
    private float mProgress = 0f;

    public RxTextRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Clamped so the sweep below stays within 0..360 degrees: 150 becomes 100 and -5 becomes
        // 0.
        mProgress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getWidth() / 10f;
        // Half the stroke is taken off so the ring fits inside the shorter side; a 200×200 view
        // gives stroke 20 and radius 90.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(getResources().getColor(R.color.cccccc));
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setColor(getResources().getColor(R.color.ff5e2c));
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at 12 o'clock and sweeps clockwise; progress 25 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360 * mProgress / 100f, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(radius * 0.7f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Moving the baseline by half of ascent plus descent centres the text on cy; the cast
        // truncates, so 99.9 shows as 99%.
        canvas.drawText((int) mProgress + "%", cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
    }
}

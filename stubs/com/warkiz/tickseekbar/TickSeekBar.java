// Stand-in for TickSeekBar's com.warkiz.tickseekbar.TickSeekBar: a seek bar from 0 to max in whole steps, with a tick per step.
package com.warkiz.tickseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TickSeekBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMax = 100;
    private int mProgress;
    private OnSeekChangeListener mListener;

    public TickSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Attributes reach only View here, while the library's TickSeekBar reads its own max, tick and
     * colour settings from them.
     */
    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getMax() {
        return mMax;
    }

    public void setMax(float max) {
        mMax = max;
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    private float left() {
        return getPaddingLeft() + getHeight() / 2f;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - getHeight() / 2f - left());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                seekTo(event.getX());
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void seekTo(float x) {
        float ratio = Math.min(1f, Math.max(0f, (x - left()) / trackWidth()));
        int progress = Math.round(ratio * mMax);
        if (progress != mProgress) {
            mProgress = progress;
            invalidate();
            if (mListener != null) {
                mListener.onSeeking(new SeekParams(this, progress));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float left = left();
        float width = trackWidth();
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(cy / 4);
        canvas.drawLine(left, cy, left + width, cy, mPaint);
        int steps = Math.max(1, Math.round(mMax));
        for (int i = 0; i <= steps; i++) {
            canvas.drawCircle(left + width * i / steps, cy, cy / 6, mPaint);
        }
        float thumbX = mMax <= 0 ? left : left + width * mProgress / mMax;
        mPaint.setColor(Color.DKGRAY);
        canvas.drawLine(left, cy, thumbX, cy, mPaint);
        canvas.drawCircle(thumbX, cy, cy / 2, mPaint);
    }
}

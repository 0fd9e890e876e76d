package com.jaltevia.tool.ui.weight.phone;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jaltevia.tool.R;

/**
 * 开始检测的转场：从开始按钮处扩散出一个铺满屏幕的圆
 */
public class CircleStartView extends View {

    private static final long DURATION = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCircleY = 0;
    private float mRadius = 0f;

    public CircleStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.phone_start_bg));
    }

    /** 圆心的 y（窗口坐标），x 取水平居中 */
    public void setmCircleY(int circleY) {
        mCircleY = circleY;
    }

    /** 从半径 0 扩散到能盖住整个视图 */
    public void start() {
        float max = (float) Math.hypot(Math.max(getWidth() / 2f, 1f), Math.max(mCircleY, getHeight() - mCircleY));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, max);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadius > 0) {
            canvas.drawCircle(getWidth() / 2f, mCircleY, mRadius, mPaint);
        }
    }
}

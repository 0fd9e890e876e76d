package com.jaltevia.tool.ui.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaltevia.tool.R;

/**
 * 百分比圆环：灰色底环上从顶部顺时针画出 progress/max 的进度弧
 */
public class CircleBarView extends View {

    private float maxNum = 100f;
    private float progressNum;
    /** 正在绘制的进度（动画中逐步接近 progressNum） */
    private float drawNum;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleBarView);
        float barWidth = a.getDimension(R.styleable.CircleBarView_cbv_bar_width, 8 * getResources().getDisplayMetrics().density);
        bgPaint.setColor(a.getColor(R.styleable.CircleBarView_cbv_bg_color, Color.parseColor("#E6E8EF")));
        progressPaint.setColor(a.getColor(R.styleable.CircleBarView_cbv_progress_color, Color.parseColor("#2F6FED")));
        a.recycle();
        for (Paint p : new Paint[]{bgPaint, progressPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(barWidth);
            p.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
        invalidate();
    }

    /**
     * @param progressNum 进度值（0..max）
     * @param time        动画时长（毫秒），0 为立即显示
     */
    public void setProgressNum(float progressNum, int time) {
        this.progressNum = Math.max(0f, Math.min(progressNum, maxNum));
        if (animator != null) {
            animator.cancel();
        }
        if (time <= 0) {
            drawNum = this.progressNum;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(drawNum, this.progressNum);
        animator.setDuration(time);
        animator.addUpdateListener(animation -> {
            drawNum = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = bgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        if (maxNum > 0 && drawNum > 0) {
            canvas.drawArc(oval, -90, 360 * drawNum / maxNum, false, progressPaint);
        }
    }
}

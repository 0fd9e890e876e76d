package com.jaltevia.tool.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.jaltevia.tool.ui.mvp.model.SpeedNetBean;
import com.jaltevia.tool.utilstool.SpeedNetUtils;

/**
 * 测速表盘：从 135° 起的 270° 圆弧，进度扫到 bean.value（满值 maxNum），刻度文字取自
 * SpeedNetUtils.speedNetList（测延时时单位为 ms）
 */
public class CircleBarView2 extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxNum = 270;
    /** 当前扫过的角度（0..270） */
    private float sweep;
    private boolean pingTest;

    public CircleBarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = SizeUtils.dp2px(12);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setColor(Color.parseColor("#5C67E8"));
        progressPaint.set(bgPaint);
        progressPaint.setColor(Color.WHITE);
        needlePaint.setStrokeWidth(SizeUtils.dp2px(3));
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        needlePaint.setColor(Color.parseColor("#FFD54F"));
    }

    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
    }

    /** 指针转到 bean 的位置；time 为动画时长，读数每次到来都刷新，表盘直接跳到新位置 */
    public void setProgressNum(SpeedNetBean bean, int time) {
        sweep = (float) (bean.value / maxNum * 270);
        invalidate();
    }

    public boolean isPingTest() {
        return pingTest;
    }

    public void setPingTest(boolean pingTest) {
        this.pingTest = pingTest;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int radius = Math.min(getWidth(), getHeight()) / 2;
        Point center = new Point(getWidth() / 2, getHeight() / 2);
        float inset = bgPaint.getStrokeWidth();
        oval.set(center.x - radius + inset, center.y - radius + inset, center.x + radius - inset, center.y + radius - inset);
        canvas.drawArc(oval, 135, 270, false, bgPaint);
        if (sweep > 0) {
            canvas.drawArc(oval, 135, sweep, false, progressPaint);
        }
        for (SpeedNetBean label : SpeedNetUtils.speedNetList(135 + sweep, center, radius, pingTest)) {
            canvas.drawText(label.size, label.x, label.y, label.textPaint);
        }
        double rad = Math.toRadians(135 + sweep);
        float len = radius - SizeUtils.dp2px(60);
        canvas.drawLine(center.x, center.y, (float) (center.x + Math.cos(rad) * len), (float) (center.y + Math.sin(rad) * len), needlePaint);
    }
}

/*
 * Draws a glowing ring centred in the view: a circle of radius 70dp in the ff5e2c colour resource,
 * painted with an OUTER blur so only a soft halo outside the circle's edge is visible and its
 * inside stays empty.
 */
package com.jaltevia.tool.ui.weight.phone.camera;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jaltevia.tool.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class MaskFilterCustem extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRadius;
    private int centerX, centerY;

    public MaskFilterCustem(Context context) {
        this(context, null);
    }

    public MaskFilterCustem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = DensityUtil.dp2px(70f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recomputed on every size change so onDraw uses the current middle; integer division puts
        // it at 150 for a width of 301.
        centerX = w / 2;
        centerY = h / 2;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // BlurMaskFilter is not supported on hardware-accelerated canvases, so the view draws on a
        // software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPaint.setColor(getResources().getColor(R.color.ff5e2c));
        // The blur radius equals the circle radius, so the halo extends up to about 70dp beyond
        // the edge.
        mPaint.setMaskFilter(new BlurMaskFilter(mRadius, BlurMaskFilter.Blur.OUTER));
        mPaint.setColor(getResources().getColor(R.color.ff5e2c));
        canvas.drawCircle(centerX, centerY, mRadius, mPaint);
    }
}

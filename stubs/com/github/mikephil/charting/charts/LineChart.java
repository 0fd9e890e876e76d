// Stand-in for MPAndroidChart's LineChart (not on a Maven registry): draws the given line data sets (linear or cubic lines, fill drawable or colour, circles, values), the y axes, an animated reveal and a tap highlight.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;

public class LineChart extends View implements LineDataProvider {

    private LineData mData;
    /**
     * The description and the legend are never drawn here, enabled or not, while MPAndroidChart
     * draws both when they are enabled.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    /**
     * The x axis only supplies the range used by pixelX; no x labels or x axis line are drawn,
     * unlike MPAndroidChart.
     */
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();

    private float[] mCustomOffsets;
    private boolean mTouchEnabled = true;
    /**
     * The drag, scale and pinch-zoom flags are only stored; this stub has no pan or zoom gestures,
     * which these flags control in MPAndroidChart.
     */
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mDrawGridBackground = false;
    /** 点击高亮的最大距离（dp） */
    private float mMaxHighlightDistance = 500f;

    /** 动画进度：x 决定画出的点数，y 缩放数值 */
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;
    private Entry mHighlight;
    private ILineDataSet mHighlightSet;

    private final RectF mContent = new RectF();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridBgPaint = new Paint();
    private final DecimalFormat mFormat = new DecimalFormat("#0.#");

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);
        mGridBgPaint.setColor(Color.rgb(240, 240, 240));
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomOffsets = new float[]{left, top, right, bottom};
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public float getMaxHighlightDistance() {
        return mMaxHighlightDistance;
    }

    public void setMaxHighlightDistance(float distance) {
        mMaxHighlightDistance = distance;
    }

    public LineData getData() {
        return mData;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    /** 设置数据并重算轴范围；与原库一样不重绘，调用方需 invalidate() */
    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        mHighlightSet = null;
        notifyDataSetChanged();
    }

    /** 数据改变后重算轴范围 */
    public void notifyDataSetChanged() {
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    /** 从左到右、从下到上逐渐显出数据 */
    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(durationMillisX, true);
        animatePhase(durationMillisY, false);
    }

    private void animatePhase(int duration, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float v = (float) animation.getAnimatedValue();
            if (x) {
                mPhaseX = v;
            } else {
                mPhaseY = v;
            }
            invalidate();
        });
        animator.start();
    }

    private void calcContentRect() {
        float[] o = mCustomOffsets;
        if (o == null) {
            // With no custom offsets a fixed 15 dp margin is used on every side, whereas
            // MPAndroidChart computes the offsets from the axis labels and the legend.
            float d = Utils.convertDpToPixel(15f);
            o = new float[]{d, d, d, d};
        }
        mContent.set(o[0], o[1], getWidth() - o[2], getHeight() - o[3]);
    }

    private float pixelX(float x) {
        float range = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        if (range == 0f) {
            return mContent.left;
        }
        return mContent.left + (x - mXAxis.mAxisMinimum) / range * mContent.width();
    }

    private float pixelY(float y) {
        // Every data set is placed against the left axis range, whereas MPAndroidChart maps each
        // set to the axis it depends on.
        float range = mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum;
        if (range == 0f) {
            return mContent.bottom;
        }
        return mContent.bottom - (y - mAxisLeft.mAxisMinimum) / range * mContent.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calcContentRect();
        if (mDrawGridBackground) {
            canvas.drawRect(mContent, mGridBgPaint);
        }
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        drawAxis(canvas, mAxisLeft, true);
        drawAxis(canvas, mAxisRight, false);
        for (ILineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set);
        }
        drawHighlight(canvas);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        int shown = Math.max(1, Math.min(count, (int) Math.ceil(count * mPhaseX)));
        float[] px = new float[shown];
        float[] py = new float[shown];
        for (int i = 0; i < shown; i++) {
            Entry e = set.getEntryForIndex(i);
            px[i] = pixelX(e.getX());
            py[i] = pixelY(e.getY() * mPhaseY);
        }

        Path line = new Path();
        line.moveTo(px[0], py[0]);
        float k = set.getCubicIntensity();
        for (int i = 1; i < shown; i++) {
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                int p0 = Math.max(i - 2, 0);
                int p3 = Math.min(i + 1, shown - 1);
                line.cubicTo(px[i - 1] + (px[i] - px[p0]) * k, py[i - 1] + (py[i] - py[p0]) * k,
                        px[i] - (px[p3] - px[i - 1]) * k, py[i] - (py[p3] - py[i - 1]) * k,
                        px[i], py[i]);
            } else {
                line.lineTo(px[i], py[i]);
            }
        }

        if (set.isDrawFilledEnabled() && shown > 1) {
            float fillY = set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this) : mAxisLeft.mAxisMinimum;
            Path fill = new Path(line);
            fill.lineTo(px[shown - 1], pixelY(fillY));
            fill.lineTo(px[0], pixelY(fillY));
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                mFillPaint.setColor(set.getFillColor());
                mFillPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mFillPaint);
            }
        }

        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
        canvas.drawPath(line, mLinePaint);

        if (set.isDrawCirclesEnabled()) {
            mFillPaint.setColor(set.getCircleColor());
            float r = Utils.convertDpToPixel(set.getCircleRadius());
            for (int i = 0; i < shown; i++) {
                // Circles are drawn solid here; MPAndroidChart by default also draws a hole in
                // each circle.
                canvas.drawCircle(px[i], py[i], r, mFillPaint);
            }
        }
        if (mData.isDrawValuesEnabled()) {
            // Values take the set's line colour here, not the set's value text colour that
            // MPAndroidChart uses.
            mTextPaint.setColor(set.getColor());
            mTextPaint.setTextSize(Utils.convertDpToPixel(mData.getValueTextSize()));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < shown; i++) {
                canvas.drawText(mFormat.format(set.getEntryForIndex(i).getY()), px[i], py[i] - Utils.convertDpToPixel(5f), mTextPaint);
            }
        }
    }

    /** y 轴：网格线、轴线与均分的刻度文字（图内或图外） */
    private void drawAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        // The labels always split the range into n-1 equal steps, as if force were set;
        // MPAndroidChart picks rounded steps when it is not.
        int n = axis.getLabelCount();
        float step = (axis.mAxisMaximum - axis.mAxisMinimum) / (n - 1);
        float axisX = left ? mContent.left : mContent.right;
        boolean inside = axis.getPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float gap = Utils.convertDpToPixel(4f);
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(Utils.convertDpToPixel(10f));
        mTextPaint.setTextAlign(left == inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float textX = left == inside ? axisX + gap : axisX - gap;
        mLinePaint.setStrokeWidth(1f);
        for (int i = 0; i < n; i++) {
            float value = axis.mAxisMinimum + step * i;
            float y = pixelY(value);
            if (axis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(axis.getGridColor());
                canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
            }
            canvas.drawText(mFormat.format(value), textX, y - gap / 2, mTextPaint);
        }
        mLinePaint.setColor(axis.getAxisLineColor());
        canvas.drawLine(axisX, mContent.top, axisX, mContent.bottom, mLinePaint);
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null) {
            return;
        }
        float x = pixelX(mHighlight.getX());
        float y = pixelY(mHighlight.getY() * mPhaseY);
        mLinePaint.setColor(mHighlightSet.getHighLightColor());
        mLinePaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
        if (mHighlightSet.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
        }
    }

    /** 点击最近的点将其高亮，再点同一点取消 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry nearest = null;
            ILineDataSet nearestSet = null;
            float best = Utils.convertDpToPixel(mMaxHighlightDistance);
            for (ILineDataSet set : mData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float d = (float) Math.hypot(pixelX(e.getX()) - event.getX(), pixelY(e.getY()) - event.getY());
                    if (d <= best) {
                        best = d;
                        nearest = e;
                        nearestSet = set;
                    }
                }
            }
            boolean same = nearest != null && nearest == mHighlight;
            mHighlight = same ? null : nearest;
            mHighlightSet = same ? null : nearestSet;
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

package com.jaltevia.tool.ui.weight.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 头部可收起的滚动布局：第一个子View是头部，第二个是内容。上划先收起头部（scrollY 从 0 到头部高度
 * maxY），内容回到顶部后下划再展开头部。
 */
public class HeaderViewPagerTwo extends LinearLayout {

    /** 内容里真正滚动的View（列表），用来判断它是否已到顶部 */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /** direction 为 true 表示正朝 maxY（收起头部）的方向移动 */
    public interface OnScrollListenerSlide {
        void onScroll(int scrollY, int maxY, boolean direction);
    }

    private static final int SLIDE_DURATION = 300;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private View mHeadView;
    private int mMaxY = 0;
    private ScrollableContainer mScrollableContainer;
    private OnScrollListener mOnScrollListener;
    private OnScrollListenerSlide mOnScrollListenerSlide;
    /** 箭头触发的滑动进行中，手指按下不会打断它 */
    private boolean mIsDownScroll = false;
    private float mDownY;
    private float mLastY;

    public HeaderViewPagerTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mScrollableContainer = container;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnScrollListenerSlide(OnScrollListenerSlide listener) {
        mOnScrollListenerSlide = listener;
    }

    public void setmIsDownScroll(boolean isDownScroll) {
        mIsDownScroll = isDownScroll;
    }

    /** 滑到顶部：头部收起，内容铺满 */
    public void setSlideTopY() {
        smoothScrollTo(true);
    }

    /** 滑到底部：头部完全展开 */
    public void setSlideBottomY() {
        mIsDownScroll = false;
        smoothScrollTo(false);
    }

    /** true 滑到 maxY（收起头部），false 滑回 0 */
    public void smoothScrollTo(boolean toTop) {
        int target = toTop ? mMaxY : 0;
        mScroller.startScroll(0, getScrollY(), 0, target - getScrollY(), SLIDE_DURATION);
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mHeadView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header keeps its own height; the content below it gets the whole height of this
        // layout, so with the header scrolled away the content fills the screen.
        if (mHeadView != null) {
            measureChild(mHeadView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mMaxY = mHeadView.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
    }

    private boolean isContentTop() {
        if (mScrollableContainer == null || mScrollableContainer.getScrollableView() == null) {
            return true;
        }
        return !mScrollableContainer.getScrollableView().canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                if (!mIsDownScroll && !mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    if ((dy < 0 && getScrollY() < mMaxY) || (dy > 0 && getScrollY() > 0 && isContentTop())) {
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (mLastY - ev.getY());
                mLastY = ev.getY();
                scrollBy(0, delta);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, mMaxY));
        int old = getScrollY();
        super.scrollTo(0, target);
        if (target == old) {
            return;
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(target, mMaxY);
        }
        if (mOnScrollListenerSlide != null) {
            mOnScrollListenerSlide.onScroll(target, mMaxY, target > old);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        } else {
            mIsDownScroll = false;
        }
    }
}

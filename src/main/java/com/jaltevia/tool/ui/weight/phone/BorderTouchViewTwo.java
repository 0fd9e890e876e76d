/*
 * Draws a fixed figure, a rectangle with an S-shaped path inside and sixteen marker dots, and
 * tracks a finger dragged over it. onSizeChanged derives every coordinate from the view size and
 * rebuilds the dot list, the line list and nine arrays of coverage flags; onDraw paints the dots,
 * the thin lines and then the wide strokes collected in mRedLine. On each move, setBorderFlag and
 * setBorderFlag2 mark which cells of the outer edges and inner segments the finger has crossed,
 * and touchMove appends stroke pieces whenever the previous and current points both lie on a part
 * of the figure. ACTION_UP checks that every flag is set and then notifies the
 * OnTouchChangedListener once, while the first ACTION_DOWN notifies the click listener once.
 * onSizeChanged has to run before touches arrive, since the flag arrays are created there.
 */
package com.jaltevia.tool.ui.weight.phone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.activity.phone.listener.OnTouchChangedListener;
import com.jaltevia.tool.ui.activity.phone.listener.OnTouchClicListener;
import com.jaltevia.tool.ui.mvp.model.CustomCircleEntity;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BorderTouchViewTwo extends View {
    private Paint mPaint;
    private boolean mIsRepetition = true;
    /**
     * Previous touch point; touchMove draws stroke pieces from here to the current point and then
     * moves it to the current point.
     */
    private int mStartX = 0;
    private int mStartY = 0;
    private int mMaxDistance;
    /**
     * View size cached as floats in onSizeChanged, used for the right and bottom bands.
     */
    private float mViewWidth = 0;
    private float mViewHeight = 0;
    private OnTouchChangedListener mListener;
    /**
     * mCircleList holds the dots, mLineList the thin lines of the figure (x,y to endX,endY), and
     * mRedLine the wide strokes the finger has laid down; onDraw paints them in that order.
     */
    private List<CustomCircleEntity> mCircleList,mLineList,mRedLine;
    /**
     * Coverage for the top and bottom edges: twelve cells, one per twelfth of the view width.
     */
    private boolean[] mNorthFlags;
    private boolean[] mSouthFlags;
    /**
     * Coverage for the left and right edges: eighteen cells spanning the height minus four
     * margins.
     */
    private boolean[] mWestFlags;
    private boolean[] mEastFlags;
    /**
     * Cell sizes that turn a touch coordinate into an index into the edge flag arrays.
     */
    private int mRectWidth;
    private int mRectHeight;
    /**
     * Layout values set in onSizeChanged: commonSize is the margin around the grid, aPartW and
     * aPartH one column and one row of a 5 by 7 point grid, mCenterHeight and mVersHeight the cell
     * sizes of the inner horizontals and verticals, commonWH the band width along the outer edges
     * and commonSizeHalf half of it.
     */
    private float commonSize = 0,virtualW = 0,virtualH = 0,aPartW = 0,aPartH = 0,mCenterHeight,mVersHeight,commonSizeHalf= 0,mCircleRadius = 0,commonWH = 0;
    /**
     * Coverage for the inner path: seven cells each for the row 1, 3 and 5 horizontals, the column
     * 1 vertical (mUpleftFlags) and the column 3 vertical (mDownrightFlags).
     */
    private boolean[] mTopVerFlags,mCenterVerFlags,mBottomVerFlags,mUpleftFlags,mDownrightFlags;
    private OnTouchClicListener mTvListener;

    /**
     * mDistanceValid gates the flag updates in touchMove and is set on each ACTION_DOWN; mShowOne
     * and mIsFirstOnClick make the finish and click callbacks fire once.
     */
    private boolean mDistanceValid = true, mShowOne = true, mIsFirstOnClick = true;


    public boolean isX = true;

    /**
     * Both constructors go through initView, so the paint and lists exist before the first layout.
     */
    public BorderTouchViewTwo(Context context) {
        super(context);
        initView();
    }

    public BorderTouchViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * touchUp calls this listener directly, so it needs to be set before the figure can be
     * completed.
     */
    public void setOnTouchChangedListener(OnTouchChangedListener listener) {
        mListener = listener;
    }

    /**
     * Called on the first ACTION_DOWN that arrives while it is set; downs before that leave the
     * one-shot flag untouched.
     */
    public void setOnTouchClickListener(OnTouchClicListener listener) {
        mTvListener = listener;
    }



    /**
     * One paint serves every shape; onDraw resets its style and colour each frame because its last
     * section leaves it as a wide round stroke.
     */
    private void initView() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mCircleList = new ArrayList<>();
        mLineList = new ArrayList<>();
        mRedLine = new ArrayList<>();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // All geometry is rebuilt from the new size. The line list is cleared first because it is
        // appended to below; the red strokes go too, as the coverage below starts again.
        mLineList.clear();
        mRedLine.clear();
        mViewWidth = w;
        mViewHeight = h;
        LogUtils.e("wwwwwwwwwwwwwwwwwwwwwwwwww"+w);
        // Worked sizes at a density of 3 on a 1080 by 1920 view: commonSize 66px, mCircleRadius
        // 30px, virtualW 948, virtualH 1788, aPartW 237, aPartH 298, commonWH 96.
        commonSize =  DensityUtil.dp2px(22);
        mCircleRadius =  DensityUtil.dp2px(10);
        // The grid spans the view less a commonSize margin on each side, split into four columns
        // and six rows.
        virtualW = mViewWidth - commonSize * 2;
        virtualH = mViewHeight - commonSize * 2;
        aPartW = virtualW / 4f;
        aPartH = virtualH / 6f;
        commonWH = DensityUtil.dp2px(32);



        // In the example mRectWidth is 90 and mRectHeight is (1920 - 264) / 18 = 92; the cast
        // binds to commonSize before the multiply.
        mRectWidth = w / 12;
        mRectHeight = (h - (int) commonSize* 4) / 18;


        // Seven cells along a horizontal of 2 * aPartW (67.7px in the example) and seven along a
        // vertical of two rows less 10dp ((596 - 30) / 7 = 80.9px).
        mCenterHeight = 2 * aPartW / 7f;
        mVersHeight = (2 * aPartH - DensityUtil.dp2px(10)) / 7f;

        // Freshly created arrays are all false, so each resize restarts the coverage.
        mNorthFlags = new boolean[12];
        mSouthFlags = new boolean[12];
        mWestFlags = new boolean[18];
        mEastFlags = new boolean[18];
        mTopVerFlags = new boolean[7];
        mCenterVerFlags = new boolean[7];
        mBottomVerFlags = new boolean[7];

        mUpleftFlags = new boolean[7];
        mDownrightFlags = new boolean[7];

        mMaxDistance = (int) getResources().getDisplayMetrics().density * 40;
        for (int i = 0; i < mNorthFlags.length; i++) {
            mNorthFlags[i] = false;
        }
        for (int i = 0; i < mSouthFlags.length; i++) {
            mSouthFlags[i] = false;
        }
        for (int i = 0; i < mWestFlags.length; i++) {
            mWestFlags[i] = false;
        }
        for (int i = 0; i < mEastFlags.length; i++) {
            mEastFlags[i] = false;
        }
        for (int i = 0; i < mTopVerFlags.length; i++) {
            mTopVerFlags[i] = false;
        }
        for (int i = 0; i < mUpleftFlags.length; i++) {
            mUpleftFlags[i] = false;
        }
        for (int i = 0; i < mDownrightFlags.length; i++) {
            mDownrightFlags[i] = false;
        }
        // Grid point (j, i) sits at commonSize + aPartW * j, commonSize + aPartH * i, for columns
        // j 0 to 4 and rows i 0 to 6.
        mCircleList = new ArrayList<>();
        for (int i = 0; i <7; i++) {
            float y = aPartH * i + commonSize;
            // Here i = 0 and 1 only select the two outer verticals, at x = commonSize and
            // commonSize + 4 * aPartW, each running the full height.
            if(i == 0||i==1){
                CustomCircleEntity entity = new CustomCircleEntity();
                entity.x = aPartW*4*i+ commonSize;
                entity.y = commonSize ;
                entity.endY = aPartH*6+ commonSize ;
                entity.endX = aPartW*4*i+ commonSize ;
                mLineList.add(entity);

            }

            // Top and bottom edges, full width.
            if(i==0||i==6){
                CustomCircleEntity entity = new CustomCircleEntity();
                entity.y = y  ;
                entity.endY = y;
                entity.x = aPartW*0+ commonSize ;
                entity.endX = aPartW*4+ commonSize ;

                mLineList.add(entity);
            }

            // Inner horizontals on rows 1, 3 and 5, from column 1 to column 3.
            if(i==1||i==3||i==5){
                CustomCircleEntity entity = new CustomCircleEntity();
                entity.y = y  ;
                entity.endY = y;
                entity.x = aPartW*1+ commonSize ;
                entity.endX = aPartW*3+ commonSize ;

                mLineList.add(entity);
            }
            // Inner verticals joining those rows: i = 2 gives column 1 from row 1 to 3, i = 4
            // gives column 3 from row 3 to 5, which with the horizontals makes the S-shaped path.
            if(i==2||i==4 ){
                CustomCircleEntity entity = new CustomCircleEntity();
                entity.x = aPartW*(i-1)+ commonSize ;
                entity.y = aPartH*(i-1)+ commonSize ;
                entity.endX = aPartW*(i-1)+ commonSize ;
                entity.endY = aPartH*(i+1)+ commonSize ;
                mLineList.add(entity);
            }

            // Dots go only where the figure has corners and joints: columns 0, 2, 4 on rows 0 and
            // 6, columns 0 and 4 on rows 2 and 4, columns 1 and 3 on rows 1, 3, 5, sixteen in all.
            for (int j = 0; j <5; j++) {
                float x = aPartW * j+ commonSize ;
                CustomCircleEntity entity = new CustomCircleEntity();
                entity.x = x;
                entity.y  = y;
                entity.radius  = mCircleRadius;
                entity.color  = R.color.cccccc;
                if((i == 0 || i ==6 )
                        && (j == 0|| j==2||j==4)){
                    mCircleList.add(entity);
                }

                if((i == 2||i==4 )
                        && (j == 0 ||j==4)){
                    mCircleList.add(entity);
                }

                if((i == 1||i==3 ||i== 5)
                        && (j == 1||j==3)){
                    mCircleList.add(entity);
                }

            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.cccccc));

        for (CustomCircleEntity entity : mCircleList) {
            canvas.drawCircle(entity.x,entity.y,entity.radius,mPaint);
        }



        // drawLine always strokes, so the FILL style left from the circles does not matter, only
        // this width.
        mPaint.setStrokeWidth(DensityUtil.dp2px(1));
        for (CustomCircleEntity entity : mLineList) {

            canvas.drawLine(
                    entity.x,//X轴信号坐标 start
                    entity.y,//Y轴信号坐标 start

                    entity.endX,//X轴信号坐标 end
                    entity.endY,//Y轴信号坐标 end
                    mPaint
            );
        }


        // Drawing the 32dp round-capped pieces last lays them over the thin lines and dots, and
        // the round caps let consecutive short pieces join smoothly.
        mPaint.setColor(getResources().getColor(R.color.ff5e2c));
        mPaint.setStyle(Paint.Style.STROKE);

        mPaint.setStrokeWidth(DensityUtil.dp2px(32));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        for (CustomCircleEntity entity : mRedLine) {

            canvas.drawLine(
                    entity.x,//X轴信号坐标 start
                    entity.y,//Y轴信号坐标 start

                    entity.endX,//X轴信号坐标 end
                    entity.endY,//Y轴信号坐标 end
                    mPaint
            );
        }



    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are truncated to ints, the unit the flag index maths divides.
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        // Only down, move and up are handled; any other action, cancel included, leaves the state
        // as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(eventX, eventY);
                if (null != mTvListener && mIsFirstOnClick) {
                    mTvListener.onClicListener();
                    mIsFirstOnClick = false;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(eventX, eventY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp(eventX, eventY);
                invalidate();
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void touchDown(int eventX, int eventY) {
        mStartX = eventX;
        mStartY = eventY;
        // Each gesture starts from its own down point, so no stroke piece links it to the previous
        // gesture.
        mDistanceValid = true;
    }

    private void touchMove(int eventX, int eventY) {
        int disX = Math.abs(eventX - mStartX);
        int disY = Math.abs(eventY - mStartY);
        // Half of the 32dp band, which is half the stroke width, used as the tolerance around the
        // inner rows and columns.
        commonSizeHalf = commonWH/2 ;

        // Flags are set from the start and current points before the branches below move the start
        // point.
        if (mDistanceValid) {
            setBorderFlag(eventX, eventY);
            setBorderFlag2(eventX, eventY);
        }



        //向左方向
        if (eventX <= commonWH * 2
                && eventY > (commonWH)
                && eventY < mViewHeight - commonWH/2) {

            // Left band: x within 2 * commonWH of the edge and y clear of the top and bottom
            // bands; the piece runs at x = commonWH / 2, so the 32dp stroke hugs the edge, from
            // the last y to the current y.
            CustomCircleEntity entity = new CustomCircleEntity();
            entity.x = commonWH/2;
            entity.y  = mStartY;
            entity.endX  = commonWH/2;
            entity.endY  = eventY  ;
            mRedLine.add(entity);


            // Once any branch fires, the start equals the current point, so later branches in this
            // call add at most a zero-length piece.
            mStartX = eventX;
            mStartY = eventY;
        }
        //向右方向
        if ((eventX >= mViewWidth - (commonWH) )
                && (eventX <= mViewWidth  )
                && eventY > (commonWH)
                && eventY < mViewHeight - commonWH/2) {

            // Mirrors the left band, but only the last commonWH of width counts.
            CustomCircleEntity entity = new CustomCircleEntity();
            entity.x = mViewWidth - commonWH/2;
            entity.y  = mStartY;
            entity.endX  = mViewWidth - commonWH/2;
            entity.endY  = eventY  ;
            mRedLine.add(entity);

            mStartX = eventX;
            mStartY = eventY;
        }

        //向上方向
        if (eventY <= commonWH) {
            // Top band: a horizontal piece at y = commonWH / 2 from the last x to the current x;
            // it has no x limits, so the corners are covered here too.
            CustomCircleEntity entity = new CustomCircleEntity();

            entity.x = mStartX;
            entity.y  = commonWH/2;
            entity.endX = eventX;
            entity.endY = commonWH/2;

            mRedLine.add(entity);


            mStartX = eventX;
            mStartY = eventY;
        }
        //向下方向
        if (eventY >= (mViewHeight - commonWH) && eventY <= mViewHeight) {
            // Bottom band, built like the top one at mViewHeight - commonWH / 2.
            CustomCircleEntity entity = new CustomCircleEntity();
            entity.x = mStartX;
            entity.y  = mViewHeight - commonWH/2;
            entity.endX = eventX;
            entity.endY = mViewHeight - commonWH/2;

            mRedLine.add(entity);


            mStartX = eventX;
            mStartY = eventY;

        }

        // Inner horizontals: both x values between columns 1 and 3, and the last y within
        // commonSizeHalf of row 1, 3 or 5; the piece is snapped onto that row. In the example row
        // 1 is at y 364, so a start y of 330 qualifies (364 ± 48).
        if ((mStartX >= commonSize + aPartW
                && mStartX <= commonSize + aPartW * 3)
                && (eventX >= commonSize + aPartW
                    && eventX <= commonSize + aPartW * 3)
        ){
                if( mStartY > commonSize +aPartH - commonSizeHalf
                        && mStartY < commonSize +aPartH + commonSizeHalf){
                    CustomCircleEntity entity = new CustomCircleEntity();
                    entity.x = mStartX;
                    entity.y  = commonSize + aPartH   ;
                    entity.endX  = eventX ;
                    entity.endY  = commonSize + aPartH ;
                    mRedLine.add(entity);
                    mStartX = eventX;
                    mStartY = eventY;
                }

                if(mStartY > commonSize +aPartH * 3 - commonSizeHalf
                        && mStartY < commonSize +aPartH * 3 + commonSizeHalf){
                    CustomCircleEntity entity = new CustomCircleEntity();
                    entity.x = mStartX;
                    entity.y  = commonSize + aPartH * 3 ;
                    entity.endX  = eventX ;
                    entity.endY  = commonSize + aPartH * 3;
                    mRedLine.add(entity);
                    mStartX = eventX;
                    mStartY = eventY;
                }

                if(mStartY > commonSize +aPartH * 5 - commonSizeHalf
                        && mStartY < commonSize +aPartH * 5 + commonSizeHalf){
                    CustomCircleEntity entity = new CustomCircleEntity();
                    entity.x = mStartX;
                    entity.y  = commonSize + aPartH * 5 ;
                    entity.endX  = eventX ;
                    entity.endY  = commonSize + aPartH * 5 ;
                    mRedLine.add(entity);
                    mStartX = eventX;
                    mStartY = eventY;
                }
        }

        // Column 1 vertical: both y values strictly between rows 1 and 3 and both x values within
        // commonSizeHalf of column 1; the piece is snapped to x = commonSize + aPartW.
        if (   (mStartY > commonSize + aPartH
                && mStartY < commonSize + aPartH * 3)
                &&  (eventY > commonSize + aPartH
                && eventY < commonSize + aPartH * 3)

                ) {

            if((mStartX > commonSize + aPartW -commonSizeHalf
                    && mStartX < commonSize + aPartW +commonSizeHalf)
                    && (eventX > commonSize + aPartW -commonSizeHalf
                    && eventX < commonSize + aPartW +commonSizeHalf)){
                CustomCircleEntity entity = new CustomCircleEntity();
                entity.x = commonSize + aPartW * 1;
                entity.y  = mStartY  ;
                entity.endX  = commonSize + aPartW * 1;
                entity.endY  = eventY ;
                mRedLine.add(entity);
                mStartX = eventX;
                mStartY = eventY;
            }
        }


        // Column 3 vertical between rows 3 and 5, built the same way.
        if (   (mStartY > commonSize +aPartH * 3
                && mStartY < commonSize +aPartH * 5)
                &&  (eventY > commonSize + aPartH * 3
                && eventY < commonSize +aPartH * 5)

        ) {

            if((mStartX > commonSize + aPartW * 3 -commonSizeHalf
                    && mStartX < commonSize + aPartW * 3 +commonSizeHalf)
                    && (eventX > commonSize + aPartW * 3 -commonSizeHalf
                    && eventX < commonSize + aPartW * 3 +commonSizeHalf)){
                CustomCircleEntity entity = new CustomCircleEntity();
                entity.x = commonSize + aPartW * 3;
                entity.y  = mStartY  ;
                entity.endX  = commonSize + aPartW * 3;
                entity.endY  = eventY ;
                mRedLine.add(entity);
                mStartX = eventX;
                mStartY = eventY;
            }
        }

        // The start always moves to the current point, so each piece spans one move step and a
        // move off the figure breaks the trail.
        mStartX = eventX;
        mStartY = eventY;


    }


    private void touchUp(int eventX, int eventY) {
        mStartX = eventX;
        mStartY = eventY;
        // 判断是否全部映射为true，是则进行回调
        if ((checkBorders())){
            LogUtils.e("TRTRTRT");
            // mShowOne turns false here, so onTouchFinish runs only on the first ACTION_UP once
            // all flags are set.
            if (mShowOne) {
                mShowOne = false;
                mListener.onTouchFinish(this);
            }
        }

    }

    /**
     * 设置边Flag
     * @param x
     * @param y
     */
    private void setBorderFlag(int x, int y) {
        //北
        if (y < (commonSize * 2)|| mStartY < commonSize * 2){
            // One else-if chain tests north, south, west, east, then inner, so a point in a corner
            // band only marks the north or south array. The current or the previous point in the
            // band is enough. Example: x 500 with mRectWidth 90 marks cell 5.
            int i = x/mRectWidth;
            if(i>-1 && i < mNorthFlags.length){
                mNorthFlags[i] = true;
            }
        }

        //南
        else if (y > mViewHeight - (commonSize * 2) || mStartY > mViewHeight - (commonSize * 2)) {
            int i = (x)/mRectWidth;
            if(i>-1 && i < mSouthFlags.length){
                mSouthFlags[i] = true;
            }
        }
        //西
        else if (x < (commonSize * 2)|| mStartX < (commonSize * 2) ) {
            // West cells start two margins below the top, where the north band ends; in the
            // example y 700 gives (700 - 132) / 92 = 6.
            int i = (y-(int) commonSize*2)/mRectHeight;
            if(i>-1 && i < mWestFlags.length){
                mWestFlags[i] = true;
            }
        }
        //东
        else if (x > getWidth() - (commonSize * 2)|| mStartX > getWidth() - (commonSize * 2)) {
            // East cells use the same row division as the west ones.
            int i = (y-(int) commonSize*2)/mRectHeight;
            if(i>-1 && i < mEastFlags.length){
                mEastFlags[i] = true;
            }
        }else if((mStartX >= commonSize + aPartW - mCircleRadius
                && mStartX <=  commonSize + aPartW * 3 + mCircleRadius)
                && (x >= commonSize + aPartW - mCircleRadius
                && x <= commonSize + aPartW * 3 + mCircleRadius)
        ){

            // Reached only when no edge band matched, with both points within one dot radius of
            // columns 1 to 3; halfStroke is 16dp, the same tolerance as commonSizeHalf.
            float halfStroke = DensityUtil.dp2px(32)  /2f;

            //顶部   中间 底部 垂直 凹槽
           if( mStartY > commonSize +aPartH - halfStroke
                    && mStartY < commonSize +aPartH + halfStroke){
                // Cell index along the row from column 1; in the example x 500 gives (500 - 66 -
                // 237) / 67 = 2. Java division truncates toward zero, so x up to one cell left of
                // column 1 still counts as cell 0, while x from 303 + 7 * 67 on is dropped.
                int i = (x-((int) commonSize + (int) aPartW))/(int) mCenterHeight;
                if(i>-1 && i < mTopVerFlags.length){
                    mTopVerFlags[i] = true;
                }
            }

            if( mStartY > commonSize +aPartH * 3 - halfStroke
                    && mStartY < commonSize +aPartH * 3+ halfStroke){
                int i = (x-((int) commonSize + (int) aPartW))/(int) mCenterHeight;
                if(i>-1 && i < mCenterVerFlags.length){
                    mCenterVerFlags[i] = true;
                }
            }

            if( mStartY > commonSize +aPartH * 5 - halfStroke
                    && mStartY < commonSize +aPartH * 5+ halfStroke){
                int i = (x-((int) commonSize + (int) aPartW))/(int) mCenterHeight;
                if(i>-1 && i < mBottomVerFlags.length){
                    mBottomVerFlags[i] = true;
                }
            }
        }
    }
    /**
     * Runs after setBorderFlag on every gated move, whatever that matched, and marks the two inner
     * verticals; the else-if means a move near column 1 never also tests column 3. Both take the
     * index from the previous y, not the current one.
     */
    private void setBorderFlag2(int x, int y) {
        //左上 左下凹糟
        if((mStartX > commonSize + aPartW -commonSizeHalf
                && mStartX < commonSize + aPartW +commonSizeHalf)
                && (x > commonSize + aPartW -commonSizeHalf
                && x < commonSize + aPartW +commonSizeHalf)
        ) {
            if ((mStartY > commonSize + aPartH
                    && mStartY < commonSize + aPartH * 3)
                    &&  (y > commonSize + aPartH
                    && y < commonSize + aPartH * 3)) {
                // Cells start one dot radius below row 1 and the float quotient is cast to int,
                // truncating toward zero: a start y of 600 gives (600 - 394) / 80.9 = 2.5, so cell
                // 2.
                int i = (int)((mStartY-(int)(commonSize + aPartH+ mCircleRadius))/mVersHeight);
                if(i>-1 && i < mUpleftFlags.length){
                    mUpleftFlags[i] = true;
                }
            }
        }
        //右上 右下凹糟
        else if((mStartX > commonSize + aPartW * 3 -commonSizeHalf
                && mStartX < commonSize + aPartW * 3 +commonSizeHalf)
                && (x > commonSize + aPartW * 3 -commonSizeHalf
                && x < commonSize + aPartW * 3 +commonSizeHalf)
                && (mStartY > commonSize +aPartH * 3
                && mStartY < commonSize +aPartH * 5)
                &&  (y > commonSize + aPartH * 3
                && y < commonSize +aPartH * 5)
            ) {
            LogUtils.e(mStartY);
            // Same scheme, counted from one dot radius below row 3.
            int i = (int)((mStartY-(int)(commonSize + aPartH * 3+ mCircleRadius))/mVersHeight);
            if(i>-1 && i < mDownrightFlags.length){
                mDownrightFlags[i] = true;
            }
        }
    }

    /**
     * Scans all nine arrays, 95 flags in total, and returns false at the first unset one.
     */
    private boolean checkBorders() {
        for (int i = 0; i < mNorthFlags.length; i++) {
            if (!mNorthFlags[i]){
                return false;
            }
        }
        for (int i = 0; i < mSouthFlags.length; i++) {
            if (!mSouthFlags[i]){
                return false;
            }
        }
        for (int i = 0; i < mWestFlags.length; i++) {
            if (!mWestFlags[i]) {
                return false;
            }
        }
        for (int i = 0; i < mEastFlags.length; i++) {
            if (!mEastFlags[i]) {
                return false;
            }
        }
        for (int i = 0; i < mTopVerFlags.length; i++) {
            if (!mTopVerFlags[i]) {
                return false;
            }
        }
        for (int i = 0; i < mCenterVerFlags.length; i++) {
            if (!mCenterVerFlags[i]) {
                return false;
            }
        }
        for (int i = 0; i < mBottomVerFlags.length; i++) {
            if (!mBottomVerFlags[i]) {
                return false;
            }
        }
        for (int i = 0; i < mUpleftFlags.length; i++) {
            if (!mUpleftFlags[i]) {
                return false;
            }
        }
        for (int i = 0; i < mDownrightFlags.length; i++) {
            if (!mDownrightFlags[i]) {
                return false;
            }
        }
        return true;
    }



}

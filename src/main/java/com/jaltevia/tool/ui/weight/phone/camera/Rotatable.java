/*
 * Flips a card about the X or Y axis. The Builder fixes the root, the front and back child views,
 * the axis, and how many half turns a swipe makes. setTouchEnable turns a finished swipe into a
 * call to rotate. rotate animates the root's rotation and, on each frame, shows whichever side
 * faces the viewer. rotate starts from the view's current angle, so a call made mid-animation
 * continues from wherever the card is.
 */
package com.jaltevia.tool.ui.weight.phone.camera;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 卡片翻转：根视图绕X或Y轴转动，转过90度时正反两面互换显示
 */
public class Rotatable {

    public static final int ROTATE_X = 1;
    public static final int ROTATE_Y = 2;

    private final View rootView;
    private final View frontView;
    private final View backView;
    private final int direction;
    /**
     * Multiplier on 180 degrees per swipe; 1 flips once and 2 spins a full turn back to the same
     * side.
     */
    private final float rotationCount;
    private float touchStartX, touchStartY;

    private Rotatable(Builder builder) {
        rootView = builder.root;
        frontView = rootView.findViewById(builder.frontId);
        backView = rootView.findViewById(builder.backId);
        direction = builder.direction;
        rotationCount = builder.rotationCount;
    }

    public static class Builder {
        private final View root;
        private int frontId;
        private int backId;
        /**
         * Y is the default, and the touch handler and rotate treat any value other than ROTATE_X
         * as Y.
         */
        private int direction = ROTATE_Y;
        private float rotationCount = 1;

        public Builder(View root) {
            this.root = root;
        }

        /** 正面与背面的视图 id，都要在根视图之下 */
        public Builder sides(int frontId, int backId) {
            this.frontId = frontId;
            this.backId = backId;
            return this;
        }

        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        /** 手指划过一次翻几个半圈 */
        public Builder rotationCount(float rotationCount) {
            this.rotationCount = rotationCount;
            return this;
        }

        public Rotatable build() {
            return new Rotatable(this);
        }
    }

    /** 开启时，横向（或纵向）划动根视图会把卡片翻过去 */
    @SuppressLint("ClickableViewAccessibility")
    public void setTouchEnable(boolean enable) {
        if (!enable) {
            rootView.setOnTouchListener(null);
            return;
        }
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartX = event.getX();
                    touchStartY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the sign of delta is used, so swipe length does not matter: upward
                    // swipes are positive for X, rightward swipes for Y, and a tap gives 0 and
                    // animates to the current angle.
                    float delta = direction == ROTATE_X ? touchStartY - event.getY() : event.getX() - touchStartX;
                    float current = direction == ROTATE_X ? rootView.getRotationX() : rootView.getRotationY();
                    // The target is relative to the current angle, so swipes accumulate: from 180,
                    // a right swipe with count 1 animates to 360.
                    rotate(direction, current + Math.signum(delta) * 180 * rotationCount, 500);
                }
                // Consuming every event, including ACTION_DOWN, is what keeps ACTION_UP arriving
                // at this listener.
                return true;
            }
        });
    }

    /** 转到指定角度，duration 毫秒 */
    public void rotate(final int direction, float degree, int duration) {
        float from = direction == ROTATE_X ? rootView.getRotationX() : rootView.getRotationY();
        ValueAnimator animator = ValueAnimator.ofFloat(from, degree);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (direction == ROTATE_X) {
                    rootView.setRotationX(value);
                } else {
                    rootView.setRotationY(value);
                }
                // Visibility follows every animated value, so the sides swap just as the card
                // passes edge-on.
                updateSides(value);
            }
        });
        animator.start();
    }

    /** 正面朝向观察者（-90 到 90 度之间）时显示正面，否则显示背面 */
    private void updateSides(float rotation) {
        // Normalises any angle, negatives included, into 0..360: -100 gives (-100 + 360) % 360 =
        // 260, which lies in the back half.
        float angle = ((rotation % 360) + 360) % 360;
        // Exactly 90 or 270 counts as the back showing.
        boolean frontShown = angle < 90 || angle > 270;
        frontView.setVisibility(frontShown ? View.VISIBLE : View.INVISIBLE);
        backView.setVisibility(frontShown ? View.INVISIBLE : View.VISIBLE);
    }
}

/*
 * Slides a view down by its own height, then hides it and sets its layout height to 0 so the
 * layout closes the gap.
 */
package com.jaltevia.tool.utilstool.phonedetection;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 检测结果页的动画
 */
public class AbnormalUtils {

    /**
     * 下移动画：推荐卡片向下滑出后收起，其占位高度随之归零
     *
     * @param view         要收起的卡片
     * @param screenWidth  屏幕宽度（px），决定滑动时长
     * @param viewHeight   卡片高度（px），即滑动的距离
     */
    public static void startAbnormalDownAnimation(final View view, int screenWidth, int viewHeight) {
        // A TranslateAnimation only moves what is drawn; the view keeps its layout space until
        // onAnimationEnd.
        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, viewHeight);
        // Wider screens slide a little longer: 300 ms at 750 px.
        translate.setDuration(Math.max(200, screenWidth * 300L / 750));
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    // With height 0, the view takes no space even if it is later made visible
                    // again.
                    params.height = 0;
                    view.setLayoutParams(params);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(translate);
    }
}

package com.jaltevia.tool.ui.activity.phone.listener;

import android.view.View;

/**
 * 触屏检测：所有线路都划过后回调
 */
public interface OnTouchChangedListener {
    void onTouchFinish(View view);
}

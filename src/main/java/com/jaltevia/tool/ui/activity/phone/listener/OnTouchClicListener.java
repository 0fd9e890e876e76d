package com.jaltevia.tool.ui.activity.phone.listener;

/**
 * 触屏检测：第一次按下时回调
 */
public interface OnTouchClicListener {
    void onClicListener();
}

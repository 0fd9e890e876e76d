package com.jaltevia.tool.ui.activity.phone.listener;

/**
 * 点击开始检测
 */
public interface OnStartClicListener {
    void onStartClick();
}

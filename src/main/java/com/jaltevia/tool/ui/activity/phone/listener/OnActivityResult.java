package com.jaltevia.tool.ui.activity.phone.listener;

import android.content.Intent;

/**
 * 把Activity的返回结果转给页面内的Fragment
 */
public interface OnActivityResult {
    void OnActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Receiver base that routes the platform's two-argument onReceive to an abstract three-argument
 * one and always passes 0 as requestCode, so subclasses implement only the latter.
 */
package com.jaltevia.tool.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播基类
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onReceive(context, intent, 0);
    }

    public abstract void onReceive(Context context, Intent intent, int requestCode);
}

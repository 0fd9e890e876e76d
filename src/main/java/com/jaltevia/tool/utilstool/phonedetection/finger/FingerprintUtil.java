/*
 * Opens the system security settings screen. A context that is not an Activity gets
 * FLAG_ACTIVITY_NEW_TASK, because starting an activity from outside an activity needs a new task.
 */
package com.jaltevia.tool.utilstool.phonedetection.finger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * 指纹相关页面
 */
public class FingerprintUtil {

    /**
     * 打开系统的安全设置页（录入指纹与锁屏密码都在这里）
     */
    public static void openFingerPrintSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

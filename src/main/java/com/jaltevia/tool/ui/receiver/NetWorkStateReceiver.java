/*
 * Handles connectivity-change broadcasts delivered through the project's base receiver by looking
 * up the active network's info from the application-wide ConnectivityManager; broadcasts with any
 * other action are ignored.
 */
package com.jaltevia.tool.ui.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.Utils;
import com.jaltevia.tool.base.BaseBroadcastReceiver;

public class NetWorkStateReceiver extends BaseBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent,int requestCode) {
        String action = intent.getAction();

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The service is obtained from the application context held by Utils, not from the
            // context passed to onReceive.
            ConnectivityManager mConnectivityManager = (ConnectivityManager) Utils.getApp().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        }
    }
}

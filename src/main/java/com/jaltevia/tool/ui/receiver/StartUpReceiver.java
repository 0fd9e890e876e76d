/*
 * Listens for broadcasts and checks for the boot-completed action, but the matching branch is
 * empty, so nothing is done.
 */
package com.jaltevia.tool.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().toString().equals("android.intent.action.BOOT_COMPLETED")){
        }
    }
}

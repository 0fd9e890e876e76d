/*
 * Turns message codes from PhoneDetectionActivity into actions on that activity, run on the given
 * looper. Codes 0 and 1 report the compass row, guarded by IS_ONLY. Code 2 opens the fingerprint
 * step and 3 shows a Bluetooth prompt. Code 4 vibrates according to mNowStatus and then calls
 * detFinish, and 5 calls detFinishAll. Any other code is ignored.
 */
package com.jaltevia.tool.ui.activity.phone

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.view.View

import com.jaltevia.tool.ui.dialog.IosPTvDialog

class PhoneDetectionHandler(
    private val activity: PhoneDetectionActivity, looper: Looper?) : Handler(looper!!) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            0 -> {
                // IS_ONLY is cleared whether or not it was set, so only the first of messages 0 or
                // 1 reaches notifyAdapter until something sets it true again; 0 reports 1 and 1
                // reports 0.
                if (activity.IS_ONLY) {
                    activity.notifyAdapter("指南针", 1)
                }
                activity.IS_ONLY = false
            }
            1 -> {
                if (activity.IS_ONLY) {
                    activity.notifyAdapter("指南针", 0)
                }
                activity.IS_ONLY = false
            }
            2 -> activity.openFinger()
            3 -> {
                val bIosDialog: IosPTvDialog = IosPTvDialog(activity.getBaseActivity())
                bIosDialog.setDialogCancelable(true)
                bIosDialog.setOnKeyBack(true)
                bIosDialog.setTitle("请连接蓝牙")
                bIosDialog.setDialogOnKeyBackListener(object : IosPTvDialog.DialogOnKeyBackListener {
                    override fun onCancel() {
                        // The back key dismisses the dialog itself; like the skip button, it
                        // clears mAnimationNext and reports 3 for the "蓝牙" row.
                        bIosDialog.dismiss()
                        activity.mAnimationNext = false
                        activity.notifyAdapter("蓝牙", 3)
                    }
                })
                bIosDialog.setNegativeButton("跳过", object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        activity.mAnimationNext = false
                        activity.notifyAdapter("蓝牙", 3)
                    }
                })
                bIosDialog.setPositiveButton("好", object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The flag is set before the settings screen opens, so it is already true
                        // when REQUEST_BLUETOOTH comes back.
                        activity.IS_BLUETOOTH_C = true
                        val intent: Intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                        activity.startActivityForResult(intent, PhoneDetectionActivity.REQUEST_BLUETOOTH)
                    }
                })
                bIosDialog.show()
            }
            4 -> {
                if (activity.mVibrator != null) {
                    // Status 0 gives a 45 ms vibration and status 1 gives 200 ms; any other
                    // status, or a null vibrator, goes straight to detFinish. The sleep matches
                    // the vibration length, so detFinish runs only after that time and the
                    // handler's thread waits until then.
                    if (activity.mNowStatus == 0) {
                        activity.mVibrator!!.vibrate(45)
                        Thread.sleep(45)
                    } else if (activity.mNowStatus == 1) {
                        activity.mVibrator!!.vibrate(200)
                        Thread.sleep(200)
                    }
                }
                activity.detFinish()
            }
            5 -> activity.detFinishAll()
        }
    }

}

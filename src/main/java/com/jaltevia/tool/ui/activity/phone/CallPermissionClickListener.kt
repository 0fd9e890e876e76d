/*
 * Asks for the CALL_PHONE permission on click and, once it is granted, configures and starts the
 * PhoneManager instance with a number and a call-state listener. When the listener sees the
 * off-hook state, a non-cancelable dialog asks the user to judge the call. Either button then
 * writes a result for the "通话功能" row through notifyAdapter. A denied permission writes 1 at once.
 */
package com.jaltevia.tool.ui.activity.phone

import android.Manifest
import android.telephony.TelephonyManager
import android.view.View

import com.blankj.utilcode.util.PermissionUtils
import com.jaltevia.tool.ui.dialog.IosPTvDialog
import com.jaltevia.tool.utilstool.phonedetection.telphone.PhoneManager

class CallPermissionClickListener(
        private val activity: PhoneDetectionActivity) : View.OnClickListener {
    override fun onClick(view: View) { // 开启电话监听
        // Nothing is requested until request() ends the chain; the callback then takes either the
        // granted or the denied path.
        PermissionUtils.permission(Manifest.permission.CALL_PHONE)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: List<String>) {
                        // The number and listener are set on the instance for activity.contexts
                        // before start() is called.
                        PhoneManager.getInstance(activity.contexts).setNeedCallback(true)
                                .setPhoneNum("114")
                                .setPhoneListener(object : PhoneManager.PhoneListener {
                                    override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                                        // Only the off-hook state opens the dialog; any other
                                        // state is ignored.
                                        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                                            // A finishing activity gets no dialog, so no result is
                                            // reported for it.
                                            if (!activity.isFinishing()) {
                                                IosPTvDialog(activity.getBaseActivity())
                                                        .setTitle("通话语音是否正常").setDialogCancelable(false)
                                                        .setNegativeCancelButtonColor()
                                                        .setNegativeButton("异常", object : View.OnClickListener {
                                                            override fun onClick(view: View?) {
                                                                // Both buttons clear mAnimationNext before
                                                                // reporting; the negative button reports 1, the same
                                                                // value a denied permission gives, and the positive
                                                                // one reports 0.
                                                                activity.mAnimationNext = false
                                                                activity.notifyAdapter("通话功能", 1)
                                                            }
                                                        })
                                                        .setPositiveButton("正常", object : View.OnClickListener {
                                                            override fun onClick(view: View?) {
                                                                activity.mAnimationNext = false
                                                                activity.notifyAdapter("通话功能", 0)
                                                            }
                                                        }).show()
                                            }
                                        }
                                    }
                                })
                                .start()
                    }

                    override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                        activity.notifyAdapter("通话功能", 1)
                    }
                })
                .request()
    }
}

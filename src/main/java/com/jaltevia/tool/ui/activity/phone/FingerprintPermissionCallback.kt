/*
 * Handles the fingerprint permission result. On grant, the fingerprint core is reset and cancelled
 * first. If PhoneSelfUtils reports no fingerprint support, a dialog offers to open the system
 * fingerprint settings; otherwise authentication starts and message 2 goes to the activity's
 * handler. Denial, the back key and the negative button all report 3 for the "指纹功能" row.
 */
package com.jaltevia.tool.ui.activity.phone

import android.view.View

import com.blankj.utilcode.util.PermissionUtils
import com.jaltevia.tool.ui.dialog.IosPTvDialog
import com.jaltevia.tool.utilstool.phonedetection.PhoneSelfUtils
import com.jaltevia.tool.utilstool.phonedetection.finger.FingerprintUtil

class FingerprintPermissionCallback(
        private val activity: PhoneDetectionActivity) : PermissionUtils.FullCallback {
    override fun onGranted(permissionsGranted: List<String>) {
        // Resetting the failure count and cancelling any running session first keeps an earlier
        // attempt from carrying over; mFingerprintCore must be non-null or !! throws.
        activity.mFingerprintCore!!.resetFailedTimes()
        activity.mFingerprintCore!!.setCancel()
        if (!PhoneSelfUtils.supportFingerprint(activity.contexts)) {
            //  提示添加指纹
            val dialog: IosPTvDialog = IosPTvDialog(activity.getBaseActivity())
            dialog.setDialogCancelable(true)
            dialog.setOnKeyBack(true)
            dialog.setDialogOnKeyBackListener(object : IosPTvDialog.DialogOnKeyBackListener {
                override fun onCancel() {
                    activity.mAnimationNext = false
                    activity.notifyAdapter("指纹功能", 3)
                }
            })
            dialog.setTitle("是否现在添加指纹")
            dialog.setMessage("触控ID不可用")
            dialog.setNegativeButton("不允许", object : View.OnClickListener {
                override fun onClick(view: View?) {
                    activity.mAnimationNext = false
                    activity.notifyAdapter("指纹功能", 3) //是否显示指纹
                }
            })
            dialog.setPositiveButton("好", object : View.OnClickListener {
                override fun onClick(view: View?) {
                    activity.mAnimationNext = false
                    // The positive button reports no result; it only sets these flags and opens
                    // the settings page, leaving the outcome to whatever reads the flags
                    // afterwards.
                    activity.IS_FINGER_C = true
                    activity.IS_FINGER_C_HomeTx = true //是否从首页显示指纹
                    FingerprintUtil.openFingerPrintSettingPage(activity.contexts)
                }
            })
            dialog.show()
        } else {
            // 1首页不显示状态
            activity.IS_FINGER_C_Home = true
            activity.IS_FINGER_C = true
            activity.mFingerprintCore!!.startAuthenticate() //开启指纹监听
            // Message 2 makes PhoneDetectionHandler call activity.openFinger() on its looper,
            // after authentication has begun.
            activity.mHandler.sendEmptyMessage(2)
        }
    }

    override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
        activity.notifyAdapter("指纹功能", 3) //是否显示指纹
    }
}

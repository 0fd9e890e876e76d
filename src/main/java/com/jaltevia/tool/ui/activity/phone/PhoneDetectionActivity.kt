/*
 * Runs the hardware self-test one item at a time. startCheck marks item mIndex as in progress and
 * starts its check by name: some checks answer at once, while others open a dialog, request a
 * permission, or start a child activity whose reply arrives in onActivityResult. Results are
 * recorded through notifyAdapter, which stores the status and, only for the item in progress,
 * posts message 4 to mHandler. detFinish advances mIndex and, past the last item, sends message 5.
 * detFinishAll splits the results and opens the results page. Public flags coordinate the
 * fingerprint and Bluetooth steps across callbacks.
 */
package com.jaltevia.tool.ui.activity.phone

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.constant.UserPreference
import com.jaltevia.tool.ui.adapter.phone.IosImagePopupDialog
import com.jaltevia.tool.ui.adapter.phone.PhoneDetectionAdapter
import com.jaltevia.tool.ui.dialog.IosPTvDialog
import com.jaltevia.tool.ui.event.FinishXEvent
import com.jaltevia.tool.ui.mvp.model.PhoneSelfBean
import com.jaltevia.tool.utilstool.phonedetection.PhoneSelfUtils
import com.jaltevia.tool.utilstool.phonedetection.finger.FingerprintCore

import kotlinx.android.synthetic.main.activity_phone_detection.*

import org.greenrobot.eventbus.EventBus

/**
 * 手机检测：按 PhoneSelfUtils.nameList 的顺序逐项检测（只列本机有的硬件），每项的状态显示在列表里，
 * 全部检测完打开结果页 PhoneAbnormalActivity。
 * 状态：4 待检测，2 检测中，0 正常，1 异常，3 未检测。
 */
class PhoneDetectionActivity : BaseJkxClientActivity() {

    /**
     * Request codes for the child activities; onActivityResult maps each code back to its item.
     */
    companion object {
        const val REQUEST_TOUCH = 501
        const val REQUEST_SCREEN = 502
        const val REQUEST_CAMERA = 503
        const val REQUEST_GYROSCOPE = 504
        /** 蓝牙设置页（PhoneDetectionHandler 用它打开） */
        const val REQUEST_BLUETOOTH = 505
    }

    val contexts: Context
        get() = this

    /** 检测流程的消息：指南针结果、指纹提示、蓝牙弹窗、下一项、全部完成 */
    val mHandler: Handler = PhoneDetectionHandler(this, Looper.getMainLooper())
    var mVibrator: Vibrator? = null
    var mFingerprintCore: FingerprintCore? = null

    /** 刚完成那一项的状态，决定振动时长 */
    var mNowStatus = 0
    /** 进入下一项前是否播放列表上移的动画；弹窗作答后不播放 */
    var mAnimationNext = true
    /** 指南针只认第一次结果 */
    var IS_ONLY = false
    /** 指纹检测进行中 */
    var IS_FINGER_C = false
    /** 指纹识别提示框正在显示 */
    var IS_FINGER_C_Home = false
    /** 去系统设置添加指纹了，回来后接着检测 */
    var IS_FINGER_C_HomeTx = false
    /** 去系统设置打开蓝牙了，结果在 onActivityResult(505) */
    var IS_BLUETOOTH_C = false

    /**
     * Items in test order. The adapter shows this same list, so every change to it is followed by
     * a notify call.
     */
    private val mList = ArrayList<PhoneSelfBean>()
    private var mAdapter: PhoneDetectionAdapter? = null
    /**
     * Index of the item under test. It only grows, by one step in each detFinish call.
     */
    private var mIndex = 0
    /**
     * Kept so that fingerResult can close the prompt when the sensor answers first.
     */
    private var mFingerDialog: IosPTvDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_detection)

        // 开始页显示这里记下的机型名，结果页按机型id查维修方案
        SPUtils.getInstance().put(UserPreference.PHONE_DETECTION_DEVICENAME, Build.MODEL)
        SPUtils.getInstance().put(UserPreference.PHONE_DETECTION_DEVICEID, Build.MODEL)
        // 从结果页点"重新检测"进来时，关掉上一次的结果页
        EventBus.getDefault().post(FinishXEvent())

        // May be null on devices that have no vibrator service.
        mVibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        mFingerprintCore = FingerprintCore(this, object : FingerprintCore.FingerprintResultListener {
            override fun onAuthenticateSuccess() {
                fingerResult(0)
            }

            override fun onAuthenticateFailed() {
                fingerResult(1)
            }
        })

        // startCheck reads mList[0] at the end of onCreate, so phoneList must return at least one
        // item.
        mList.addAll(PhoneSelfUtils.phoneList(this))
        mAdapter = PhoneDetectionAdapter(this, mList)
        phone_detection_recycle.layoutManager = LinearLayoutManager(this)
        phone_detection_recycle.adapter = mAdapter
        phone_detection_back.setOnClickListener { finish() }

        startCheck()
    }

    override fun onResume() {
        super.onResume()
        // 从系统设置添加指纹回来：再走一遍授权后的判断（能识别就开始识别，否则再问一次）
        if (IS_FINGER_C_HomeTx) {
            IS_FINGER_C_HomeTx = false
            FingerprintPermissionCallback(this).onGranted(emptyList())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending 300 ms startCheck and any queued messages, so none of them touch the
        // views after destruction.
        mHandler.removeCallbacksAndMessages(null)
        mFingerprintCore?.setCancel()
    }

    /** 开始检测第 mIndex 项 */
    private fun startCheck() {
        val bean = mList[mIndex]
        // itemType 1 marks the item as the current one; notifyAdapter advances the run only while
        // it is still 1.
        bean.itemType = 1
        bean.status = 2
        // Progress is the share of items already done. With 10 items, the fifth item (mIndex 4)
        // shows 40 and the last one shows 90.
        bean.progress = mIndex * 100f / mList.size
        mAdapter!!.notifyDataSetChanged()
        phone_detection_recycle.scrollToPosition(mIndex)
        phone_detection_tips.text = "正在检测：${bean.name}"

        // An item's name must match a branch exactly for its check to start and for the run to
        // move past it. Bluetooth that is off is sent to the handler as message 3, and its answer
        // comes back under REQUEST_BLUETOOTH.
        when (bean.name) {
            "指南针" -> {
                IS_ONLY = true
                PhoneSelfUtils.isCompass(this, mHandler)
            }
            "麦克风和喇叭" -> {
                // && skips the speaker check when the microphone check fails. CloseSpeaker runs
                // either way before the result is reported.
                val good = PhoneSelfUtils.isMicrophoneGood(this) && PhoneSelfUtils.isSpeakerGood(this)
                PhoneSelfUtils.CloseSpeaker(this)
                notifyAdapter(bean.name, if (good) 0 else 1)
            }
            "电池" -> notifyAdapter(bean.name, if (isBatteryGood()) 0 else 1)
            "指纹功能" -> PermissionUtils.permission(Manifest.permission.USE_FINGERPRINT)
                    .callback(FingerprintPermissionCallback(this))
                    .request()
            "蓝牙" -> if (isBluetoothOn()) notifyAdapter(bean.name, 0) else mHandler.sendEmptyMessage(3)
            "按键功能" -> showKeyDialog()
            "无线Wi-fi" -> notifyAdapter(bean.name, if (PhoneSelfUtils.isWifiIsGood(this)) 0 else 1)
            "通话功能" -> showCallDialog()
            "距离传感器" -> notifyAdapter(bean.name, if (PhoneSelfUtils.HasProxSense(this)) 0 else 1)
            "触摸屏功能" -> startActivityForResult(Intent(this, PhoneSelfOntouChActivity::class.java), REQUEST_TOUCH)
            "屏幕显示" -> startActivityForResult(Intent(this, PhoneSelfScreenChActivity::class.java), REQUEST_SCREEN)
            "前置摄像头" -> openCamera(1)
            "后置摄像头" -> openCamera(0)
            "陀螺仪" -> startActivityForResult(Intent(this, GyroSenerActivity::class.java), REQUEST_GYROSCOPE)
        }
    }

    /**
     * 记下名为 name 的那一项的结果；是当前项时振动一下并进入下一项
     */
    fun notifyAdapter(name: String, status: Int) {
        // Looks items up by name, so a result for a name that is not in the list is ignored.
        val position = mList.indexOfFirst { it.name == name }
        if (position < 0) {
            return
        }
        val bean = mList[position]
        // This is read before itemType is reset. A repeated or late result for the same item
        // therefore rewrites its status but cannot advance the run a second time. For example, a
        // second report for the key item finds itemType 0 and only updates the status.
        val isCurrent = position == mIndex && bean.itemType == 1
        bean.status = status
        bean.itemType = 0
        mAdapter!!.notifyItemChanged(position)
        if (isCurrent) {
            mNowStatus = status
            mHandler.sendEmptyMessage(4)
        }
    }

    /** 下一项；没有了就结束 */
    fun detFinish() {
        // Example: with 10 items, mIndex 9 becomes 10 and message 5 ends the run instead of
        // starting another check.
        mIndex++
        if (mIndex >= mList.size) {
            mHandler.sendEmptyMessage(5)
            return
        }
        if (mAnimationNext) {
            // The list plays its move-up animation for 300 ms before the next item starts.
            mAdapter!!.setAnimation(true)
            mHandler.postDelayed({
                mAdapter!!.setAnimation(false)
                startCheck()
            }, 300)
        } else {
            startCheck()
        }
        // Reset after every step, so a dialog's false applies to only one transition.
        mAnimationNext = true
    }

    /** 全部检测完：异常项与正常项交给结果页 */
    fun detFinishAll() {
        val unusualList = ArrayList<PhoneSelfBean>()
        val successList = ArrayList<PhoneSelfBean>()
        // Status 1 goes to the abnormal list and status 0 to the normal one. Skipped items (3) and
        // any other status appear in neither list.
        for (bean in mList) {
            when (bean.status) {
                1 -> unusualList.add(bean)
                0 -> successList.add(bean)
            }
        }
        val intent = Intent(this, PhoneAbnormalActivity::class.java)
        intent.putParcelableArrayListExtra("unusualList", unusualList)
        intent.putParcelableArrayListExtra("successList", successList)
        startActivity(intent)
        // Finishing here means that pressing back on the results page does not return to a
        // completed run.
        finish()
    }

    /** 指纹识别提示框：按压指纹，或跳过 */
    fun openFinger() {
        // No prompt is shown once the check has been skipped or reported, or while the activity is
        // finishing and its window is going away.
        if (!IS_FINGER_C || isFinishing) {
            return
        }
        mFingerDialog = IosPTvDialog(this)
                .setTitle("指纹检测")
                .setMessage("请将手指按在指纹传感器上")
                .setDialogCancelable(false)
                .setNegativeButton("跳过", View.OnClickListener {
                    // Skipping cancels the sensor and clears both flags first, so fingerResult
                    // drops any late sensor callback.
                    mFingerprintCore!!.setCancel()
                    IS_FINGER_C = false
                    IS_FINGER_C_Home = false
                    mAnimationNext = false
                    notifyAdapter("指纹功能", 3)
                })
        mFingerDialog!!.show()
    }

    private fun fingerResult(status: Int) {
        // Only the first sensor answer counts, because the flag is cleared right below.
        if (!IS_FINGER_C) {
            return
        }
        IS_FINGER_C = false
        if (IS_FINGER_C_Home) {
            IS_FINGER_C_Home = false
            // The prompt is closed only when it was marked as showing.
            mFingerDialog?.dismiss()
        }
        mAnimationNext = false
        notifyAdapter("指纹功能", status)
    }

    private fun isBluetoothOn(): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // getDefaultAdapter returns null on hardware without Bluetooth, which counts as off.
        return adapter != null && adapter.isEnabled
    }

    /** 电池：系统最近一次的电量广播报告电池健康 */
    private fun isBatteryGood(): Boolean {
        // Passing a null receiver reads the last sticky battery broadcast without registering
        // anything. If there is no broadcast, the battery counts as not good.
        val battery = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return false
        // Any health value other than GOOD counts as abnormal, including a missing extra, which is
        // read as UNKNOWN. For example, OVERHEAT gives status 1.
        return battery.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN) ==
                BatteryManager.BATTERY_HEALTH_GOOD
    }

    /** 按键：按下音量键有反应即正常 */
    private fun showKeyDialog() {
        val dialog = IosImagePopupDialog(this)
        dialog.setTitle("请按音量键")
                .setMessage("按下音量+或音量-，弹窗有反应即为正常")
                .setBigView(R.mipmap.icon_phone_keyboard)
                .setOnKeyDown(true)
                .setNegativeButton("跳过", View.OnClickListener {
                    mAnimationNext = false
                    notifyAdapter("按键功能", 3)
                })
                .setPositiveButton("按键无反应", View.OnClickListener {
                    mAnimationNext = false
                    notifyAdapter("按键功能", 1)
                })
        // Any key that reaches the dialog counts as a response: it closes the dialog and reports
        // status 0.
        dialog.setDialogOnKeyDownListener(object : IosImagePopupDialog.DialogOnKeyDownListener {
            override fun onKeyDownListener(keyCode: Int, event: KeyEvent?) {
                dialog.dismiss()
                mAnimationNext = false
                notifyAdapter("按键功能", 0)
            }
        })
        dialog.show()
    }

    /** 通话：拨打114，接通后由用户判断语音是否正常 */
    private fun showCallDialog() {
        // Only the skip button is handled here; dialing and its outcome are left to
        // CallPermissionClickListener.
        IosPTvDialog(this)
                .setTitle("通话功能检测")
                .setMessage("将拨打114，接通后请确认通话声音是否正常")
                .setDialogCancelable(false)
                .setNegativeButton("跳过", View.OnClickListener {
                    mAnimationNext = false
                    notifyAdapter("通话功能", 3)
                })
                .setPositiveButton("拨打", CallPermissionClickListener(this))
                .show()
    }

    /** 摄像头：有相机权限才打开检测页；status 1 前置，0 后置 */
    private fun openCamera(status: Int) {
        PermissionUtils.permission(Manifest.permission.CAMERA)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: List<String>) {
                        val intent = Intent(this@PhoneDetectionActivity, PhoneCameraActivity::class.java)
                        intent.putExtra("status", status)
                        intent.putExtra("only_decetion", true)
                        startActivityForResult(intent, REQUEST_CAMERA)
                    }

                    // Denial marks the current item, whichever camera it is, as not tested (3),
                    // and leaves mAnimationNext true.
                    override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                        notifyAdapter(mList[mIndex].name, 3)
                    }
                })
                .request()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each child activity's answer is read from its own extra. A missing Intent or extra, such
        // as after backing out, defaults to 3 (not tested).
        when (requestCode) {
            REQUEST_TOUCH -> notifyAdapter("触摸屏功能", data?.getIntExtra("touch_statu", 3) ?: 3)
            REQUEST_SCREEN -> notifyAdapter("屏幕显示", data?.getIntExtra("status", 3) ?: 3)
            REQUEST_CAMERA -> {
                // The camera item is the current one, and its name picks the extra key: front for
                // the front camera, back otherwise.
                val name = mList[mIndex].name
                val key = if (name == "前置摄像头") "front" else "back"
                notifyAdapter(name, data?.getIntExtra(key, 3) ?: 3)
            }
            REQUEST_GYROSCOPE -> notifyAdapter("陀螺仪", data?.getIntExtra("gyrosStatus", 3) ?: 3)
            // Handled only while IS_BLUETOOTH_C is set, so an unrelated 505 result is ignored. The
            // adapter state is checked again rather than relying on resultCode.
            REQUEST_BLUETOOTH -> if (IS_BLUETOOTH_C) {
                IS_BLUETOOTH_C = false
                mAnimationNext = false
                notifyAdapter("蓝牙", if (isBluetoothOn()) 0 else 1)
            }
        }
    }
}

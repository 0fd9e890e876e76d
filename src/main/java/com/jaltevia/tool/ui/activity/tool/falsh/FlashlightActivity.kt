/*
 * Turns the device flashlight on and off with one button, using the camera2 torch API. initData
 * picks the first camera that reports a flash. setTorch switches that camera's torch and keeps
 * mTorchOn and the button's text and icon in step. onDestroy switches the torch off if it was left
 * on. With no flash camera, the button does nothing.
 */
package com.jaltevia.tool.ui.activity.tool.falsh

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import kotlinx.android.synthetic.main.activity_flashlight.*
import kotlinx.android.synthetic.main.layout_hardware_left2.view.*
import kotlinx.android.synthetic.main.layout_top_center.*

/**
 * 手电筒
 * */
class FlashlightActivity : BaseJkxClientActivity() {

    // Fetched on first use, which is the camera scan in initData.
    private val mCameraManager by lazy { getSystemService(Context.CAMERA_SERVICE) as CameraManager }
    // 带闪光灯的摄像头，没有时为空
    private var mCameraId: String? = null
    // Holds the state this screen last set; it starts false, so the first tap asks for on.
    private var mTorchOn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flashlight)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        val mLeftView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left2, null)
        val mLpLeft: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)

        val mCenterView = LayoutInflater.from(this).inflate(R.layout.layout_top_center, null)

        mLeftView.findViewById<ImageView>(R.id.mTopBackImg).setBackgroundResource(R.mipmap.ic_title_back_white)
        topbar.addLeftView(mLeftView, R.id.shop_bar_left, mLpLeft)
        topbar.mTopClose.setOnClickListener { ActivityUtils.finishActivity(this) }

        topbar.setCenterView(mCenterView)
        // mTopTitle is found through the center view, so it is set after setCenterView attaches
        // it.
        mTopTitle.text="手电筒"
    }

    private fun initData(){
        mCameraId = mCameraManager.cameraIdList.firstOrNull {
            // Comparing with true also skips cameras that return null for the flash flag.
            mCameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
        }
    }

    private fun initListener(){
        mFlashSwitch.setOnClickListener { setTorch(!mTorchOn) }
    }

    /** 开关手电筒，按钮的图和字跟着变 */
    private fun setTorch(on: Boolean) {
        val id = mCameraId ?: return
        mCameraManager.setTorchMode(id, on)
        // State and button change only after setTorchMode returns, so they follow the request that
        // was actually sent.
        mTorchOn = on
        mFlashSwitch.text = if (on) "开" else "关"
        mFlashSwitch.setCompoundDrawablesWithIntrinsicBounds(0, if (on) R.drawable.bd_ocr_light_on else R.drawable.bd_ocr_light_off, 0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded by mTorchOn, so leaving the screen only switches the torch off when this screen
        // had turned it on.
        if (mTorchOn) {
            setTorch(false)
        }
    }

}

/*
 * Runs a camera preview for capturing a photo for OCR and passes the saved image to
 * OcrCropActivity. The preview starts in onResume and stops in onPause, and onDestroy cancels the
 * auto-focus timer. initData sets outputFile first, before any capture, and both picture callbacks
 * depend on it. A manual shot pauses the preview and opens the crop screen with the file's path.
 * Automatic shots are written to the same file on a CameraThreadPool worker thread.
 */
package com.jaltevia.tool.ui.activity.tool

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.baidu.ocr.ui.camera.CameraThreadPool
import com.baidu.ocr.ui.camera.CameraView
import com.blankj.utilcode.util.SizeUtils
import com.jaeger.library.StatusBarUtil
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.utils.FileUtil
import kotlinx.android.synthetic.main.activity_ocr.*

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class OcrActivity : BaseJkxClientActivity(){

    /**
     * Runs on a manual shot. It does not save the bitmap itself; it forwards the path of
     * outputFile, the file given to takePicture. It pauses the preview so the frame stays frozen
     * behind the next screen. outputFile must already be set by initData, or the !! throws.
     */
    private var takePictureCallback = object : CameraView.OnTakePictureCallback {
        override fun onPictureTaken(bitmap: Bitmap) {
            val absolutePath = outputFile!!.absolutePath
            mCamerView.getCameraControl().pause()
            val intent = Intent(this@OcrActivity, OcrCropActivity::class.java)
            intent.putExtra("path", absolutePath)
            startActivity(intent)
        }
    }

    /**
     * Runs for automatic captures. It writes the bitmap to outputFile as a quality-100 JPEG off
     * the main thread, then recycles it, so the bitmap is unusable after this task. An IOException
     * is only printed.
     */
    private val autoTakePictureCallback = object : CameraView.OnTakePictureCallback {
        override fun onPictureTaken(bitmap: Bitmap) {
            CameraThreadPool.execute(object : Runnable{
                override fun run() {
                    try {
                        val fos = FileOutputStream(outputFile)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        bitmap.recycle()
                        fos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            })
        }
    }

    /**
     * Stays null until initData runs; every capture writes to or reads this same file, so a new
     * shot replaces the old one.
     */
    var outputFile: File ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocr)

        initView()

        initData()

        initListener()
    }

    override fun onPause() {
        super.onPause()
        mCamerView.stop()
    }

    override fun onResume() {
        super.onResume()
        mCamerView.start()
    }

    private fun initView() {
        //初始化左侧图标
        val leftView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left2, null)
        var leftParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50F), RelativeLayout.LayoutParams.MATCH_PARENT)
        //初始化标题
        val centerView = LayoutInflater.from(this).inflate(R.layout.layout_top_center, null)
        var centerParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(150F), RelativeLayout.LayoutParams.MATCH_PARENT)

        topbar.addLeftView(leftView, R.id.shop_bar_left, leftParams)
        findViewById<RelativeLayout>(R.id.mTopClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })


        topbar.setCenterView(centerView)

        // The bar's height is still 0 before the first layout pass, as here in onCreate. A height
        // of 0 falls back to dp2px(75), so the preview always gets a positive top offset.
        var topBarHeight = topbar.height
        if (topBarHeight <= 0) {
            topBarHeight = SizeUtils.dp2px(75F)
        }
        mCamerView.setTopHeight(topBarHeight)

        StatusBarUtil.setDarkMode(this)
    }

    private fun initData() {

        outputFile = File(FileUtil.getSaveFile(this).absolutePath)
        mCamerView.setEnableScan(false)
        mCamerView.setMaskType(0, this)
        mCamerView.setAutoPictureCallback(autoTakePictureCallback)
    }

    private fun initListener() {
        mTakePhoto.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mCamerView.takePicture(outputFile, takePictureCallback)

            }
        })

        mTakeLight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // 0 = flash off, 1 = flash on
                if (mCamerView.getCameraControl().getFlashMode() == 0) {
                    mCamerView.getCameraControl().setFlashMode(1)
                } else {
                    mCamerView.getCameraControl().setFlashMode(0)
                }
                // The icon follows the mode read back from the camera control, not the value just
                // requested, so it shows what the control reports.
                if (mCamerView.getCameraControl().getFlashMode() == 1) {
                    mTakeLight.setImageResource(R.drawable.bd_ocr_light_on)
                } else {
                    mTakeLight.setImageResource(R.drawable.bd_ocr_light_off)
                }
            }
        })
    }

    /**
     * Cancels the auto-focus timer kept in CameraThreadPool, so it does not outlive this screen.
     */
    private fun doClear(){
        CameraThreadPool.cancelAutoFocusTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        doClear()
    }
}

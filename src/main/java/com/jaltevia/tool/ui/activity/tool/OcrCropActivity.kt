/*
 * Lets the user rotate and crop a picture whose path arrives in the "path" extra, then sends it
 * for text recognition. onCreate runs initView, initData and initListener after setContentView,
 * because each of them looks up views in that layout. initData ends the activity when the path is
 * missing. On confirm, the crop is shown in the display ImageView. A CameraThreadPool task then
 * reads that view's bitmap back, writes it as JPEG over the file at mPath and calls ocrStart,
 * which shows the listener's answer on the UI thread.
 */
package com.jaltevia.tool.ui.activity.tool

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.ocr.ui.camera.CameraThreadPool
import com.baidu.ocr.ui.camera.MaskView
import com.baidu.ocr.ui.crop.CropView
import com.baidu.ocr.ui.crop.FrameOverlayView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.ui.activity.baidu.RecognizeService
import com.jaltevia.tool.ui.activity.baidu.ServiceListener
import com.jaltevia.tool.ui.dialog.IosPTvDialog
import com.jaltevia.tool.ui.mvp.model.OcrEntity
import com.jaltevia.tool.utils.FileUtil
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class OcrCropActivity : BaseJkxClientActivity() {

    /**
     * Set from the launching intent in initData, and overwritten with the cropped JPEG once the
     * user confirms.
     */
    private var mPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocr_crop)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("文字识别")
    }

    private fun initData() {
        // A null or empty extra shows a toast and finishes before the crop view gets a path, which
        // is what the mPath!! calls below depend on.
        mPath = intent.getStringExtra("path")
        if (StringUtils.isEmpty(mPath)) {
            ToastUtils.showLong("图片地址不能为空")
            finish()
            return
        }
        //设置图片切边的数据
        findViewById<CropView>(R.id.mCropView).setFilePath(mPath!!)
        val maskView = findViewById<MaskView>(R.id.mCropMaskView)
        //设置默认的切边框为原始样式
        maskView.setMaskType(0)
    }

    private fun initListener() {
        findViewById<TextView>(R.id.mCropCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        //向左边旋转
        findViewById<ImageView>(R.id.mCropRatLeft).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // rotate takes degrees. -90 turns the picture a quarter turn to the left, and the
                // +90 below turns it a quarter turn to the right.
                findViewById<CropView>(R.id.mCropView).rotate(-90)
            }
        })
        //向右旋转
        findViewById<ImageView>(R.id.mCropRatRight).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<CropView>(R.id.mCropView).rotate(90)
            }
        })
        findViewById<TextView>(R.id.mOrcSure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //裁剪图片区域
                val frameOverlayView =  findViewById<FrameOverlayView>(R.id.mOverLayView)
                // The overlay's current frame rectangle selects the part of the picture that crop
                // returns as a new bitmap.
                val frameRect = frameOverlayView.frameRect
                val cropBitmap =  findViewById<CropView>(R.id.mCropView).crop(frameRect)
                //显示裁剪的数据
                findViewById<ImageView>(R.id.mDispalyayImgView).setImageBitmap(cropBitmap)

                // Writing the file is moved off the UI thread. The bitmap saved is the one read
                // back from the display view.
                CameraThreadPool.execute(object : Runnable{
                    override fun run() {
                        //在子线程中保存裁剪后的图片，再进行识别
                        try {
                            // FileOutputStream truncates the existing file at mPath, so the
                            // original picture is replaced by the crop. A JPEG quality of 100 is
                            // the highest setting.
                            val outputStream = FileOutputStream(File(mPath!!))
                            val imageView = findViewById<ImageView>(R.id.mDispalyayImgView)
                            (imageView.drawable as BitmapDrawable).bitmap
                                .compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                            outputStream.close()
                            // Recognition runs only after the file is written and closed. An
                            // IOException skips it and is told in a toast.
                            ocrStart()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            ToastUtils.showShort("图片保存失败")
                        }

                    }

                });
            }
        })
    }

    /**
     * Sends the image at FileUtil.getSaveFile(this) to general basic recognition. The words are
     * shown one line each in a dialog; no words, or an answer that is an error message, a toast.
     */
    fun ocrStart(){
        RecognizeService.recGeneralBasic(this, FileUtil.getSaveFile(this).absolutePath, object : ServiceListener {
            override fun onResult(result: String?) {
               LogUtils.e("---",result)
               // If Gson cannot parse the output, entity is null and the raw result is shown as a
               // toast. Gson also returns null for a null or empty result, which leads to the same
               // toast.
               val entity = try { Gson().fromJson(result, OcrEntity::class.java) } catch (e: JsonSyntaxException) { null }
               // The listener is called on the worker thread.
               runOnUiThread {
                   when {
                       entity == null -> ToastUtils.showShort(result)
                       // isNullOrEmpty covers both an absent words_result and an empty list.
                       entity.words_result.isNullOrEmpty() -> ToastUtils.showShort("未识别到文字")
                       else -> IosPTvDialog(this@OcrCropActivity).setTitle("识别结果")
                           .setMessage(entity.words_result.joinToString("\n") { it.words })
                           .setPositiveButton("确定", null).show()
                   }
               }
            }
        })

    }
}

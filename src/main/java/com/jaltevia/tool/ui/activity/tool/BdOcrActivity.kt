/*
 * Opens the Baidu OCR camera as soon as it is created, asking it to save the shot to FileUtil's
 * save file with the general content type. After a successful capture it hands that same path to
 * OcrCropActivity.
 */
package com.jaltevia.tool.ui.activity.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.baidu.ocr.ui.camera.CameraActivity

import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.utils.FileUtil

class BdOcrActivity : BaseJkxClientActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bd_ocr)

        //拍摄识别
        val intent = Intent(this, CameraActivity::class.java)
        // onActivityResult calls FileUtil.getSaveFile again, so both calls must name the same file
        // for the crop screen to find the shot.
        intent.putExtra(
            "outputFilePath",
            FileUtil.getSaveFile(application).absolutePath
        )
        intent.putExtra(
            "contentType",
            "general"
        )
        startActivityForResult(intent, 106)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The shot is cropped and recognised as after OcrActivity's shutter.
        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            val crop = Intent(this, OcrCropActivity::class.java)
            crop.putExtra("path", FileUtil.getSaveFile(application).absolutePath)
            startActivity(crop)
        }
        // Runs for any result, so a cancelled or failed capture also closes this screen.
        finish()
    }
}

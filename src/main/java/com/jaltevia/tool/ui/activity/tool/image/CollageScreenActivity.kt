/*
 * Sets up the long-screenshot screen, whose start button checks the overlay permission and then
 * asks the system for screen-capture consent. The capture result and the display size are then
 * handed to ScreenRecordService. onCreate runs initView for the top-bar close and share actions,
 * then initData, which caches the display metrics in three fields. It then runs initListener,
 * which wires the start button to checkPermission. From there the flow goes to openScreen and on
 * to onActivityResult, which reads the cached metrics. The capture starts only after both the
 * overlay check and the consent round-trip have completed.
 */
package com.jaltevia.tool.ui.activity.tool.image

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.ui.service.ScreenRecordService
import com.jaltevia.tool.utils.TimeUtil
import com.jaltevia.tool.utilstool.ShareUtils
import com.jaltevia.tool.utilstool.WxImgUtils
import com.jaltevia.tool.utilstool.ZImgNewUtils
import com.lzf.easyfloat.permission.PermissionUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class CollageScreenActivity : BaseJkxClientActivity() {


    /**
     * Density and pixel size of the default display, filled once in initData and sent to
     * ScreenRecordService as extras; they remain 0 until initData runs.
     */
    private var mDensityDpi: Int = 0
    private var mWidthPixels: Int = 0
    private var mHeightPixels: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collage_screen)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("长屏截图")

        // Inflated with no parent, so its size comes only from lp below: 50dp wide and as tall as
        // the bar.
        val customView = LayoutInflater.from(this)
            .inflate(R.layout.layout_hardware_right, null)
        var lp =
            RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        val customViewLeft = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left, null)
        var layoutC =
            RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftView(customViewLeft, R.id.shop_bar_left, layoutC)


        findViewById<RelativeLayout>(R.id.mTopClose).setOnClickListener {
            finish()
        }

        findViewById<QMUITopBarLayout>(R.id.topbar).addRightView(customView, R.id.shop_bar_right, lp)

        findViewById<RelativeLayout>(R.id.mTopShare).setOnClickListener {
            ShareUtils.shareWeb(this,1)
        }

    }

    private fun initData() {

        val metric = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metric)
        mDensityDpi = metric.densityDpi
        mWidthPixels = metric.widthPixels
        mHeightPixels = metric.heightPixels

    }


    /**
     * Shows two bundled bitmaps and lets ZImgNewUtils.merge combine them into the third ImageView.
     */
    private fun initImg(){
        val bitmap1 = WxImgUtils.getResBitmap( this,R.mipmap.a111)
        val bitmap2 = WxImgUtils.getResBitmap( this,R.mipmap.a222)
        findViewById<ImageView>(R.id.mCollageTestImg1).setImageBitmap(bitmap1)
        findViewById<ImageView>(R.id.mCollageTestImg2).setImageBitmap(bitmap2)

        // The two logs bracket merge to time how long merging the two bitmaps takes.
        Log.e("start",TimeUtil.nowTime2())
        ZImgNewUtils.merge(bitmap1, bitmap2,findViewById<ImageView>(R.id.mCollageTestImg3))
        Log.e("end",TimeUtil.nowTime2())
    }

    private fun initListener() {
        findViewById<TextView>(R.id.mCollScreenStart).setOnClickListener {
            checkPermission()
        }
    }


    /**
     * 检测是否具有悬浮框权限
     */
    private fun checkPermission() {
        // With the permission already granted, capture consent is requested at once; otherwise the
        // user is sent to the system overlay settings.
        if (PermissionUtils.checkPermission(this)) {
            //有悬浮框权限，申请录屏
            openScreen()
        } else {
            //无悬浮框权限
            val builder = AlertDialog.Builder(this)
            builder.setMessage("使用浮窗功能，需要您授权悬浮窗权限。")
            // The settings screen is started without a result callback, so after granting the user
            // has to tap start again.
            builder.setPositiveButton("去开启") { dialog, which ->
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                startActivity(intent)
            }
            builder.setNegativeButton("取消") { dialog, which -> }
            builder.show()
        }
    }

    private fun openScreen() {
        val mProjectionManager = getSystemService(
            Context.MEDIA_PROJECTION_SERVICE
        ) as MediaProjectionManager
        // Request code 123 must match the check in onActivityResult, or the consent result is
        // ignored.
        startActivityForResult(Intent(mProjectionManager.createScreenCaptureIntent()), 123)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode and data are forwarded unchanged, so the service receives the user's consent
        // outcome together with the projection data.
        if (123 == requestCode) {
            //版本判断
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    ToastUtils.showShort("勾选允许后,再次点击")
                    // Returning here drops this consent result, so the whole flow has to be
                    // repeated from the start button.
                    return
                }
            }
            val intent = Intent(this, ScreenRecordService::class.java)
            intent.putExtra("resultCode", resultCode)
            intent.putExtra("data", data)
            intent.putExtra("mWidthPixels", mWidthPixels)
            intent.putExtra("mHeightPixels", mHeightPixels)
            intent.putExtra("mDensityDpi", mDensityDpi)
            startService(intent)
        }
    }

}

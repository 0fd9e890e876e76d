/*
 * Builds a head image. The user takes or picks a photo cropped to a 1:1 square, chooses an item
 * from a four-column grid and, depending on the `type` extra, a color from a seven-column grid and
 * a circle or square shape. Save hands everything to `WxImgUtils.imgCompose`. The methods share
 * state through `mWxList`, `mLocPath`, `color`, `isComposeCircle` and `type`, and each
 * `HmTooUtils.wxHeadBLList` call replaces the list before it is pushed back into the grid adapter.
 * `onCreate` must run `initView`, `initData` and `initListener` in that order, because each step
 * relies on fields set by the one before it.
 */
package com.jaltevia.tool.ui.activity.tool

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.base.GlideEngine
import com.jaltevia.tool.ui.adapter.WxColorsAdapter
import com.jaltevia.tool.ui.adapter.WxMakeAdapter
import com.jaltevia.tool.ui.dialog.IosPEtDialog
import com.jaltevia.tool.ui.mvp.model.CommonEntity
import com.jaltevia.tool.ui.mvp.model.WxMakeEntity
import com.jaltevia.tool.utilstool.HmTooUtils
import com.jaltevia.tool.utilstool.ShareUtils
import com.jaltevia.tool.utilstool.WxImgUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_wx_head_make.*

class WxHeadMakeActivity : BaseJkxClientActivity() {


    // Item list behind the grid. Every `HmTooUtils.wxHeadBLList` call replaces it, and save turns
    // it into the compose bean through `wxHeadBean`.
    private var mWxList: ArrayList<WxMakeEntity>? = null
    private var mWkAdapter: WxMakeAdapter? = null
    private var mWxColorsList: ArrayList<CommonEntity>? = null

    private var mWxColorAdapter: WxColorsAdapter? = null

    // Read from the "type" extra with a default of 0. The values 0, 1, 2 and 20 each pick a layout
    // in `initData`; any other value leaves the layout as it was inflated.
    private var type: Int = 0
    // Holds a color resource id, not a color value. `initData` overwrites it with the first color
    // entry's img, and it reaches the save bean only when `type` is 2 or 20.
    private var color: Int = R.color.color_1

    private var mTitle: String? = null

    // `initListener` dereferences both adapters with `!!`, and they are only created in
    // `initData`. `initData` in turn branches on `type`, which `initView` sets, so the three calls
    // cannot be reordered.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_head_make)
        initView()
        initData()
        initListener()
    }

    // Stays null until `onActivityResult` stores a picked path, and save refuses to run while it
    // is empty.
    private var mLocPath: String? = null

    // Mirrors the shape radio group and stays false until the circle button is checked.
    private var isComposeCircle = false

    private fun initView() {
        mTitle = intent.getStringExtra("title")
        type = intent.getIntExtra("type", 0)

        topbar.setTitle(mTitle)
        // Both bar views are inflated with a null parent, so their 50dp-wide, full-height
        // `LayoutParams` are supplied explicitly when they are added to the bar.
        val rightView = LayoutInflater.from(this@WxHeadMakeActivity)
            .inflate(R.layout.layout_hardware_right, null)
        val rightParam =
            RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)


        val leftView = LayoutInflater.from(this@WxHeadMakeActivity)
            .inflate(R.layout.layout_hardware_left, null)
        val leftParam =
            RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)

        topbar.addLeftView(leftView, R.id.shop_bar_left, leftParam)

        // Each lookup comes after the matching add call. A view inflated with a null parent cannot
        // be reached through `findViewById` until it has been attached.
        findViewById<RelativeLayout>(R.id.mTopClose).setOnClickListener {
            finish()
        }

        topbar.addRightView(rightView, R.id.shop_bar_right, rightParam)
        findViewById<RelativeLayout>(R.id.mTopShare).setOnClickListener {
            ShareUtils.shareWeb(this, 1)
        }

    }

    private fun initData() {
        // Only switches visibility of preview parts per mode. For type 2 the color row is hidden
        // even though a color is still sent on save.
        when (type) {
            0 -> {
                //底部右侧
                mWxMakBtRImg.visibility = View.VISIBLE


            }

            1 -> {
                //底部数字
                mWxMakTopRImg.visibility = View.VISIBLE

            }

            2 -> {
                //可更改背景颜色
                mWxColorLl.visibility = View.GONE
                mWxMakeBTv.visibility = View.VISIBLE
            }
            // Hiding the shape radio group means the user cannot change `isComposeCircle` in this
            // mode, so the value sent on save never changes here.
            20 -> {
                mWxColorLl.visibility = View.VISIBLE
                mWxHeadMakeRg.visibility = View.GONE
                mWxMakeHeadImg.visibility = View.VISIBLE

            }
        }
        mWxList = HmTooUtils.wxHeadBLList(type, 0)
        // Four columns. The list is handed to the adapter before the adapter is attached to the
        // view.
        mWxPRecycleView.layoutManager = GridLayoutManager(this@WxHeadMakeActivity, 4)
        mWkAdapter = WxMakeAdapter()
        mWkAdapter?.setNewData(mWxList)
        mWxPRecycleView.adapter = mWkAdapter
        mWkAdapter!!.notifyDataSetChanged()


        mWxList = HmTooUtils.wxHeadBLList(type, 0)
        mWkAdapter?.setNewData(mWxList)
        mWkAdapter!!.notifyDataSetChanged()


        // Color list built with index 0. The color listener below rebuilds it with the tapped
        // index.
        mWxColorsList = HmTooUtils.wxColorss(0)
        mWxColorAdapter = WxColorsAdapter()
        mWxColorAdapter?.setNewData(mWxColorsList)
        mWxColorRecycle.layoutManager = GridLayoutManager(this@WxHeadMakeActivity, 7)
        mWxColorRecycle.adapter = mWxColorAdapter
        // Requires at least one color entry, otherwise indexing 0 throws.
        color = mWxColorsList!![0].img
        // Chooses the item selected at start: types 2 and 20 start on item 1, every other type on
        // item 0. For example, type 20 calls `initWxBtmLeft(1)`.
        if (type == 2 || type == 20) {
            initWxBtmLeft(1)
        } else {
            initWxBtmLeft(0)
        }
    }

    private fun initListener() {
        // Gives the preview background an initial fill before any photo or shape is chosen.
        mWxHbg.setImageResource(R.color.g_bg_color)
        // Circle mode sets a 100dp radius on both the photo preview and its background, and
        // records `isComposeCircle` for the save bean. Square mode resets the radius to 0.
        mWxHeadMakeRg.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.mWxRbCircle -> {
                    mWxMakeLocImg.cornerRadius = SizeUtils.dp2px(100f)
                    mWxMakeLocImg.isCircle = true
                    isComposeCircle = true

                    mWxHbg.cornerRadius = SizeUtils.dp2px(100f)
                    mWxHbg.isCircle = true


                }
                R.id.mWxRbRange -> {
                    mWxMakeLocImg.cornerRadius = 0
                    mWxMakeLocImg.isCircle = false
                    isComposeCircle = false

                    mWxHbg.cornerRadius = 0
                    mWxHbg.isCircle = false
                }
            }
        }

        // Asks for external storage read and write before opening the picker sheet. If permission
        // is denied, a toast saying permissions are insufficient to choose a picture is shown
        // instead.
        mWxHeadPic.setOnClickListener {
            PermissionUtils.permission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    //授权成功
                    openImg()
                }

                override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                    // 权限拒绝，提示
                    ToastUtils.showLong("权限不足，不能选取图片")
                    LogUtils.i("")
                }
            }).request()
        }

        // Second tap target that runs the same permission flow and, once granted, opens the same
        // picker sheet.
        mWxHeadMakeRel.setOnClickListener {
            PermissionUtils.permission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    //授权成功
                    openImg()
                }

                override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                    // 权限拒绝，提示
                    ToastUtils.showLong("权限不足，不能选取图片")
                    LogUtils.i("")
                }
            }).request()
        }


        // Save needs a picked photo in `mLocPath`. The bean is built from the current item list
        // and the current shape; color is added only for types 2 and 20.
        mWxHeadSave.setOnClickListener {

            if (!StringUtils.isEmpty(mLocPath)) {

                val save = HmTooUtils.wxHeadBean(mWxList)

                if (type == 2||type==20) {
                    save.color = color
                }
                save.isComposeCircle = isComposeCircle
                // The button is disabled before compose and handed to `imgCompose`; nothing in
                // this class enables it again.
                mWxHeadSave.isEnabled = false

                WxImgUtils.imgCompose(this, mLocPath, save, mWxHeadSave)

                // Analytics event fired after compose has been started.
                wxUmeng()

            } else {
                ToastUtils.showShort("请选择本地图片")

            }
        }
        // A grid tap reselects through `initWxBtmLeft` with the tapped index.
        mWkAdapter!!.setOnItemClickListener { _, _, position ->

            initWxBtmLeft(position)
        }
        // Rebuilds the color list with the tapped index, paints the text preview with that entry's
        // resource and stores it as `color` for later saves and new custom entries.
        mWxColorAdapter!!.setOnItemClickListener { _, _, position ->
            mWxColorsList = HmTooUtils.wxColorss(position)
            mWxColorAdapter!!.setNewData(mWxColorsList)
            mWxColorAdapter!!.notifyDataSetChanged()
            val imgColor = mWxColorsList!![position]
            mWxMakeBTv.setBackgroundResource(imgColor.img)
            color = imgColor.img
        }

    }

    // Rebuilds the list for the given index, then reads the entry at that same index to drive the
    // preview images. In type 1 it also shows the entry's number. Callers pass grid positions or
    // the fixed indexes 0 and 1.
    private fun initWxBtmLeft(position: Int) {
        mWxList = HmTooUtils.wxHeadBLList(mWxList, position)
        mWkAdapter?.setNewData(mWxList)
        mWkAdapter!!.notifyDataSetChanged()


        if (mWxList != null) {
            if (mWxList!!.size > 0) {
                // The guard only checks that the list is non-empty, so `position` must already be
                // within its size.
                val entity = mWxList!![position]

                mWxMakeHeadImg.setBackgroundResource(entity.imgMake)
                mWxMakBtRImg.setImageResource(entity.imgMake)
                if (type == 1) {
                    mWxMakTopRImg.text = "" + entity.number
                }
                // A custom type-20 entry opens a slogan dialog instead of previewing. On confirm,
                // the typed tips become a new checked entry that uses the current `color` and
                // photo path.
                if (entity.type == 20 && entity.isCustom) {
                    val sqDialog = IosPEtDialog(this@WxHeadMakeActivity)
                    sqDialog.setTitle("自定义口号")
                        .setMessage("")
                        .setNegativeButton("取消", View.OnClickListener {
                        })
                        .setPositiveButtonEt(
                            "确定"
                        ) { tips ->
                            val e = WxMakeEntity()
                            e.type = type
                            e.tips = tips
                            e.isCheck = true
                            e.imgMake = color
                            e.color = color
                            e.mImgLocPath = mLocPath
                            e.isCustom = false
                            e.isCustomXx = true
                            // The new entry goes in at index 1, pushing the tapped entry and
                            // everything after it down one place. `initWxBtmLeft(1)` then selects
                            // the new entry; its `isCustom` is false, so while index 1 still holds
                            // it the dialog does not open again.
                            mWxList!!.add(1, e)
                            mWkAdapter?.setNewData(mWxList)
                            mWkAdapter!!.notifyDataSetChanged()
                            initWxBtmLeft(1)
                        }.show()
                } else {

                    // Type 20 switches between the image preview (for `isCustomXImg` entries) and
                    // a text preview that shows the entry's tips on the current color. The color
                    // row is shown only for the text preview.
                    if (type == 20) {

                        if (entity.isCustomXImg) {
                            mWxMakeHeadImg.visibility = View.VISIBLE
                            mWxMakeBTv.visibility = View.GONE
                            mWxColorRecycle.visibility = View.INVISIBLE
                        } else {
                            mWxMakeHeadImg.visibility = View.GONE
                            mWxMakeBTv.visibility = View.VISIBLE
                            mWxMakeBTv.setBackgroundResource(color)
                            mWxMakeBTv.text = entity.tips
                            mWxColorRecycle.visibility = View.VISIBLE
                        }
                    }

                }

            }
        }
    }

    /**
     * 开启选择图片页面
     */
    fun openImg() {
        // Bottom sheet with two items; the dispatch compares the clicked tag against the two
        // labels added below. The dialog is dismissed before either picker opens.
        val builder = QMUIBottomSheet.BottomListSheetBuilder(this@WxHeadMakeActivity)
            .setGravityCenter(true)
            .setAddCancelBtn(true)
            .setAllowDrag(true)
            .setNeedRightMark(false)
            .setOnSheetItemClickListener { dialog, _, position, tag ->
                dialog.dismiss()
                if (tag != null) {
                    when (tag) {
                        "拍摄" -> {
                            openCamera()
                        }
                        "相册" -> {
                            openPic()
                        }
                    }
                }
            }

        builder.addItem("拍摄")
        builder.addItem("相册")

        builder.build().show()

    }

    // Camera capture with 1:1 crop. The result comes back through `onActivityResult` under
    // `REQUEST_CAMERA`.
    private fun openCamera() {
        PictureSelector.create(this@WxHeadMakeActivity)
            .openCamera(PictureMimeType.ofImage())
            .enableCrop(true) // 是否裁剪 true or false
            .showCropFrame(true) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .showCropGrid(true) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .rotateEnabled(true) // 裁剪是否可旋转图片
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .isDragFrame(true)
            .hideBottomControls(true)
            .withAspectRatio(1, 1)
            .showCropFrame(true)
            .isSingleDirectReturn(false)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.REQUEST_CAMERA)
    }

    /**
     * 选择图片
     */
    private fun openPic() {
        // Single gallery pick with the same 1:1 crop settings. The result returns under
        // `CHOOSE_REQUEST`.
        PictureSelector.create(this@WxHeadMakeActivity)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .enableCrop(true) // 是否裁剪 true or false
            .showCropFrame(true) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .showCropGrid(true) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .rotateEnabled(true) // 裁剪是否可旋转图片
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .isDragFrame(true)
            .hideBottomControls(true)
            .withAspectRatio(1, 1)
            .showCropFrame(true)
            .isSingleDirectReturn(false)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results and other request codes are ignored, which leaves `mLocPath` and the
        // list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Only the first result is used; the gallery runs in SINGLE mode and the camera
                // returns one shot. Crop is enabled, so the camera result and a cropped gallery
                // result prefer cutPath. If the chosen path is empty, it falls back to
                // androidQToPath, then to path.
                var path = selectList[0].compressPath
                if (requestCode == PictureConfig.REQUEST_CAMERA || selectList[0].isCut) {
                    path = selectList[0].cutPath
                }
                if (StringUtils.isEmpty(path)) {
                    path = selectList[0].androidQToPath
                }
                if (StringUtils.isEmpty(path)) {
                    path = selectList[0].path
                }

                //图片制作
                Glide.with(this@WxHeadMakeActivity)
                    .load(path)
                    .into(mWxMakeLocImg)
                // The list is rebuilt with the new photo path before `mLocPath` is updated, so the
                // grid and the saved path change together.
                mWxList = HmTooUtils.wxHeadBLList(mWxList, path)
                mWkAdapter?.setNewData(mWxList)
                mWkAdapter!!.notifyDataSetChanged()
                mLocPath = path

            }
        }

    }


    /**
     * umeng埋点
     */

    private fun wxUmeng() {
        // Any exception from the analytics call is caught and only printed, so a tracking failure
        // does not reach the save click handler.
        try {
            MobclickAgent.onEventObject(this, "click_downicon", WxImgUtils.wxYm(type));
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

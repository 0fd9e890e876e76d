/*
 * Lets the user pick or shoot a photo, crops it to 1:1, and shows it beneath a nine-grid mask
 * overlay whose mask and background colour are chosen from two grids. onCreate builds the top bar,
 * makes the preview square, fills both grids, then wires listeners. The fields path, mPosition and
 * colors hold the current choices, and the save item in shareDialog passes them to
 * CropUtils.cropNineImg. Photos come back through onActivityResult, which sets path and shows the
 * image.
 */
package com.jaltevia.tool.ui.activity.tool.image

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.base.GlideEngine
import com.jaltevia.tool.ui.adapter.ImgMarkAdapter
import com.jaltevia.tool.ui.adapter.WxColorsAdapter
import com.jaltevia.tool.ui.mvp.model.CommonEntity
import com.jaltevia.tool.utilstool.CropUtils
import com.jaltevia.tool.utilstool.HmTooUtils
import com.jaltevia.tool.utilstool.WxImgUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

import kotlinx.android.synthetic.main.activity_collage_nine.*

/**
 * 九宫格切图
 * 1.九宫格图片
 * 2.底色
 */
class CollageNineActivity : BaseJkxClientActivity() {
    // Colour options, rebuilt from the clicked index on each colour tap; each entry's img holds a
    // colour resource id.
    private var mColorsList: ArrayList<CommonEntity>? = null
    private var mColorAdapter: WxColorsAdapter? = null
    // Built in initData; initListener dereferences it with !!, so it must run first.
    private var mMarkAdapter: ImgMarkAdapter? = null
    // Mask options, rebuilt from the clicked index on each mask tap; each entry's img holds a
    // drawable resource id.
    private var mMarkList: ArrayList<CommonEntity>? = null
    // Holds the mask currently shown after a colour tap; it is recomputed from the resource each
    // time.
    private var markBitmap: Bitmap? = null
    // A colour resource id, not a colour value; it is passed to cropNineImg when saving.
    private var colors = R.color.nine_deflet
    // Empty until a photo result arrives; saving is refused while it is empty.
    private var path: String = ""
    // Index of the selected mask, shared by the colour listener and the save action; it starts at
    // 0 to match the first mask shown in initData.
    private var mPosition = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collage_nine)
        initView()
        initView2()
        initData()
        // Runs after initData because the listeners dereference both adapters with !!, which are
        // null until initData creates them.
        initListener()
    }

    // Builds the top bar: the left view closes the screen and the right view opens the share
    // sheet.
    private fun initView() {
        topbar.setTitle("九宫格切图")
        val topRightLayout: View = LayoutInflater.from(this).inflate(R.layout.layout_hardware_right, null)
        val rightParam = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        val share = topRightLayout.findViewById<RelativeLayout>(R.id.mTopShare)
        share.visibility = View.VISIBLE
        val share2 = topRightLayout.findViewById<ImageView>(R.id.mTopRigImg)
        share2.setImageResource(R.mipmap.icon_share_colors)


        val topLeftLayout: View = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left, null)
        val leftParam = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        topbar.addLeftView(topLeftLayout, R.id.shop_bar_left, leftParam)
        // Looked up only after addLeftView, because the close button belongs to the inflated
        // layout and is not in the activity's view tree before that.
        val component = findViewById<RelativeLayout>(R.id.mTopClose)

        component.setOnClickListener { finish() }

        topbar.addRightView(topRightLayout, R.id.shop_bar_right, rightParam)
        // Same ordering as the close button: the share view can be found only after addRightView
        // attaches it.
        findViewById<RelativeLayout>(R.id.mTopShare).setOnClickListener { shareDialog() }
    }

    //高度和宽度一样
    private fun initView2() {
        // Makes the preview a square of screen width minus 30dp; for example, a 1080 px screen at
        // 3x density gives 1080 - 90 = 990 px on each side.
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = wm.defaultDisplay.width
        val room_layout = findViewById<RelativeLayout>(R.id.mClWidth)
        val linearParams = room_layout.layoutParams
        linearParams.width = width - SizeUtils.dp2px(30f)
        linearParams.height = width - SizeUtils.dp2px(30f)
        room_layout.layoutParams = linearParams
    }

    private fun initData() {
        mColorsList = HmTooUtils.wxColorss2(0)
        mColorAdapter = WxColorsAdapter()
        mColorAdapter!!.setNewData(mColorsList)
        // Nine colour swatches per row.
        mColorRecycleView.layoutManager = GridLayoutManager(this, 9)
        mColorRecycleView.adapter = mColorAdapter
        mMarkList = HmTooUtils.nineImgList(0)
        mMarkAdapter = ImgMarkAdapter()
        mMarkAdapter!!.setNewData(mMarkList)
        mMarkRecycleView.layoutManager = GridLayoutManager(this, 4)
        mMarkRecycleView.adapter = mMarkAdapter
        // Shows the first mask at start, matching mPosition = 0.
        markBitmap =  WxImgUtils.getResBitmap(this@CollageNineActivity, mMarkList!![0].img)
        mCBgMark.setImageResource(mMarkList!![0].img)
    }

    private fun initListener() {
        //切换底色
        mColorAdapter!!.setOnItemClickListener { adapter, view, position ->
            mColorsList = HmTooUtils.wxColorss2(position)
            mColorAdapter!!.setNewData(mColorsList)
            mColorAdapter!!.notifyDataSetChanged()
            // Reloads the untinted mask for the current mask index before recolouring. Pixels
            // replaced by an earlier colour no longer match the key colour, so recolouring the
            // previous bitmap would not work.
            markBitmap = WxImgUtils.getResBitmap(this@CollageNineActivity, mMarkList!![mPosition].img)
            // Replaces pixels of the fixed key colour with the chosen colour; the colour resource
            // id is resolved to a value here.
            markBitmap = CropUtils.replaceBitmapColor(markBitmap, Color.parseColor("#D1D6E8"), resources.getColor(mColorsList!![position].img))
            // Keeps the resource id, not the resolved value, for the later crop.
            colors = mColorsList!![position].img

            mCBgMark.setImageBitmap(markBitmap)
        }
        //切换蒙版
        mMarkAdapter!!.setOnItemClickListener { adapter, view, position ->
            mMarkList = HmTooUtils.nineImgList(position)
            mMarkAdapter!!.setNewData(mMarkList)
            mMarkAdapter!!.notifyDataSetChanged()
            // Records the index used by the colour listener and the save action. The new mask is
            // shown from its resource without the chosen colour, while colors keeps the last
            // colour id.
            mPosition = position
            markBitmap = WxImgUtils.getResBitmap(this@CollageNineActivity, mMarkList!![position].img)

            mCBgMark.setImageResource(mMarkList!![position].img)
        }
        // Tapping either the photo or the square frame opens the source chooser.
        mCollageImg.setOnClickListener { openImg() }
        mClWidth.setOnClickListener { openImg() }
    }

    fun shareDialog() {
        QMUIBottomSheet.BottomGridSheetBuilder(this)
                .addItem(R.mipmap.ic_share_wx, "微信", 1, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.mipmap.ic_share_save, "保存图片", 2, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .setAddCancelBtn(true).setOnSheetItemClickListener { dialog, itemView ->
                    dialog.dismiss()
                    // Item tags are the ints given in addItem; only tag 2 (save) has a branch
                    // here.
                    val tag = itemView.tag
                    if (tag as Int == 2) {
                        if (StringUtils.isEmpty(path)) {
                            ToastUtils.showShort("请选择图片")
                            return@setOnSheetItemClickListener
                        }
                        // Passes the photo path, the mask drawable for mPosition, the colour
                        // resource id and the mask index.
                        CropUtils.cropNineImg(this, path, mMarkList!![mPosition].img, colors, mPosition)
                    }
                }.build().show()
    }

    /**
     * 打开相机拍照并按1:1裁剪
     */
    private fun openCamera() {
        // Returns through onActivityResult with REQUEST_CAMERA, and that branch reads cutPath
        // because crop is enabled here.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)// 是否剪裁 true or false
                .showCropFrame(true)// 是否显示剪裁矩形框 true or false
                .showCropGrid(true)// 是否显示剪裁矩形网格 true or false
                //能否缩放和移动
                .rotateEnabled(true)//裁剪是否可旋转图片true or false
                .scaleEnabled(true)//裁剪是否可放大缩小图片true or false
                .isDragFrame(true)
                .hideBottomControls(true) // 隐藏uCrop工具栏
                .withAspectRatio(1, 1)// 裁剪比例 1:1
                .showCropFrame(true) // 是否显示裁剪矩形边框 true or false
                .isSingleDirectReturn(false)//是否裁剪之后直接返回 true or false
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.REQUEST_CAMERA)
    }

    private fun openImg() {
        var build = QMUIBottomSheet.BottomListSheetBuilder(this)
        build.setGravityCenter(true)
                .setAddCancelBtn(true)
                .setAllowDrag(true)
                .setNeedRightMark(false)
                .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                    dialog.dismiss()
                    // The when compares the tag against the two item texts added below.
                    when (tag) {
                        "相册" -> openPic()
                        "拍摄" -> openCamera()
                    }
                }
        build.addItem("拍摄")
        build.addItem("相册")
        build.build().show()
    }

    /**
     * 仅支持图片
     */
    private fun openPic() {
        // Single-image gallery pick with a 1:1 crop, returned under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) // 仅图片
                .selectionMode(PictureConfig.SINGLE)// 单选
                .enableCrop(true)// 是否剪裁 true or false
                .showCropFrame(true)// 是否显示剪裁矩形框 true or false
                .showCropGrid(true)// 是否显示剪裁矩形网格 true or false
                //能否缩放和移动
                .rotateEnabled(true)//裁剪是否可旋转图片true or false
                .scaleEnabled(true)//裁剪是否可放大缩小图片true or false
                .isDragFrame(true)
                .hideBottomControls(true) // 隐藏uCrop工具栏
                .withAspectRatio(1, 1)// 裁剪比例 1:1
                .showCropFrame(true) // 是否显示裁剪矩形边框 true or false
                .isSingleDirectReturn(false)//是否裁剪之后直接返回 true or false
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick leaves path and the preview unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST,
                PictureConfig.REQUEST_CAMERA -> {
                    // Single selection mode means only the first entry is read.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // 优先取压缩路径，拍照或已裁剪时取裁剪路径，为空时依次退回 AndroidQ 路径和原图路径
                    var path = selectList[0].compressPath
                    // For camera results, cutPath is always chosen. For gallery results,
                    // compressPath is kept unless the image was cut.
                    if (requestCode == PictureConfig.REQUEST_CAMERA || selectList[0].isCut)
                        path = selectList[0].cutPath
                    if (StringUtils.isEmpty(path))
                        path = selectList[0].androidQToPath
                    if (StringUtils.isEmpty(path))
                        path = selectList[0].path
                    // Shows the photo beneath the mask view.
                    Glide.with(this).load(path).into(mCBgImg)
                    // The local path shadows the field, so this.path is needed to store it for
                    // saving.
                    this.path = path
                }

            }
        }
    }
}

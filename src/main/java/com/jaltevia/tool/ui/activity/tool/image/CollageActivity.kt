/*
 * Builds a list of images to join into one long picture. The list starts with a single placeholder
 * entry. Tapping it opens a bottom sheet offering camera or gallery, and each picked image is
 * inserted at the front, so the placeholder stays last. After each pick, Glide decodes every image
 * to a bitmap and hands it to CollageUtils.putBitmap, whose return value replaces mList. The save
 * button passes mList to CollageUtils.imgCompose and reports the outcome in a toast. mList and
 * mAdapter are created in initData, so onCreate must call it before initListener, which
 * dereferences both with !!.
 */
package com.jaltevia.tool.ui.activity.tool.image

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.base.GlideEngine
import com.jaltevia.tool.ui.adapter.CollageLongAdapter
import com.jaltevia.tool.ui.mvp.model.CommonEntity
import com.jaltevia.tool.utilstool.CollageUtils
import com.jaltevia.tool.utilstool.ShareUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_collage.*
import kotlinx.android.synthetic.main.layout_hardware_left.*
import kotlinx.android.synthetic.main.layout_hardware_right.*

class CollageActivity : BaseJkxClientActivity() {

    // Created in initData; every later use dereferences it with !!, so nothing may read it before
    // onCreate has run initData.
    private var mAdapter: CollageLongAdapter? = null
    // Backing list shared with the adapter, ending with the isAdd placeholder; it is reassigned
    // whenever putBitmap returns a result.
    var mList:ArrayList<CommonEntity>? = null

    // Upper bound on images per pick, passed to both the camera and the gallery selector.
    private var mSelectNumber = 9

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collage)
        initView()
        initData()
        initListener()
    }

    private fun initView() {

        topbar.setTitle("拼长图")
        // Close and share views are inflated and inserted into the top bar, each 50dp wide and the
        // full bar height; each listener is set only after its view has been added to the bar,
        // where the synthetic lookup can find it.
        val mTopRight = LayoutInflater.from(this@CollageActivity).inflate(R.layout.layout_hardware_right, null)
        val layParmRight = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), ViewGroup.LayoutParams.MATCH_PARENT)
        val mTopLeft = LayoutInflater.from(this@CollageActivity).inflate(R.layout.layout_hardware_left, null)
        val layParmLeft = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), ViewGroup.LayoutParams.MATCH_PARENT)
        topbar.addLeftView(mTopLeft, R.id.shop_bar_left, layParmLeft)
        mTopClose.setOnClickListener { finish() }
        topbar.addRightView(mTopRight, R.id.shop_bar_right, layParmRight)
        mTopShare.setOnClickListener {
            ShareUtils.shareWeb(this@CollageActivity, 1)
        }

    }

    private fun initData() {
        mAdapter = CollageLongAdapter()
        mList = ArrayList()

        mCollageRecycle.layoutManager = LinearLayoutManager(this@CollageActivity)
        mCollageRecycle.adapter = mAdapter

        // Placeholder entry with isAdd set and no image; tapping it opens the picker, and while it
        // is the only entry the save button refuses to compose.
        var entity = CommonEntity()
        entity.isAdd = true
        mList!!.add(entity)

        mAdapter!!.setNewData(mList)
        mAdapter!!.notifyDataSetChanged()

    }

    private fun initListener() {

        // Only the placeholder reacts to taps; clicks on image entries do nothing.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val entity = mList!!.get(position)
            if(entity.isAdd){
                openImg()
            }

        }

        mCollageLSave.setOnClickListener {

            // A size above 1 means at least one real image besides the placeholder: [image,
            // placeholder] has size 2 and proceeds, while [placeholder] alone shows the
            // select-image toast.
            if(mList != null && mList!!.size > 1){


                // Shown before the asynchronous compose; both the success and the error consumer
                // hide it again.
                showLoading()

                // The whole list, placeholder included, is passed; the success consumer receives a
                // value that is logged under the tag "Path".
                CollageUtils.imgCompose(this@CollageActivity,mList).subscribe(Consumer {
                    ToastUtils.showShort("图片保存成功")
                    LogUtils.e("Path",it)
                    hideLoading()
                }, Consumer {
                    ToastUtils.showShort("图片保存失败")
                    hideLoading()
                })
            }else{
                ToastUtils.showShort("请选择图片")
            }


        }
    }


    private fun openImg(){

        // Sheet with two labelled items and a cancel button; a tap on an item dismisses the sheet
        // first and then branches on the item.
        val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
        builder.setGravityCenter(true)
            .setAddCancelBtn(true)
            .setAllowDrag(true)
            .setNeedRightMark(false)
            .setOnSheetItemClickListener(
                object : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
                    override fun onClick(
                        dialog: QMUIBottomSheet,
                        itemView: View, position: Int, tag: String?
                    ) {

                        dialog.dismiss()
                        // Matches on the item tag, which must equal the labels passed to addItem
                        // below; any other tag only closes the sheet.
                        when (tag) {

                            "拍摄" -> openCamera()

                            "相册" -> openPic()
                        }
                    }
                })
        builder.addItem("拍摄")
        builder.addItem("相册")

        builder.build().show()

    }

    private fun openCamera() {

        // The REQUEST_CAMERA code lets onActivityResult tell camera results apart from gallery
        // results and use the cut path for them.
        PictureSelector.create(this@CollageActivity)
            .openCamera(PictureMimeType.ofImage())
            .maxSelectNum(mSelectNumber)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.REQUEST_CAMERA)

    }

    private fun openPic() {

        PictureSelector.create(this@CollageActivity)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(mSelectNumber)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results and other request codes are ignored; camera and gallery results share
        // this branch.
        if (resultCode == Activity.RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA)) {
            val selectList = PictureSelector.obtainMultipleResult(data)

            if (selectList != null && selectList!!.size > 0) {

                for (item in selectList) {

                    // Pick the first non-empty path: compressed (or cropped for camera), Android Q copy, then original
                    var picImage = item.compressPath
                    // For camera results the cut path replaces the compressed path outright, so a
                    // camera item never uses compressPath, even when it is set.
                    if (requestCode == PictureConfig.REQUEST_CAMERA) {
                        picImage = item.cutPath
                    }

                    if (StringUtils.isEmpty(picImage)) {
                        picImage = item.androidQToPath
                    }

                    if (StringUtils.isEmpty(picImage)) {
                        picImage = item.path
                    }


                    val entity = CommonEntity()
                    entity.imgUrl = picImage
                    // Each item goes in at index 0, which reverses the selection order: picking A
                    // then B gives [B, A, placeholder].
                    mList!!.add(0,entity)


                    // Decoding runs asynchronously; when the bitmap arrives, putBitmap receives
                    // the current list, the bitmap and its path, and its return value becomes
                    // mList.
                    Glide.with(this@CollageActivity).asBitmap().load(picImage).into(object :
                        SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            mList = CollageUtils.putBitmap(mList, resource,picImage)
                        }
                    })
                }

            }

            // Runs for every OK result from either picker, even when the selection is empty.
            mAdapter!!.setNewData(mList)
            mAdapter!!.notifyDataSetChanged()
        }
    }
}

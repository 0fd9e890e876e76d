/*
 * Puts a user-picked photo inside a phone frame image, with a changeable background color, and
 * saves the merged bitmap. A frame entity comes from the first list item at start, from a sticky
 * EventBus event, or from the phone list sheet, and initData shows its frame resource and counter.
 * A photo path from PictureSelector lands in mImgPath. Glide then loads it,
 * ScreenFImgUtils.mergeThumbnailBitmapX combines it with mBgRes, and the result is stored in
 * mNowBitmap and shown. initView must run before initListener, because the color click listener is
 * only attached if mWxColorAdapter already exists.
 */
package com.jaltevia.tool.ui.activity.tool

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.base.GlideEngine
import com.jaltevia.tool.ui.adapter.WxColorsAdapter
import com.jaltevia.tool.ui.mvp.model.CommonEntity
import com.jaltevia.tool.ui.mvp.model.ScreenFrameEntity
import com.jaltevia.tool.utilstool.HmTooUtils
import com.jaltevia.tool.utilstool.ScreenFImgUtils
import com.jaltevia.tool.utilstool.ScreenFrameUtils
import com.jaltevia.tool.utilstool.ShareUtils
import com.jaltevia.tool.utilstool.WxImgUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_screen_frame.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScreenFrameActivity : BaseJkxClientActivity() {
    /**
     * Entity whose frame is on screen; the switch handler writes the chosen image into its sfImg.
     */
    var mScreenFrameBean: ScreenFrameEntity? = null

    /**
     * Path of the picked photo; while null or empty, frame changes only redraw the bare frame and
     * no merge runs.
     */
    var mImgPath: String? = null
    /**
     * Drawable resource of the frame image on screen, passed to each merge as the frame to draw
     * into.
     */
    var mBgRes: Int? = null
    /**
     * Index into phoneImgs of the shown frame image; the counter shows it one-based, so index 2 of
     * 4 images reads "3/4".
     */
    var mSwitchPosition = 0

    /**
     * Entities behind the phone list sheet; a sheet position indexes this list directly because
     * items are added in list order.
     */
    private var mShellList: ArrayList<ScreenFrameEntity>? = null

    /**
     * Last merged bitmap; it stays null until a photo has been merged, and the save action checks
     * for that.
     */
    var mNowBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen_frame)
        mShellList = ScreenFrameUtils.screenFrameList()

        initView()
        // Starts on the first frame entity so the screen has a frame before any selection.
        initData(ScreenFrameUtils.screenFrameList()[0])

        initListener()

        // Registered after the default initData, so a pending sticky ScreenFrameEntity reaching
        // onScreenFrame replaces the default frame.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Redraws the current frame. The switch handler writes its choice into sfImg, so the last
        // switched image is kept and the counter follows it.
        mScreenFrameBean?.let {
            initData(it)
        }
    }

    private fun initView() {
        topbar.setTitle("截图加框")

        val shareView: View = LayoutInflater.from(this)
            .inflate(R.layout.layout_hardware_right2, null)
        val rlp2 =
            RelativeLayout.LayoutParams(SizeUtils.dp2px(100f), RelativeLayout.LayoutParams.MATCH_PARENT)

        val backView: View = LayoutInflater.from(this)
            .inflate(R.layout.layout_hardware_left, null)
        val rlp1 =
            RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)

        // Left top-bar slot is 50dp wide and right slot 100dp; both fill the bar's height.
        topbar.addLeftView(backView, R.id.shop_bar_left, rlp1)
        // Looked up through the activity after addLeftView, since the close view is only reachable
        // once it is attached to the top bar.
        findViewById<RelativeLayout>(R.id.mTopClose)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })

        topbar.addRightView(shareView, R.id.shop_bar_right, rlp2)
        findViewById<RelativeLayout>(R.id.mTopShare)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ShareUtils.shareWeb(this@ScreenFrameActivity, 5)
                }
            })

        // The list button lives in the inflated right view, so it is found through shareView.
        shareView.findViewById<RelativeLayout>(R.id.mTopList)
            .setOnClickListener { openPhoneList() }

        // The color list is built for position 0 here; a later item click rebuilds it with the
        // clicked position.
        mWxColorsList = HmTooUtils.wxColorss(0)
        mWxColorAdapter = WxColorsAdapter()
        mWxColorAdapter?.setNewData(mWxColorsList)
        // Seven color swatches per row.
        mScreenColorRecycle.layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(this, 7)
        mScreenColorRecycle.adapter = mWxColorAdapter
    }

    /**
     * Sticky, so an entity posted before this activity registered is still delivered; MAIN mode is
     * needed because initData touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onScreenFrame(frameBean: ScreenFrameEntity) {
        initData(frameBean)
    }

    /**
     * A null entity is ignored. Takes the switch position from the entity's frame, and re-merges
     * the photo only if one has been picked.
     */
    private fun initData(sfEntity: ScreenFrameEntity?) {
        sfEntity ?: return
        mScreenFrameBean = sfEntity
        mPhoneNameTips.text = sfEntity.phoneName
        mBgRes = sfEntity.sfImg
        mScreenFrame.setImageResource(mBgRes!!)

        LogUtils.e("---","${SizeUtils.getMeasuredWidth(mScreenFrame)}---${SizeUtils.getMeasuredHeight(mScreenFrame)}")

        // If sfImg is not among phoneImgs, indexOf gives -1 and the counter reads "0/n".
        mSwitchPosition = sfEntity.phoneImgs.indexOf(sfEntity.sfImg)
        mScreenFrameBean?.let {
            mSFNumberTv.text = "${mSwitchPosition + 1}/${it.phoneImgs.size}"
        }
        // Glide loads asynchronously, so mNowBitmap changes in the callback, after initData has
        // already returned.
        if (!StringUtils.isEmpty(mImgPath)) {
            Glide.with(this)
                .asBitmap()
                .load(mImgPath)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: com.bumptech.glide.request.transition.Transition<in Bitmap?>?
                    ) {
                        // The merge receives the frame view, the decoded photo, the frame resource
                        // and the entity; its result replaces the plain frame image in the view.
                        ScreenFImgUtils.mergeThumbnailBitmapX(
                            mScreenFrame,
                            resource,
                            mBgRes!!,
                            mScreenFrameBean
                        )
                            .subscribe { result ->
                                mNowBitmap = result
                                mScreenFrame.setImageBitmap(mNowBitmap)
                            }
                    }
                })
        }
    }

    private fun initListener() {
        mSFPhotoImg.setOnClickListener { openImg() }
        mScreenFrame.setOnClickListener { openImg() }

        mSFSwitch.setOnClickListener {
            val size: Int = mScreenFrameBean!!.phoneImgs.size
            // A single frame image has nothing to switch to, so the counter and image stay
            // unchanged.
            if (size == 1) return@setOnClickListener
            mSwitchPosition++
            mScreenFrameBean?.let {
                // Wraps around: with 3 images at index 2, the increment gives 3, which resets to
                // 0, and the counter reads "1/3".
                if (mSwitchPosition >= size) {
                    mSwitchPosition = 0
                }
            }
            mScreenFrameBean!!.sfImg = mScreenFrameBean!!.phoneImgs[mSwitchPosition]
            mSFNumberTv.text = "${mSwitchPosition + 1}/${mScreenFrameBean!!.phoneImgs.size}"
            mBgRes = mScreenFrameBean!!.sfImg
            mScreenFrame.setImageResource(mBgRes!!)
            // Re-merges the current photo into the newly selected frame, using the same steps as
            // initData.
            if (!StringUtils.isEmpty(mImgPath)) {
                Glide.with(this)
                    .asBitmap()
                    .load(mImgPath)
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: com.bumptech.glide.request.transition.Transition<in Bitmap?>?
                        ) {
                            ScreenFImgUtils.mergeThumbnailBitmapX(
                                mScreenFrame,
                                resource,
                                mBgRes!!,
                                mScreenFrameBean
                            )
                                .subscribe { result ->
                                    mNowBitmap = result
                                    mScreenFrame.setImageBitmap(mNowBitmap)
                                }
                        }
                    })
            }
        }

        mSFPtVideo.setOnClickListener {
            // Redraws and re-merges first; the save below uses whatever mNowBitmap holds at this
            // point.
            initData(mScreenFrameBean)
            // Null means no photo has been merged yet, so the user is asked to pick one instead.
            if (mNowBitmap != null) {
                WxImgUtils.saveImg(this, mNowBitmap)
                // The analytics event is sent only when an image was handed to saveImg.
                MobclickAgent.onEvent(this,"user_screenshot")
            } else {
                ToastUtils.showShort("请选择本地图片")
            }

        }

        // Rebuilds the color list for the clicked position, then applies that item's img to both
        // background layouts.
        mWxColorAdapter?.setOnItemClickListener { adapter, view, position ->
            mWxColorsList = HmTooUtils.wxColorss(position)
            mWxColorAdapter?.setNewData(mWxColorsList)
            mWxColorAdapter?.notifyDataSetChanged()
            colorbgs = mWxColorsList!![position].img
            mScreenBgRel.setBackgroundResource(colorbgs)
            mScreenRootRel.setBackgroundResource(colorbgs)
        }
    }

    /**
     * Background resource last applied from the color grid; it stays white until a color is
     * clicked.
     */
    private var colorbgs = R.color.white
    private var mWxColorsList: ArrayList<CommonEntity>? = null
    private var mWxColorAdapter: WxColorsAdapter? = null

    /**
     * Bottom sheet offering camera or gallery; the chosen picker returns its result in
     * onActivityResult.
     */
    private fun openImg() {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
        builder.setGravityCenter(true).setAddCancelBtn(true).setAllowDrag(true)
            .setNeedRightMark(false)
            .setOnSheetItemClickListener(object :
                QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
                override fun onClick(
                    dialog: QMUIBottomSheet?,
                    itemView: View?,
                    position: Int,
                    tag: String?
                ) {
                    dialog?.dismiss()
                    // Dispatches on the tapped item's tag; any other tag does nothing.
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
        // Camera and gallery share request code CHOOSE_REQUEST, which onActivityResult checks for.
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .compress(true)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    /**
     * Gallery picker limited to one image, compressed, and using the same request code as the
     * camera.
     */
    private fun openPic() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .compress(true)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the shared picker code and REQUEST_CAMERA are accepted; a cancelled pick leaves
        // mImgPath and the shown image as they were.
        if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Falls back from the compressed path to androidQToPath and then to the raw path;
                // the first non-empty one is used.
                var url = selectList[0].compressPath
                if (StringUtils.isEmpty(url)) {
                    url = selectList[0].androidQToPath
                }
                if (StringUtils.isEmpty(url)) {
                    url = selectList[0].path
                }
                mImgPath = url
                // Merges the new photo into whichever frame mBgRes holds at this moment.
                Glide.with(this)
                    .asBitmap()
                    .load(mImgPath)
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: com.bumptech.glide.request.transition.Transition<in Bitmap?>?
                        ) {
                            ScreenFImgUtils.mergeThumbnailBitmapX(
                                mScreenFrame,
                                resource,
                                mBgRes!!,
                                mScreenFrameBean
                            )
                                .subscribe { result ->
                                    mNowBitmap = result
                                    mScreenFrame.setImageBitmap(mNowBitmap)
                                }
                        }
                    })
            }
        }
    }

    /**
     * Sheet listing every frame entity by phone name; picking one shows that frame.
     */
    private fun openPhoneList() {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
        builder.setGravityCenter(true).setAddCancelBtn(true).setAllowDrag(true)
            .setNeedRightMark(false)
            .setOnSheetItemClickListener(object :
                QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
                override fun onClick(
                    dialog: QMUIBottomSheet?,
                    itemView: View?,
                    position: Int,
                    tag: String?
                ) {
                    dialog?.dismiss()
                    // mImgPath is kept, so initData re-merges the current photo into the newly
                    // chosen frame.
                    initData(mShellList!![position])
                }
            })
        // The list is rebuilt before items are added, so sheet positions and mShellList stay
        // aligned when the click handler reads it.
        mShellList = ScreenFrameUtils.screenFrameList()
        mShellList?.let {
            for (lists in it) {
                builder.addItem(lists.phoneName)
            }
        }
        builder.build().show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the registration in onCreate, so no more events reach this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }
}

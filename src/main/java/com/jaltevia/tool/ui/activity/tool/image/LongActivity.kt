/*
 * Lets the user collect up to three images in a vertical list and save them as one composed
 * picture. Images arrive from the intent extra "list" and from the picture selector's result. Each
 * image is reduced to a single path, wrapped in a CommonEntity and appended to mImgList, which
 * CollageLongAdapter displays. mSelectNumb tracks how many of the three slots are still free; it
 * caps the next gallery pick and is recomputed after each add or delete. The save item in the
 * share sheet passes mImgList to CollageUtils.imgCompose and shows a loading state until that call
 * succeeds or fails.
 */
package com.jaltevia.tool.ui.activity.tool.image

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.base.GlideEngine
import com.jaltevia.tool.ui.adapter.CollageLongAdapter
import com.jaltevia.tool.ui.dialog.IosPTvDialog
import com.jaltevia.tool.ui.mvp.model.CommonEntity
import com.jaltevia.tool.utilstool.CollageUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_long.*

class LongActivity : BaseJkxClientActivity() {

    // This is the list the adapter shows. Every add or remove goes through it, followed by
    // setNewData and notifyDataSetChanged.
    private lateinit var mImgList:java.util.ArrayList<CommonEntity>
    private  lateinit var mImgAdapter:CollageLongAdapter
    // Free slots out of three, passed to maxSelectNum. For example, if the intent brings 2 images,
    // this becomes 1.
    private var mSelectNumb:Int = 3
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_long)
        // This order is required: initListener registers on mImgAdapter, which initData creates,
        // so calling it first would hit an uninitialized lateinit.
        initView();
        initData();
        initListener()
    }

    private fun initView() {
        topbar.setTitle("拼长图")
        // Inflated without a parent so that the LayoutParams given to addRightView decide its
        // size.
        val rightView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_right, null)
        val rightp = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        rightView.findViewById<RelativeLayout>(R.id.mTopShare).visibility = View.VISIBLE
        rightView.findViewById<ImageView>(R.id.mTopRigImg).setImageResource(R.mipmap.icon_share_colors)
        val leftView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left, null)
        val leftp = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        topbar.addLeftView(leftView,R.id.shop_bar_left,leftp)
        // mTopClose lives in leftView, so the activity-wide findViewById only finds it after
        // addLeftView has attached it.
        findViewById<RelativeLayout>(R.id.mTopClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        topbar.addRightView(rightView,R.id.shop_bar_right,rightp)
        // mTopShare can be looked up here only because addRightView has just attached rightView.
        findViewById<RelativeLayout>(R.id.mTopShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shareDialog()
            }
        })

    }

    private  fun initData(){
        mImgList = ArrayList()
        mImgAdapter = CollageLongAdapter()
        mImgAdapter.setNewData(mImgList)
        mLongRecycleView.layoutManager = LinearLayoutManager(this)
        mLongRecycleView.adapter = mImgAdapter
        // If the extra is absent, the list starts empty and all three slots stay free.
        val parcelableArrayListExtra = intent.getParcelableArrayListExtra<LocalMedia>("list")
        if (parcelableArrayListExtra != null) {
             // With 2 items passed in, 3 - 2 leaves 1 slot for the gallery.
             mSelectNumb = 3 - parcelableArrayListExtra.size
            for (i in parcelableArrayListExtra) {
                // The path falls back in order: compressPath, then androidQToPath, then path. An
                // image with no compressed copy uses its androidQToPath.
                var path = i.compressPath
                if (StringUtils.isEmpty(path)) {
                    path = i.androidQToPath
                }
                if (StringUtils.isEmpty(path)) {
                    path =  i.path
                }
                val c = CommonEntity();
                c.imgUrl = path
                mImgList.add(c)
            }

        }
        mImgAdapter.setNewData(mImgList)
        mImgAdapter.notifyDataSetChanged();
    }
   private fun initListener(){
       mLongAddImg.setOnClickListener(object :View.OnClickListener{
           override fun onClick(v: View) {
               // Request code CHOOSE_REQUEST is matched in onActivityResult. maxSelectNum caps the choice at
               // the free slots. compress(true) lets compressPath be filled first.
               PictureSelector.create(this@LongActivity)
                   .openGallery(PictureMimeType.ofImage())
                   .maxSelectNum(mSelectNumb)
                   .compress(true)
                   .loadImageEngine(GlideEngine.createGlideEngine())
                   .forResult(PictureConfig.CHOOSE_REQUEST)
           }
       })

       // The close button must be registered as a child-click view, or the listener below never
       // receives its clicks.
       mImgAdapter.addChildClickViewIds(R.id.mCollageClose)
       mImgAdapter.setOnItemChildClickListener(object :OnItemChildClickListener{
           override fun onItemChildClick(
               adapter: BaseQuickAdapter<*, *>,
               view: View,
               position: Int
           ) {
               when (view.id) {
                   R.id.mCollageClose -> IosPTvDialog(this@LongActivity)
                       .setTitle("提示")
                       .setMessage("是否删除此图片？")
                       .setPositiveButton("确定", object :View.OnClickListener{
                           override fun onClick(v: View?) {
                               // position is the adapter index captured when the dialog opened,
                               // and that row is the one removed.
                               mImgList.removeAt(position);
                               mImgAdapter.setNewData(mImgList)
                               mImgAdapter.notifyDataSetChanged()
                               // Removing one of three images leaves 3 - 2 = 1 free slot. An empty
                               // list gives 3, the same as 3 - 0.
                               mSelectNumb = if(mImgList.size!=0){
                                   3 - mImgList.size
                               }else{
                                   3
                               }
                           }
                       })
                       .setNegativeButton("取消", object :View.OnClickListener{
                           override fun onClick(v: View?) {

                           }
                       })
                       .show()
           }
       }
   })
}

    fun shareDialog() {
            val bottomGridSheetBuilder: QMUIBottomSheet.BottomGridSheetBuilder = QMUIBottomSheet.BottomGridSheetBuilder(this)
            bottomGridSheetBuilder
                .addItem(R.mipmap.ic_share_wx, "微信", 1, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.mipmap.ic_share_save, "保存图片", 2, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .setAddCancelBtn(true)
                .setOnSheetItemClickListener(object : QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener {
                    override fun onClick(dialog: QMUIBottomSheet, itemView: View) {
                        dialog.dismiss()
                        // The tag is the int passed to addItem: 1 for the first item, 2 for the
                        // save item.
                        val tag = itemView.tag as Int
                        if (tag == 1) {
                                     ToastUtils.showShort("分享？")
                        } else if (tag == 2) {
                            // Stitched top to bottom as CollageActivity saves its pictures.
                            if (mImgList.size > 0) {
                                // Each showLoading is matched by a hideLoading in both the success
                                // consumer and the error consumer.
                                showLoading()
                                CollageUtils.imgCompose(this@LongActivity, mImgList).subscribe(Consumer {
                                    ToastUtils.showShort("图片保存成功")
                                    hideLoading()
                                }, Consumer {
                                    ToastUtils.showShort("图片保存失败")
                                    hideLoading()
                                })
                            } else {
                                // With no images, nothing is composed.
                                ToastUtils.showShort("请选择图片")
                            }
                        }
                    }
                }).build().show()
    }

    // Picked images are converted with the same path fallback that initData uses.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
       // Both CHOOSE_REQUEST and REQUEST_CAMERA are accepted. Picked images are appended to the current list rather than
       // replacing it.
       if(Activity.RESULT_OK==resultCode && null!=data && (PictureConfig.CHOOSE_REQUEST==requestCode
               ||PictureConfig.REQUEST_CAMERA==requestCode)){
           // 图片选择结果回调
           var selectList = PictureSelector.obtainMultipleResult(data)
           // 优先取压缩路径，其次取 AndroidQ 路径，最后取原图路径
           if(null!=selectList&&selectList.size>0){
               for (i in selectList) {
                   var path = i.compressPath
                   if (StringUtils.isEmpty(path)) {
                      path = i.androidQToPath
                   }
                   if (StringUtils.isEmpty(path)) {
                      path =  i.path
                   }
                   val c = CommonEntity();
                   c.imgUrl = path
                   mImgList.add(c)
               }
               // One existing image plus two newly picked ones gives 3 - 3 = 0 free slots.
               mSelectNumb = 3 - mImgList.size
           }
           // The adapter is refreshed on any OK result, even when the selection came back empty.
           mImgAdapter.setNewData(mImgList)
           mImgAdapter.notifyDataSetChanged()
       }

    }

}

/*
 * Binds each CommonEntity to a tile that shows its drawable resource img, with a check mark only
 * while isCheck is true.
 */
package com.jaltevia.tool.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltevia.tool.R
import com.jaltevia.tool.ui.mvp.model.CommonEntity

class ImgMarkAdapter : BaseQuickAdapter<CommonEntity, BaseViewHolder>(R.layout.adapter_mark_img) {
    override fun convert(helper: BaseViewHolder, item: CommonEntity) {
        val imgView = helper.getView<ImageView>(R.id.mMarkImg)
        val checkIv = helper.getView<ImageView>(R.id.mMarkCheck)
        imgView.setImageResource(item.img)
        // Resetting before the check keeps recycled tiles from showing a mark left by an earlier
        // item.
        checkIv.visibility = View.GONE
        if (item.isCheck)
            checkIv.visibility = View.VISIBLE
    }
}

/*
 * Binds each CommonEntity to a collage tile, loading its picture with Glide and showing the extra
 * layout only for items flagged isAdd.
 */
package com.jaltevia.tool.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltevia.tool.R
import com.jaltevia.tool.ui.mvp.model.CommonEntity

class CollageLongAdapter : BaseQuickAdapter<CommonEntity, BaseViewHolder>(R.layout.adapter_collage_long) {
    override fun convert(helper: BaseViewHolder, item: CommonEntity) {
        val imgView = helper.getView<ImageView>(R.id.mCollageImgItem)
        val deft = helper.getView<LinearLayout>(R.id.mCollageDeft)
        // An in-memory bitmap wins over imgUrl, which is loaded only when bitmap is null.
        if (item.bitmap != null) {
            Glide.with(context).load(item.bitmap).into(imgView)
        } else {
            Glide.with(context).load(item.imgUrl).into(imgView)
        }
        // Hiding first means a recycled tile that showed the overlay loses it unless this item is
        // also an add item.
        deft.visibility = View.GONE
        if (item.isAdd)
            deft.visibility = View.VISIBLE
    }
}

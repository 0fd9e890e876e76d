/*
 * Binds each CommonEntity to a color swatch. img is the swatch picture, and a second rounded view
 * filled with a gray color resource is shown only for the checked item.
 */
package com.jaltevia.tool.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltevia.tool.R
import com.jaltevia.tool.ui.mvp.model.CommonEntity
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class WxColorsAdapter : BaseQuickAdapter<CommonEntity, BaseViewHolder>(R.layout.adapter_wx_colors) {

    override fun convert(helper: BaseViewHolder, item: CommonEntity) {
        val imgView = helper.getView<QMUIRadiusImageView>(R.id.mWxColorImg)
        val raIv = helper.getView<QMUIRadiusImageView>(R.id.mWxClorsRaduis)
        imgView.setImageResource(item.img)
        // A color resource id works here because it resolves to a plain color drawable.
        raIv.setImageResource(R.color.font_666666)
        // Both branches set visibility, so a recycled swatch always matches its own item.
        if (item.isCheck) {
            raIv.visibility = View.VISIBLE
        } else {
            raIv.visibility = View.GONE
        }
    }
}

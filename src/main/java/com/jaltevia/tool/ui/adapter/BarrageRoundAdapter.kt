/*
 * Binds each CommonEntity to a round barrage chip. Its title is the label, and isCheck switches
 * between a filled black background with white text and an outlined one with dark text.
 */
package com.jaltevia.tool.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltevia.tool.R
import com.jaltevia.tool.ui.mvp.model.CommonEntity

class BarrageRoundAdapter : BaseQuickAdapter<CommonEntity, BaseViewHolder>(R.layout.adapter_barrage) {

    override fun convert(helper: BaseViewHolder, item: CommonEntity) {
        val imgView = helper.getView<ImageView>(R.id.mBrgItImg)
        val textView = helper.getView<TextView>(R.id.mBrgItTv)

        // Both values are assigned in either branch, so every bind overwrites the style a recycled
        // holder kept from its previous item.
        val bg: Int
        val textColor: Int
        if (item.isCheck) {
            bg = R.drawable.a_bg_round_black
            textColor = R.color.white
        } else {
            bg = R.drawable.a_bg_round_black_line
            textColor = R.color.font_333333
        }
        textView.setText(item.title)
        imgView.setBackgroundResource(bg)
        // textColor holds a color resource id, so it is resolved through resources first, because
        // setTextColor expects the color value itself.
        textView.setTextColor(context.resources.getColor(textColor))
    }
}

/*
 * Binds each WxMakeEntity to a tile whose content depends on type: 0 shows the imgMake drawable, 1
 * shows number as text, 2 shows tips on a color background, and 20 mixes a custom label, a custom
 * image and tips. The picture at mImgLocPath is loaded into the background view on every bind, and
 * the selection mark appears only for checked items that are not custom. Only the custom label,
 * the background view and the selection mark are reset on each bind. The other views change
 * visibility only inside their own type branch.
 */
package com.jaltevia.tool.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltevia.tool.R
import com.jaltevia.tool.ui.mvp.model.WxMakeEntity

class WxMakeAdapter : BaseQuickAdapter<WxMakeEntity, BaseViewHolder>(R.layout.adapter_wx_make) {
    override fun convert(helper: BaseViewHolder, item: WxMakeEntity) {
        val selIv =helper.getView<ImageView>(R.id.mWxMakeSelImg)
        val bgIv =helper.getView<ImageView>(R.id.mWxMkBg)
        val makeIv = helper.getView<ImageView>(R.id.mWxMakeImg)
        val topImg = helper.getView<TextView>(R.id.mWxMakTopRgImg)
        val tips = helper.getView<TextView>(R.id.mWxMakTips)
        val custom = helper.getView<TextView>(R.id.mWxMakeCustomTv)
        val custImg = helper.getView<ImageView>(R.id.mWxMakeCustomXImg)
        Glide.with(context).load(item.mImgLocPath).into(bgIv)
        makeIv.setImageResource(item.imgMake)
        custom.visibility = View.GONE
        bgIv.visibility =View.VISIBLE
        if (item.isCheck&&!item.isCustom) {
            selIv.visibility = View.VISIBLE
        } else {
            selIv.visibility = View.GONE
        }
        if (item.type == 0) {
            makeIv.visibility = View.VISIBLE
        } else if (item.type == 1) {
            topImg.visibility = View.VISIBLE
            // Concatenating with an empty string hands setText text built from number.
            topImg.text = "" + item.number
        } else if (item.type == 2) {
            tips.visibility = View.VISIBLE
            tips.text = item.tips
            tips.setBackgroundResource(item.color)
            // A custom type-2 item hides the tips and background that were just set, leaving the
            // text and color on the hidden view.
            if (item.isCustom){
                tips.visibility = View.GONE
                bgIv.visibility =View.GONE
            }
        } else if (item.type == 20) {
            if (item.isCustomXImg){
                tips.visibility = View.GONE
                custImg.visibility = View.VISIBLE
                custImg.setBackgroundResource(item.imgMake)
            }else{
                custImg.visibility = View.GONE
                tips.visibility = View.VISIBLE
                tips.setBackgroundResource(item.color)
                tips.text = item.tips
            }
            if (item.isCustom){
                custom.visibility = View.VISIBLE
                tips.visibility = View.GONE
                bgIv.visibility =View.GONE
            }
            if (!StringUtils.isEmpty(item.tips)){
                tips.visibility = View.VISIBLE
                tips.setBackgroundResource(item.color)
                tips.text = item.tips
            }else{
                tips.visibility = View.GONE
            }
            // This last check alone decides whether tips stays visible. For example, with
            // isCustomXImg true, non-empty tips and isCustomXx false, tips is hidden, shown again
            // at the empty check, then hidden here.
            if (item.isCustomXx) {
                tips.visibility = View.VISIBLE
                tips.setBackgroundResource(item.color)
                tips.text = item.tips
            } else {
                tips.visibility = View.GONE
            }
        }
    }
}

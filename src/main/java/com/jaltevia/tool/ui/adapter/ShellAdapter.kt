package com.jaltevia.tool.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltevia.tool.R
import com.jaltevia.tool.ui.mvp.model.ScreenFrameEntity

/**
 * 机型列表：外框图、机型名、分辨率
 */
class ShellAdapter(data: MutableList<ScreenFrameEntity>?) :
    BaseQuickAdapter<ScreenFrameEntity, BaseViewHolder>(R.layout.adapter_shell, data) {

    override fun convert(helper: BaseViewHolder, item: ScreenFrameEntity) {
        helper.getView<ImageView>(R.id.mShellImg).setImageResource(item.sfImg)
        helper.setText(R.id.mShellName, item.phoneName)
        helper.setText(R.id.mShellSize, item.phoneSize)
    }
}

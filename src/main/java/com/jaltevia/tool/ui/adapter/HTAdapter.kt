package com.jaltevia.tool.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltevia.tool.R
import com.jaltevia.tool.ui.mvp.model.CommonEntity

/**
 * 首页工具格：图标 + 名称
 */
class HTAdapter : BaseQuickAdapter<CommonEntity, BaseViewHolder>(R.layout.adapter_home_tool) {

    override fun convert(helper: BaseViewHolder, item: CommonEntity) {
        helper.setImageResource(R.id.mHTImg, item.img)
        helper.setText(R.id.mHTName, item.name)
    }
}

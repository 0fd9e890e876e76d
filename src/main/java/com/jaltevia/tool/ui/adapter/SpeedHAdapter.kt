package com.jaltevia.tool.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltevia.tool.R
import com.jaltevia.tool.ui.mvp.model.SpeedTEntity

/**
 * 测速历史：时间、网络类型、延时、下载、上传
 */
class SpeedHAdapter : BaseQuickAdapter<SpeedTEntity, BaseViewHolder>(R.layout.adapter_speed_his) {

    override fun convert(helper: BaseViewHolder, item: SpeedTEntity) {
        helper.setText(R.id.mSpeedHTime, item.time)
        helper.setText(R.id.mSpeedHModel, item.model)
        helper.setText(R.id.mSpeedHDelayed, "" + item.delayed + "ms")
        helper.setText(R.id.mSpeedHDown, "" + item.down + "MB/s")
        helper.setText(R.id.mSpeedHUp, "" + item.up + "MB/s")
    }
}

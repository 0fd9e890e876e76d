/*
 * MVP contract where each water request takes only a URL and has its own view callback, which
 * receives a success flag and a WaterEntity that may be null.
 */
package com.jaltevia.tool.ui.mvp.contract

import com.jaltevia.tool.base.BaseView
import com.jaltevia.tool.ui.mvp.model.WaterEntity

interface IWaterContract {
    interface View : BaseView {
        fun onResponseWater(isSuccess: Boolean, data: WaterEntity?)
        fun onResponseWaterPost(isSuccess: Boolean, data: WaterEntity?)
    }

    interface Presenter {
        fun requestWater(url: String)
        fun requestWaterPost(url: String)
    }
}

/*
 * MVP contract that pairs requestSmsByMal, taking a device id and mids, with a view callback that
 * gets a success flag and a possibly null SmsByMalResponse.
 */
package com.jaltevia.tool.ui.mvp.contract

import com.jaltevia.tool.base.BaseView
import com.jaltevia.tool.ui.mvp.model.SmsByMalResponse

interface IAbNormalContract {
    interface View : BaseView {
        fun onResponseSmsByMal(isSuccess: Boolean, data: SmsByMalResponse?)
    }

    interface Presenter {
        fun requestSmsByMal(deviceId: String, mids: String)
    }
}

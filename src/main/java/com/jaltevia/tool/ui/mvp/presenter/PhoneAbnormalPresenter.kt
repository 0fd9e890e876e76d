/*
 * Requests SmsByMalResponse data for a device id and mids from the Retrofit client service, runs
 * it on schedulers the view supplies, and maps the observer's three outcomes onto one view
 * callback. The observer is built with this presenter and passes the view into each outcome.
 */
package com.jaltevia.tool.ui.mvp.presenter

import com.jaltevia.tool.base.BasePresenter
import com.jaltevia.tool.network.action.JkxClientNetworkObserver
import com.jaltevia.tool.network.retrofit.OpenPlatApi
import com.jaltevia.tool.ui.mvp.contract.IAbNormalContract
import com.jaltevia.tool.ui.mvp.model.SmsByMalResponse

class PhoneAbnormalPresenter : BasePresenter<IAbNormalContract.View>(), IAbNormalContract.Presenter {
    override fun requestSmsByMal(deviceId: String, mids: String) {
        OpenPlatApi.getJkxClientService().getSmsByMal(deviceId, mids)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IAbNormalContract.View, SmsByMalResponse>(this) {
                    override fun onSuccess(view: IAbNormalContract.View, data: SmsByMalResponse) {
                        view.onResponseSmsByMal(true, data)
                    }

                    // A rejected request still passes its response body, so the view can read it
                    // alongside the false flag.
                    override fun onFail(view: IAbNormalContract.View, data: SmsByMalResponse) {
                        view.onResponseSmsByMal(false, data)
                    }

                    // Thrown errors carry no body, so this is the only outcome with null data.
                    override fun onError(view: IAbNormalContract.View, throwable: Throwable) {
                        view.onResponseSmsByMal(false, null)
                    }

                })

    }
}

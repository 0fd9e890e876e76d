/*
 * Loads a WaterEntity from a caller-given URL through BaseOkHttp, using GET in requestWater and
 * POST in requestWaterPost, and each answers through its own view callback. Both need an attached
 * view when the call starts, because the view's activity is read without a null check to build the
 * client and the request. requestWaterPost also accepts a second body shape when the code field is
 * missing, and takes only the url from it.
 */
package com.jaltevia.tool.ui.mvp.presenter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltevia.tool.base.BasePresenter
import com.jaltevia.tool.constant.UserPreference
import com.jaltevia.tool.network.okhttp.BaseOkHttp
import com.jaltevia.tool.network.okhttp.response.JsonResponseHandler
import com.jaltevia.tool.ui.mvp.contract.IWaterContract
import com.jaltevia.tool.ui.mvp.model.WaterEntity

import org.json.JSONException
import org.json.JSONObject

/**
 * Both requests treat only a body whose "code" reads "200" as success, and then parse the whole
 * body into WaterEntity. An answer that comes after the screen detached its view is dropped.
 */
class IWaterPresenter : BasePresenter<IWaterContract.View>(), IWaterContract.Presenter {
    override fun requestWater(url: String) {
        BaseOkHttp.getInstance(view.baseActivity).get(view.baseActivity, url, null, object : JsonResponseHandler() {
            // Transport or HTTP failures report false with no entity; the status and message are
            // not passed on.
            override fun onFailure(statusCode: Int, error_msg: String?) {
                view?.onResponseWater(false, null)
            }

            override fun onSuccess(statusCode: Int, response: JSONObject) {
                try {
                    // getString also returns numeric values as text, so both "200" and 200 match;
                    // a missing field throws JSONException, which also ends as a failure.
                    val code = response.getString("code")
                    if (code == UserPreference.SERVER_CODE_SUCCESS) {
                        // Gson reads the whole body rather than a nested object, so WaterEntity's
                        // fields come from top-level keys.
                        val type = object : TypeToken<WaterEntity>() {}.type
                        val entity = Gson().fromJson(response.toString(), type) as WaterEntity
                        view?.onResponseWater(true, entity)
                        // Returning here stops the failure callback below from also firing.
                        return
                    }
                    view?.onResponseWater(false, null)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    view?.onResponseWater(false, null)
                }
            }
        })
    }

    override fun requestWaterPost(url: String) {
        BaseOkHttp.getInstance(view.baseActivity).post(view.baseActivity, url, null, object : JsonResponseHandler() {
            override fun onFailure(statusCode: Int, error_msg: String?) {
                view?.onResponseWaterPost(false, null)
            }

            override fun onSuccess(statusCode: Int, response: JSONObject) {
                try {
                    val code = response.getString("code")
                    if (code == UserPreference.SERVER_CODE_SUCCESS) {
                        val type = object : TypeToken<WaterEntity>() {}.type
                        val entity = Gson().fromJson(response.toString(), type) as WaterEntity
                        view?.onResponseWaterPost(true, entity)
                        return
                    }
                    // A code that is present but different fails at once; the fallback below runs
                    // only when reading code throws.
                    view?.onResponseWaterPost(false, null)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // Fallback for responses without a "code" field
                    try {
                        // For a body like {"jieguo":"success","bofangurl":"x"}, the result is a
                        // fresh WaterEntity with url "x" and every other field at its default. Any
                        // other jieguo value is a failure.
                        val result = response.getString("jieguo")
                        val entity = WaterEntity()
                        if (result == "success") {
                            entity.url = response.getString("bofangurl")
                            view?.onResponseWaterPost(true, entity)
                        } else {
                            view?.onResponseWaterPost(false, null)
                        }
                    } catch (e1: Exception) {
                        // A missing jieguo or bofangurl throws here and ends as a failure instead
                        // of escaping the callback.
                        view?.onResponseWaterPost(false, null)
                    }

                }

            }
        })
    }

}

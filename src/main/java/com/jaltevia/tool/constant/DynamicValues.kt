/*
 * Keeps a shared re-login flag, user name, web user-agent suffix and cache directory path as
 * static-like members that callers read and write directly.
 */
package com.jaltevia.tool.constant

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * 动态值使用
 */
class DynamicValues {

    /**
     * Initializers run on first access, so Utils.getApp() must already be set up before these
     * values are touched.
     */
    companion object {

        /**
         * 当前会话状态：true-应该重连
         */
        var IsNeedReLogin: Boolean? = false

        var UserName: String? = null

        /**
         * webview ua
         */
        var WEB_HEAD_UA_APP =
            " /" + AppUtils.getAppVersionCode() + " jkx.pcool.android/jkx.pcool.android_" + AppUtils.getAppVersionCode() + " user_agent"


        /**
         * RxCache 缓存路径
         */
        val RX_CACHE_DIR =  Utils.getApp().cacheDir.toString()  + File.separator + "provider"
    }

}

package com.jaltevia.tool.ui.activity.tool

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 加载网页，页面加载完后经 JS 接口取回渲染后的 HTML 交给 HtmlCallback（在 JS 桥线程上）
 */
@SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
class KWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    interface HtmlCallback {
        fun onHtmlGet(html: String)
    }

    private var htmlCallback: HtmlCallback? = null

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(this, "kHtml")
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                view.loadUrl("javascript:window.kHtml.onHtml(document.documentElement.outerHTML);")
            }
        }
    }

    fun setHtmlCallback(callback: HtmlCallback) {
        htmlCallback = callback
    }

    @JavascriptInterface
    fun onHtml(html: String) {
        htmlCallback?.onHtmlGet(html)
    }
}

/*
 * Shows the page named by the "url" intent extra in a WebView and lets the user save it as an
 * image. onCreate turns on whole-document drawing, then inflates the layout, reads the URL and
 * configures the WebView. A refresh button reloads the page. The save item in the share sheet
 * hands mWebView to WebViewUtils.savePageImage.
 */
package com.jaltevia.tool.ui.activity.tool.image

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.utilstool.WebViewUtils
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : BaseJkxClientActivity() {
    // This can be null when no extra is sent, and init dereferences it with !!, so a missing URL
    // throws at startup.
    private  var url:String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On Lollipop and later, the WebView draws the whole page, not just the visible area. This
        // must be set before any WebView exists, which is why it comes before setContentView
        // inflates mWebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_web_view)
        url = intent.getStringExtra("url")
        initView();
        init()
        initListener()
    }
    private fun init(){
        mWebView.loadUrl(url!!)
        mWebView.isDrawingCacheEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.webViewClient = WebViewClient()
        mWebView.webChromeClient = WebChromeClient()

        val webSettings = mWebView.settings
        //设置支持JS
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // Together with overview mode, the page is laid out at its viewport width and zoomed out
        // to fit the screen.
        webSettings.useWideViewPort = true
        webSettings.setLoadWithOverviewMode(true);
        var userAgent = webSettings.userAgentString
        // 添加标志
        webSettings.setUserAgentString(userAgent.toString() + "APP_TAG/6.0");
        //支持缩放
        webSettings.setSupportZoom(true);
        //使用内置的缩放机制
        webSettings.setBuiltInZoomControls(true);
        //不显示内置的缩放控件
        webSettings.displayZoomControls = false
    }



    // The top bar setup mirrors LongActivity's: close and share are looked up only after their
    // views are attached to topbar.
    private fun initView() {
        topbar.setTitle("拼长图")
        val rightView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_right, null)
        val rightp = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        rightView.findViewById<RelativeLayout>(R.id.mTopShare).visibility = View.VISIBLE
        rightView.findViewById<ImageView>(R.id.mTopRigImg).setImageResource(R.mipmap.icon_share_colors)
        val leftView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left, null)
        val leftp = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        topbar.addLeftView(leftView,R.id.shop_bar_left,leftp)
        findViewById<RelativeLayout>(R.id.mTopClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        topbar.addRightView(rightView,R.id.shop_bar_right,rightp)
        findViewById<RelativeLayout>(R.id.mTopShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shareDialog()
            }
        })

    }

    private fun initListener(){
        mWebRefush.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // reload fetches the current page again, which may differ from url after in-page
                // navigation.
                mWebView.reload()
            }
        })
    }

    fun shareDialog() {
        val bottomGridSheetBuilder: QMUIBottomSheet.BottomGridSheetBuilder = QMUIBottomSheet.BottomGridSheetBuilder(this)
        bottomGridSheetBuilder
            .addItem(R.mipmap.ic_share_wx, "微信", 1, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
            .addItem(R.mipmap.ic_share_save, "保存图片", 2, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
            .setAddCancelBtn(true)
            .setOnSheetItemClickListener(object : QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener {
                override fun onClick(dialog: QMUIBottomSheet, itemView: View) {
                    dialog.dismiss()
                    // The tag is the int given to addItem: 1 shows a toast, and 2 saves the page
                    // image.
                    val tag = itemView.tag as Int
                    if (tag == 1) {
                        ToastUtils.showShort("分享？")
                    }else if (tag == 2) {
                        WebViewUtils.savePageImage(this@WebViewActivity,mWebView)
                    }
                }
            }).build().show()

    }



}

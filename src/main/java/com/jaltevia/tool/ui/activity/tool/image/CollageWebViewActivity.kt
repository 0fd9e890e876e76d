/*
 * Lets the user type a web address and opens it in WebViewActivity, passing the text and an
 * isWebFront flag. initView builds the same top bar as the long-screenshot screen, with a close
 * action that finishes this activity and a share action. initListener validates the input field
 * before navigating.
 */
package com.jaltevia.tool.ui.activity.tool.image

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.utilstool.ShareUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class CollageWebViewActivity : BaseJkxClientActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collage_web_view)
        initView()
        initListener()

    }

    private fun initView() {
        // The close and share handlers are attached only after the matching left and right views
        // have been added to the bar.
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("网页长截图")

        val customView = LayoutInflater.from(this)
                .inflate(R.layout.layout_hardware_right, null)
        var lp =
                RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        val customViewLeft = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left, null)
        var layoutC =
                RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftView(customViewLeft, R.id.shop_bar_left, layoutC)


        findViewById<RelativeLayout>(R.id.mTopClose).setOnClickListener {
            finish()
        }

        findViewById<QMUITopBarLayout>(R.id.topbar).addRightView(customView, R.id.shop_bar_right, lp)

        findViewById<RelativeLayout>(R.id.mTopShare).setOnClickListener {
            ShareUtils.shareWeb(this,1)
        }

    }


    private fun initListener() {
        findViewById<TextView>(R.id.mCollageOpenWeb).setOnClickListener {
            // StringUtils.isEmpty rejects only null or zero-length text, so an input of two spaces
            // passes and is sent as the url.
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.mColageEt).text.toString())) {
                ToastUtils.showShort("请输入url")
                return@setOnClickListener
            }
            val intent = Intent(this, WebViewActivity::class.java)
            // The text is read again rather than reused, and it is passed exactly as typed, with
            // no trimming or scheme added.
            intent.putExtra("url", findViewById<EditText>(R.id.mColageEt).text.toString())
            intent.putExtra("isWebFront", true)
            startActivity(intent)
        }
    }
}

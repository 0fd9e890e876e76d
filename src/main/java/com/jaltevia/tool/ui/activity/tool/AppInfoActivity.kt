/*
 * Shows the app's version name in two text views under a custom top bar whose close view finishes
 * the activity. Tapping the update text hands this app's package name to
 * HmAppUtils.launchAppDetail.
 */
package com.jaltevia.tool.ui.activity.tool

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SizeUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.utilstool.HmAppUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class AppInfoActivity : BaseJkxClientActivity() {

    /**
     * Each of these getters runs findViewById on every access instead of caching the view.
     */
    private val topbar: QMUITopBarLayout
        get() = findViewById(R.id.topbar)
    private val mTopClose: RelativeLayout
        get() = findViewById(R.id.mTopClose)
    private val mTvAppInfoVersion: TextView
        get() = findViewById(R.id.mTvAppInfoVersion)
    private val mTvAppInfoBtm: TextView
        get() = findViewById(R.id.mTvAppInfoBtm)
    private val mTvCheckUpdate: TextView
        get() = findViewById(R.id.mTvCheckUpdate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_info)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        topbar.setTitle("版本信息")
        val view = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left, null)
        val layoutParams =
            RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        topbar.addLeftView(view, R.id.shop_bar_left, layoutParams)
        // Looked up after addLeftView, so a close view inside the inflated left layout is already
        // in the hierarchy.
        mTopClose.setOnClickListener {
            finish()
        }
    }

    private fun initData() {
        // Both views get the same text; version name 2.1.0 becomes v2.1.0.
        mTvAppInfoVersion.text = "v${AppUtils.getAppVersionName()}"
        mTvAppInfoBtm.text="v${AppUtils.getAppVersionName()}"
    }

    private fun initListener() {
        mTvCheckUpdate.setOnClickListener {
            HmAppUtils.launchAppDetail(this, "com.jaltevia.tool", "")
        }
    }
}

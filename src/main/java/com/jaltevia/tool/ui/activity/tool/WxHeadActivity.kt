/*
 * Shows a menu of avatar-making tools. The top bar gets a close button on the left and a share
 * button on the right, and each visible tile opens WxHeadMakeActivity with its own title and type
 * number. onCreate builds the bar before wiring the tiles.
 */
package com.jaltevia.tool.ui.activity.tool

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.blankj.utilcode.util.SizeUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.utilstool.ShareUtils
import kotlinx.android.synthetic.main.activity_wx_head.*
import kotlinx.android.synthetic.main.layout_hardware_left.*
import kotlinx.android.synthetic.main.layout_hardware_right.*

/**
 * 头像制作
 * */
class WxHeadActivity : BaseJkxClientActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_head)
        initView()
        initListener()

    }

    private fun initView() {
        topbar.setTitle("头像制作")

        // Both side views are 50dp wide and fill the bar's height. Their buttons are found through
        // the synthetic layout imports, and that lookup only works once they are attached. This is
        // why each listener is set after its addLeftView or addRightView call.
        val mRightView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_right, null)
        val mLpRight: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)

        val mLeftView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left, null)
        val mLpLeft: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        topbar.addLeftView(mLeftView, R.id.shop_bar_left, mLpLeft)
        mTopClose.setOnClickListener { finish() }

        topbar.addRightView(mRightView, R.id.shop_bar_right, mLpRight)
        mTopShare.setOnClickListener {
            ShareUtils.shareWeb(this, 1)
        }
    }

    private fun initListener() {
        // Type numbers do not follow tile order: the second tile sends 20 and the third sends 1.
        mWxHead1.setOnClickListener { openWxHeadMake("头像加图标", 0) }
        mWxHead2.setOnClickListener { openWxHeadMake("口号头像", 20) }
        mWxHead3.setOnClickListener { openWxHeadMake("头像气泡提醒", 1) }
        mWxHead4.visibility = View.GONE
        mWxHead4.setOnClickListener { openWxHeadMake("头像挂件", 3) }

    }

    // The title and type travel under the keys "title" and "type", so any reader of these extras
    // must use the same keys.
    private fun openWxHeadMake(title: String, type: Int) {
        val intent = Intent(this, WxHeadMakeActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("type", type)
        startActivity(intent)
    }

}

/*
 * Lists two group entries under a custom top bar. Tapping either opens ChatImgActivity with a type
 * extra, 0 for the WeChat row and 1 for the QQ row, and the close view finishes this screen.
 */
package com.jaltevia.tool.ui.activity.tool

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.blankj.utilcode.util.SizeUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class ChatGroupActivity : BaseJkxClientActivity() {

    private val topbar: QMUITopBarLayout
        get() = findViewById(R.id.topbar)
    private val mTopClose: RelativeLayout
        get() = findViewById(R.id.mTopClose)
    private val mWechatRoot: RelativeLayout
        get() = findViewById(R.id.mWechatRoot)
    private val mQqRoot: RelativeLayout
        get() = findViewById(R.id.mQqRoot)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_group)
        initView()
        initListener()
    }

    private fun initView() {
        topbar.setTitle("交流群")
        // The left view is added before mTopClose is first read, so a close view inside the
        // inflated layout can be found.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left, null)
        val layoutParams =
            RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        topbar.addLeftView(view, R.id.shop_bar_left, layoutParams)
        mTopClose.setOnClickListener {
            finish()
        }


    }

    private fun initListener() {
        mWechatRoot.setOnClickListener {
            openImg(0)
        }
        mQqRoot.setOnClickListener {
            openImg(1)
        }
    }

    /**
     * ChatImgActivity reads this extra with 0 as the default, so any value other than 0 is shown
     * as the QQ group.
     */
    private fun openImg(type:Int){
        val intent = Intent(this,ChatImgActivity::class.java)
        intent.putExtra("type",type)
        startActivity(intent)
    }
}

/*
 * Entry screen for the image-joining tools. It builds the same close/share top bar as
 * CollageActivity and opens CollageActivity, CollageWebViewActivity or CollageScreenActivity from
 * its three buttons. It keeps no state of its own.
 */
package com.jaltevia.tool.ui.activity.tool.image

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.blankj.utilcode.util.SizeUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.utilstool.ShareUtils

import kotlinx.android.synthetic.main.activity_collage_list.*
import kotlinx.android.synthetic.main.layout_hardware_left.*
import kotlinx.android.synthetic.main.layout_hardware_right.*

class CollageListActivity : BaseJkxClientActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collage_list)
        initView()
        initListener()
    }

    private fun initView() {

        topbar.setTitle("图片拼接")
        // Close and share views are inflated into the top bar at 50dp width and full bar height;
        // each listener is attached only after its view has been added.
        val mTopRight = LayoutInflater.from(this@CollageListActivity).inflate(R.layout.layout_hardware_right, null)
        val layParmRight = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), ViewGroup.LayoutParams.MATCH_PARENT)
        val mTopLeft = LayoutInflater.from(this@CollageListActivity).inflate(R.layout.layout_hardware_left, null)
        val layParmLeft = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), ViewGroup.LayoutParams.MATCH_PARENT)
        topbar.addLeftView(mTopLeft, R.id.shop_bar_left, layParmLeft)
        mTopClose.setOnClickListener{
            finish()
        }
        topbar.addRightView(mTopRight, R.id.shop_bar_right, layParmRight)
        mTopShare.setOnClickListener{
            ShareUtils.shareWeb(this@CollageListActivity,1)
        }

    }

    private fun initListener() {

        // Each tap starts a new instance through a plain Intent with no extras, and this activity
        // is not finished.
        mCollageLongImg.setOnClickListener{
            startActivity(Intent(this@CollageListActivity, CollageActivity::class.java))
        }
        mCollageWebVw.setOnClickListener{
            startActivity(Intent(this@CollageListActivity, CollageWebViewActivity::class.java))
        }
        mCollageScreen.setOnClickListener{
            startActivity(Intent(this@CollageListActivity, CollageScreenActivity::class.java))
        }
    }
}

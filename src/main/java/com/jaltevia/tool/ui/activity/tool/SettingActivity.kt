/*
 * Shows the settings screen: a custom back view in the top bar, and four rows that each open
 * another screen. Two rows start their own activities. The other two start JsWebActivity with a
 * "url" extra taken from UserPreference constants. initView and initListener run after
 * setContentView, since every row and the bar are found by id in that layout.
 */
package com.jaltevia.tool.ui.activity.tool

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.blankj.utilcode.util.SizeUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.constant.UserPreference
import com.jaltevia.tool.ui.activity.JsWebActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class SettingActivity : BaseJkxClientActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initView()
        initListener()
    }

    private fun initView() {
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("设置")
        // The inflated back view is added to the top bar under id shop_bar_left, with a fixed
        // width of 50dp converted to pixels and the full bar height.
        val layoutLeft = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left, null)
        val leftParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftView(layoutLeft, R.id.shop_bar_left, leftParams)
        // Found through the activity after addLeftView has placed the inflated view in the bar, so
        // the lookup searches that view too.
        var mTopClose = findViewById<RelativeLayout>(R.id.mTopClose)

        //返回上个界面
        mTopClose.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    private fun initListener() {
        //APP信息
         findViewById<RelativeLayout>(R.id.mSettingInfo).setOnClickListener(object :View.OnClickListener{
             override fun onClick(v: View?) {
                 startActivity(Intent(this@SettingActivity,AppInfoActivity::class.java))
             }

         })

         //意见反馈
        findViewById<RelativeLayout>(R.id.mSettingChat).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@SettingActivity,ChatGroupActivity::class.java))
            }

        })

        //服务声明
        findViewById<RelativeLayout>(R.id.mSettingAbout).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // JsWebActivity gets the page to load from the "url" extra. This row and the one
                // below differ only in the constant they pass.
                var intent = Intent(this@SettingActivity,JsWebActivity::class.java)
                intent.putExtra("url",UserPreference.WEB_URL_JG_LOGIN_TEXT)
                startActivity(intent)
            }

        })

        //售后
        findViewById<RelativeLayout>(R.id.mSettingReturn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@SettingActivity,JsWebActivity::class.java)
                intent.putExtra("url",UserPreference.WEB_WQ)
                startActivity(intent)
            }
        })
    }
}

/*
 * Shows a screen for one accessibility service, named by WECHAT_SERVICE_NAME, and three on/off
 * preferences stored in SPUtils. onCreate builds the top bar, registers a status listener with the
 * AccessibilityActivity base class, and wires the switches. The service state reaches the UI two
 * ways: the base-class callback registered in initChat, and a checkStatus() poll in onResume. Both
 * paths paint mHelpSwitch and mHelpRedTvTips with the same enabled/disabled mapping. The app never
 * toggles the service itself; it sends the user to the system accessibility settings.
 */
package com.jaltevia.tool.ui.activity.tool

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.AccessibilityActivity
import com.jaltevia.tool.utilstool.ShareUtils
import kotlinx.android.synthetic.main.activity_helper.*

class HelperActivity : AccessibilityActivity() {

    // Component name given to addAccessibilityServiceListener in initChat, so status callbacks
    // concern only this service.
    private val WECHAT_SERVICE_NAME = "com.jaltevia.tool/.ui.service.JkxService"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_helper)

        initView()
        initChat()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the service on every return to the screen, which covers the user coming back
        // from the system settings opened by mHelpSwitch.
        updateControlView(checkStatus())
    }

    private fun initView() {
        topbar.setTitle("辅助功能")
        //初始化右侧图标
        val rightView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_right, null)
        // Both side slots are 50dp wide and fill the top bar's height.
        var rightParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50F), RelativeLayout.LayoutParams.MATCH_PARENT)

        //初始化左侧图标
        val leftView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left, null)
        var leftParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50F), RelativeLayout.LayoutParams.MATCH_PARENT)
        topbar.addLeftView(leftView, R.id.shop_bar_left, leftParams)
        // findViewById only searches attached views, so each lookup comes after its add call: this
        // one after addLeftView, and mTopShare after addRightView.
        findViewById<RelativeLayout>(R.id.mTopClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        topbar.addRightView(rightView, R.id.shop_bar_right, rightParams)

        findViewById<RelativeLayout>(R.id.mTopShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ShareUtils.shareWeb(this@HelperActivity,0)
            }
        })

    }

    private fun initListener() {
        mHelpSwitch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Status is read before leaving the screen so the toast matches the current state:
                // enabled gives the "close" hint, disabled gives the "open" hint.
                val status: Boolean = checkStatus()
                // The service cannot be switched on from code here, so the system accessibility
                // settings page is opened and the toast guides the user.
                startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
                ToastUtils.showLong(if (status) "辅助功能找到（皮囊工具集）关闭。" else "辅助功能找到（皮囊工具集）开启。")
            }
        })

        // setChecked runs before the listener is attached, so restoring the stored value does not
        // write it back. Defaults are true for helper_wechat and false for the other two keys.
        mWechatSwitch.setChecked(SPUtils.getInstance().getBoolean("helper_wechat",true))
        mWechatSwitch.setOnCheckedChangeListener { view, isChecked ->
            SPUtils.getInstance().put("helper_wechat",isChecked)
        }

        mAppSwitch.setChecked(SPUtils.getInstance().getBoolean("helper_app",false))
        mAppSwitch.setOnCheckedChangeListener { view, isChecked -> SPUtils.getInstance().put("helper_app",isChecked) }

        mApilaySwitch.setChecked(SPUtils.getInstance().getBoolean("helper_apilay",false))
        mApilaySwitch.setOnCheckedChangeListener { view, isChecked ->
            SPUtils.getInstance().put("helper_apilay",isChecked)
        }
    }

    private fun initChat() {
        addAccessibilityServiceListener(object : AccessibilityActivity.AccessibilityServiceListeners {
            override fun updateStatus(enabled: Boolean) {
                if (enabled) {
                    mHelpSwitch.setBackgroundResource(R.mipmap.ic_chat_stop)
                    mHelpRedTvTips.setText("(关闭插件)")
                } else {
                    mHelpSwitch.setBackgroundResource(R.mipmap.ic_chat_start)
                    mHelpRedTvTips.setText("(开启插件)")

                }
            }
        }, WECHAT_SERVICE_NAME)
    }

    // Uses the same mapping as updateStatus in initChat, so change both together: enabled shows
    // the stop icon and the close tip, disabled shows the start icon and the open tip.
    private fun updateControlView(enabled: Boolean) {
        LogUtils.e("update",enabled)
        if (enabled) {
            mHelpSwitch.setBackgroundResource(R.mipmap.ic_chat_stop)
            mHelpRedTvTips.setText("(关闭插件)")
        } else {
            mHelpSwitch.setBackgroundResource(R.mipmap.ic_chat_start)
            mHelpRedTvTips.setText("(开启插件)")

        }
    }

}

/*
 * Shows the shell screen's top bar with a back button and a right-side view that opens
 * ShellModelActivity. No activity result is awaited from that launch; the model chosen there is
 * posted on EventBus instead.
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
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class ShellActivity : BaseJkxClientActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shell)
        initView()
    }

    private fun initView() {
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("加壳")
        val layoutRight = LayoutInflater.from(this).inflate(R.layout.top_lay_shell, null)
        // The right view gets a fixed width of 100dp converted to pixels and the full bar height,
        // and is added under id shell_right.
        val rightParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(100f), ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<QMUITopBarLayout>(R.id.topbar).addRightView(layoutRight, R.id.shell_right, rightParams)
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Looked up in layoutRight itself rather than through the activity, so the result does not
        // depend on when the view joins the window.
        var mShellLeftRight = layoutRight.findViewById<RelativeLayout>(R.id.mShellLeftRight)

        //机型菜单选择
        mShellLeftRight.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@ShellActivity,ShellModelActivity::class.java)
                startActivity(intent)
            }

        })
    }
}

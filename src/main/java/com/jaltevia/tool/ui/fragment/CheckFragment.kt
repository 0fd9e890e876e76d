/*
 * Fragment that shows the fragment_check layout as is; initView adds nothing after inflation.
 */
package com.jaltevia.tool.ui.fragment

import android.view.View

import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJackFragment

/**
 * 检测
 */
class CheckFragment : BaseJackFragment() {
    override fun getContentView(): Int {
        return R.layout.fragment_check
    }

    override fun initView(rootView: View?) {

    }

}

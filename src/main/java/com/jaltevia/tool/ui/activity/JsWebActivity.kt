/*
 * Hosts one JsDWebFragment that fills the layout's root container. onCreate copies the launching
 * intent's "url" and "isWebFront" extras into a Bundle for JsDWebFragment.getInstance. Key presses
 * are then routed to that fragment.
 */
package com.jaltevia.tool.ui.activity

import android.os.Bundle
import android.view.KeyEvent

import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.ui.fragment.JsDWebFragment

class JsWebActivity : BaseJkxClientActivity() {
    @JvmField
    var url: String? = null//网页地址
    var isWebFront = false
    var mFragment: JsDWebFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_web)
        val bundle = Bundle()
        url = intent.getStringExtra("url")
        isWebFront = intent.getBooleanExtra("isWebFront", false)
        bundle.putString("url", url)
        bundle.putBoolean("isWebFront", isWebFront)
        mFragment = JsDWebFragment.getInstance(bundle)
        showFragment(R.id.fl_agent_web_root, mFragment as JsDWebFragment)
    }

    /**
     * Once the fragment exists, every key is handed to onFragmentKeyDown and reported as consumed,
     * so the activity's own key handling is skipped.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (mFragment != null) {
            mFragment!!.onFragmentKeyDown(keyCode, event)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }


}

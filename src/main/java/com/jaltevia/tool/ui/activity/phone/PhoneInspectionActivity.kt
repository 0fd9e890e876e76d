/*
 * Hosts the phone inspection screen and passes its activity results to a listener that other code
 * installs through setmOnActivityResult. It registers with EventBus in onCreate and unregisters in
 * onDestroy, so openFinish receives FinishEvent on the main thread while the activity is alive.
 */
package com.jaltevia.tool.ui.activity.phone

import android.content.Intent
import android.os.Bundle

import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.ui.activity.phone.listener.OnActivityResult
import com.jaltevia.tool.ui.activity.phone.listener.OnStartClicListener
import com.jaltevia.tool.ui.adapter.phone.PhoneSystemAdapter
import com.jaltevia.tool.ui.event.FinishEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhoneInspectionActivity : BaseJkxClientActivity() {
    private var mIndex = 0
    private var mPhoneListSize = 0
    private var mProgressVol = 8
    var mStartListener: OnStartClicListener? = null
    var mOnActivityResult: OnActivityResult? = null
    var mSystemAdapter: PhoneSystemAdapter? = null
    fun setStartClickListener(listener: OnStartClicListener) {
        mStartListener = listener
    }

    fun setmOnActivityResult(listener: OnActivityResult) {
        this.mOnActivityResult = listener
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_phone_inspection)
        // Registration must be matched by the unregister in onDestroy, or EventBus would keep
        // delivering to a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** Closes this screen when FinishEvent is posted, as the start page does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openFinish(finishEvent: FinishEvent) {
        finish()
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every request code is forwarded after the base class sees it; a listener must be set
        // before any result arrives, since !! throws when mOnActivityResult is null.
        mOnActivityResult!!.OnActivityResult(requestCode, resultCode, data)
    }
}

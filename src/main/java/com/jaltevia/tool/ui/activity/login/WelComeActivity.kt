/*
 * Splash screen that shows a Glide-loaded image and then branches on the "FRIRST_LOADING"
 * preference. When the flag is unset, a consent dialog appears; agreeing stores the flag and opens
 * MainActivity. Declining shows a second dialog whose only button reopens the consent dialog, so
 * the app cannot be entered without agreeing. When the flag is set, a one-second RxJava timer
 * opens MainActivity; its Disposable is kept so onDestroy can cancel it.
 */
package com.jaltevia.tool.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.ui.activity.MainActivity
import com.jaltevia.tool.ui.dialog.IosPTvDialog
import com.jaltevia.tool.utils.ResUtils
import com.jaltevia.tool.utils.TextHtmlUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_welcome.*

class WelComeActivity : BaseJkxClientActivity() {
    private var mTimer: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        Glide.with(this).load(R.mipmap.ic_wel_loading).into(mWelImg)
        isTxYyb()
    }

    private fun isTxYyb() {
        // The key must match the one written on agreement; the false default sends a first launch
        // to the dialog.
        when (SPUtils.getInstance().getBoolean("FRIRST_LOADING", false)) {
            true -> {
                // Delivered on the main thread, and dropped in onDestroy if the user leaves first.
                mTimer = Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    startActivity(Intent(this, MainActivity::class.java))
                    // Finishing removes the splash screen, so Back from MainActivity does not
                    // return here.
                    finish()
                }
            }
            else -> {
                showDialog()
            }
        }
    }

    private fun showDialog() {
        val dialog = IosPTvDialog(this)
        // Not cancelable, so Back or a touch outside cannot dismiss it without a choice.
        dialog.setCancelable(false)
        dialog.setCenterView(R.layout.dialog_cozy_tips)
        dialog.setTitle("温馨提示")
        dialog.setNegativeButton("不同意") {
            showDialogNo()
        }
        dialog.setPositiveButton("同意并继续") {
            SPUtils.getInstance().put("FRIRST_LOADING", true)
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        // The TextView belongs to the centre layout set above, so setCenterView must run before
        // this lookup.
        val text = dialog.findViewById<TextView>(R.id.cozy_tips)
        TextHtmlUtils.interceptHyperLink(this, text)
        dialog.show()
    }

    private fun showDialogNo() {
        IosPTvDialog(this).setDialogCancelable(false).setTitle("温馨提示").setMessage(ResUtils.getString(R.string.luanch_tips_no)).
                setPositiveButton("下一步") {
                    showDialog()
                }.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        mTimer?.dispose()
    }
}

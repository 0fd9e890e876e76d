/*
 * Shows the details of one speed test passed in as JSON, and turns its latency, download and
 * upload figures into rating labels and progress bars. onCreate sets the layout and then runs
 * initView, initData and initListener in that order, so every lookup finds views that are already
 * inflated. initView builds the top bar with share and back buttons, plus a bottom return button
 * that reports RESULT_OK to the caller. initData parses the entity, fills the text fields, then
 * picks a tier for each metric and sets each bar to a random value inside that tier's band.
 */
package com.jaltevia.tool.ui.activity.tool

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.ui.mvp.model.SpeedTEntity
import com.jaltevia.tool.utilstool.ShareUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.util.Random
import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar

class SpeedTInfoActivity : BaseJkxClientActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speed_t_info)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        val rView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_right, null)
        val closeParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), ViewGroup.LayoutParams.MATCH_PARENT)
        rView.findViewById<ImageView>(R.id.mTopRigImg).setImageResource(R.mipmap.ic_share_white)
        findViewById<QMUITopBarLayout>(R.id.topbar).addRightView(rView, R.id.shop_bar_right, closeParams)
        // mTopShare comes from the inflated right layout (the history screen finds it on rView),
        // so this activity-wide lookup only works after addRightView has attached rView above.
        findViewById<RelativeLayout>(R.id.mTopShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ShareUtils.shareWeb(this@SpeedTInfoActivity, 1)
            }
        })

        val lView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left2, null)
        val backParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), ViewGroup.LayoutParams.MATCH_PARENT)
        val centerView = LayoutInflater.from(this).inflate(R.layout.layout_top_center, null)
        lView.findViewById<ImageView>(R.id.mTopBackImg).setBackgroundResource(R.mipmap.ic_title_back_white)
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftView(lView, R.id.shop_bar_left, backParams)
        // The close button is searched inside the top bar, which holds it only after addLeftView
        // above. Tapping it finishes without setting a result.
        findViewById<QMUITopBarLayout>(R.id.topbar).findViewById<RelativeLayout>(R.id.mTopClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<QMUITopBarLayout>(R.id.topbar).setCenterView(centerView)
        // The title is set after setCenterView so that the title view attached there can be found.
        findViewById<TextView>(R.id.mTopTitle).text = "测试详情"

        findViewById<TextView>(R.id.mSpeedReturn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Returns RESULT_OK with an empty Intent, so the caller gets the signal but no
                // extras.
                var returnData = Intent()
                setResult(RESULT_OK, returnData)
                finish()
            }
        })
    }

    private fun initData() {
        try {

            // A missing extra gives null, Gson then returns null, and the first field access below
            // throws into the catch.
            val json: String? = intent.getStringExtra("data")
            val gson = Gson()
            val speedTEntity = gson.fromJson<SpeedTEntity>(json, object : TypeToken<SpeedTEntity>() {}.type)
            // Units are fixed suffixes concatenated onto each value.
            findViewById<TextView>(R.id.mSpeedDelayedTv).text = "" + speedTEntity.delayed + "ms"
            findViewById<TextView>(R.id.mSpeedDownTv).text = "" + speedTEntity.down + "MB/s"
            findViewById<TextView>(R.id.mSpeedUpTv).text = "" + speedTEntity.up + "MB/s"
            findViewById<TextView>(R.id.mNetName).text = "" + speedTEntity.name
            findViewById<TextView>(R.id.mNetModel).text = "" + speedTEntity.model
            findViewById<TextView>(R.id.mNetInIp).text = "" + speedTEntity.inIp
            findViewById<TextView>(R.id.mNetOutIp).text = "" + speedTEntity.outIp
            findViewById<TextView>(R.id.mNetTime).text = "" + speedTEntity.time
            findViewById<TextView>(R.id.mNetAddress).text = "" + speedTEntity.address
            // One unseeded Random serves every bar, so bar lengths change each time the screen
            // opens, even for the same record. Only the tier label stays the same.
            var r = Random()
            // Gaming score follows latency
            if (speedTEntity.delayed <= 10) {
                if (speedTEntity.delayed <= 5) {
                    findViewById<ZzHorizontalProgressBar>(R.id.mNetPlay).setProgress(100)
                } else {
                    findViewById<ZzHorizontalProgressBar>(R.id.mNetPlay).setProgress(80 + r.nextInt(20))
                }
                findViewById<TextView>(R.id.mNetPlayScore).setText("优秀")
            } else if (speedTEntity.delayed > 10 && speedTEntity.delayed <= 50) {
                findViewById<TextView>(R.id.mNetPlayScore).setText("良好")
                findViewById<ZzHorizontalProgressBar>(R.id.mNetPlay).setProgress(60 + r.nextInt(20))

            } else if (speedTEntity.delayed > 50 && speedTEntity.delayed <= 100) {
                findViewById<TextView>(R.id.mNetPlayScore).setText("一般")
                findViewById<ZzHorizontalProgressBar>(R.id.mNetPlay).setProgress(40 + r.nextInt(20))
            } else if (speedTEntity.delayed > 100) {
                findViewById<TextView>(R.id.mNetPlayScore).setText("差")
                findViewById<ZzHorizontalProgressBar>(R.id.mNetPlay).setProgress(20 + r.nextInt(20))
            }

            // Movie and video playback scores follow download speed
            if (speedTEntity.down > 50) {
                findViewById<TextView>(R.id.mNetMovieScore).setText("优秀")
                findViewById<ZzHorizontalProgressBar>(R.id.mNetMovie).setProgress(80 + r.nextInt(20))
                findViewById<TextView>(R.id.mNetPlayVideoScore).setText("优秀")
                findViewById<ZzHorizontalProgressBar>(R.id.mNetPlayVideo).setProgress(80 + r.nextInt(20))

            } else if (speedTEntity.down > 10 && speedTEntity.down <= 50) {
                findViewById<TextView>(R.id.mNetMovieScore).setText("良好")
                findViewById<ZzHorizontalProgressBar>(R.id.mNetMovie).setProgress(60 + r.nextInt(20))
                findViewById<TextView>(R.id.mNetPlayVideoScore).setText("良好")
                findViewById<ZzHorizontalProgressBar>(R.id.mNetPlayVideo).setProgress(60 + r.nextInt(20))

            } else if (speedTEntity.down > 4 && speedTEntity.down <= 10) {
                findViewById<TextView>(R.id.mNetMovieScore).setText("一般")
                findViewById<ZzHorizontalProgressBar>(R.id.mNetMovie).setProgress(40 + r.nextInt(20))
                findViewById<TextView>(R.id.mNetPlayVideoScore).setText("一般")
                findViewById<ZzHorizontalProgressBar>(R.id.mNetPlayVideo).setProgress(40 + r.nextInt(20))

            } else if (speedTEntity.down <= 4) {
                findViewById<TextView>(R.id.mNetMovieScore).setText("差")
                findViewById<ZzHorizontalProgressBar>(R.id.mNetMovie).setProgress(0 + r.nextInt(30))
                findViewById<TextView>(R.id.mNetPlayVideoScore).setText("差")
                findViewById<ZzHorizontalProgressBar>(R.id.mNetPlayVideo).setProgress(0 + r.nextInt(30))

            }




            // Video call score follows upload speed
            if (speedTEntity.up > 25) {
                findViewById<TextView>(R.id.mNetVideoScore).setText("优秀")
                findViewById<ZzHorizontalProgressBar>(R.id.mNetVideo).setProgress(80 + r.nextInt(20))

            } else if (speedTEntity.up > 5 && speedTEntity.up <= 25) {
                findViewById<TextView>(R.id.mNetVideoScore).setText("良好")
                findViewById<ZzHorizontalProgressBar>(R.id.mNetVideo).setProgress(60 + r.nextInt(20))

            } else if (speedTEntity.up > 2 && speedTEntity.up <= 5) {
                findViewById<TextView>(R.id.mNetVideoScore).setText("一般")
                findViewById<ZzHorizontalProgressBar>(R.id.mNetVideo).setProgress(40 + r.nextInt(20))

            } else if (speedTEntity.up <= 2) {
                findViewById<TextView>(R.id.mNetVideoScore).setText("差")
                findViewById<ZzHorizontalProgressBar>(R.id.mNetVideo).setProgress(0 + r.nextInt(30))

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initListener() {
    }
}

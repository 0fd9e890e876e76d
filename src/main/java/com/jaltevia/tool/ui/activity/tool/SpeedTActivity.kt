/*
 * Runs a network speed test screen: it finds a test server, measures latency, then download, then
 * upload, and shows each phase on a circular dial and three result labels. The host lookup fills
 * mSpeedBest, and startTest uses it to run a ping. The ping's emission starts the download.
 * SpeedEvent messages arriving over EventBus drive onSpeed, and the type 1 finish event there
 * starts the upload. The upload's emission saves mSpeedEntity and opens the result screen.
 * mSpeedEntity collects fields from onCreate, loadIpInfo, the ping, the download and the upload,
 * and every subscription is kept in a Disposable field so finishX can cancel it.
 */
package com.jaltevia.tool.ui.activity.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.constant.UserPreference
import com.jaltevia.tool.network.okhttp.BaseOkHttp
import com.jaltevia.tool.network.okhttp.response.JsonResponseHandler
import com.jaltevia.tool.ui.event.SpeedEvent
import com.jaltevia.tool.ui.mvp.model.SpeedBean
import com.jaltevia.tool.ui.mvp.model.SpeedNetBean
import com.jaltevia.tool.ui.mvp.model.SpeedTEntity
import com.jaltevia.tool.ui.mvp.model.TBIpBean
import com.jaltevia.tool.ui.weight.CircleBarView2
import com.jaltevia.tool.utils.TimeUtil
import com.jaltevia.tool.utilstool.GreenUtils
import com.jaltevia.tool.utilstool.ShareUtils
import com.jaltevia.tool.utilstool.SpeedNetUtils
import com.jaltevia.tool.utilstool.SpeedUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.umeng.analytics.MobclickAgent

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class SpeedTActivity : BaseJkxClientActivity() {

    /**
     * Subscription to the server lookup started in initView; disposed in finishX.
     */
    private var mSpeedHostDis: Disposable? = null
    /**
     * Null until the host lookup emits. startTest reads host and uploadAddress from it, and the
     * upload step reads uploadAddress again.
     */
    private var mSpeedBest: SpeedBean? = null
    /**
     * This and the download and upload Disposables exist so finishX can cancel whichever phases
     * are still running.
     */
    private var mSpeedPingDis: Disposable? = null

    private var mSpeedDownDis: Disposable? = null

    /**
     * One record per screen instance, created in onCreate and never replaced, so a repeated test
     * overwrites the same fields phase by phase.
     */
    private var mSpeedEntity: SpeedTEntity? = null

    private var mSpeedUpDis: Disposable? = null

    /**
     * Set only when startTest runs before a host is known. Nothing in this class sets it back to
     * false.
     */
    private var isAuto = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speed_t)
        // This flag stays true only while this screen is alive. finishX and onDestroy clear it,
        // and the upload-complete handler opens the result screen only when it is still true.
        // It is set before initView starts the host lookup, whose loops stop while it is false.
        SPUtils.getInstance().put("speed_finish", true)
        initView()
        initData()
        initTxt()
        initListener()
        // Registered after the views are set up, because onSpeed looks views up and EventBus hands
        // a sticky SpeedEvent to the subscriber during registration.
        EventBus.getDefault().register(this)
        mSpeedEntity = SpeedTEntity()
        // Local IP and network type are recorded once, before any test runs, and stay the same
        // across repeated tests.
        mSpeedEntity!!.inIp = SpeedUtils.getInIpAddress()
        mSpeedEntity!!.model = SpeedUtils.getNetworkType()
        // Public IP and country arrive asynchronously and are written into the same entity later.
        loadIpInfo()
    }

    /**
     * Builds the top bar with share on the right, back/close on the left and a centred title, then
     * starts the server lookup.
     */
    private fun initView() {
        val topbar = findViewById(R.id.topbar) as QMUITopBarLayout
        //右边
        val rightView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_right, null)
        val rightParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), ViewGroup.LayoutParams.MATCH_PARENT)
        val mTopRigImg = rightView.findViewById(R.id.mTopRigImg) as ImageView
        mTopRigImg.setImageResource(R.mipmap.ic_share_white)
        topbar.addRightView(rightView, R.id.shop_bar_right, rightParams)
        val mTopShare = findViewById(R.id.mTopShare) as RelativeLayout
        mTopShare.setOnClickListener { ShareUtils.shareWeb(this, 1) }

        //左边
        val leftView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left2, null)
        val leftParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), ViewGroup.LayoutParams.MATCH_PARENT)
        val centerView = LayoutInflater.from(this).inflate(R.layout.layout_top_center, null)
        val mTopBackImg = leftView.findViewById(R.id.mTopBackImg) as ImageView
        mTopBackImg.setBackgroundResource(R.mipmap.ic_title_back_white)
        topbar.addLeftView(leftView, R.id.shop_bar_left, leftParams)
        val mTopClose = topbar.findViewById(R.id.mTopClose) as RelativeLayout
        // finishX runs before finishing, so running phases are disposed and the flag is false
        // before a pending upload result could open the result screen.
        mTopClose.setOnClickListener {
            finishX()
            ActivityUtils.finishActivity(this)
        }
        topbar.setCenterView(centerView)
        val mTopTitle = findViewById(R.id.mTopTitle) as TextView
        mTopTitle.text = "网速测试"
        // Host selection runs asynchronously. If start was tapped before a host arrived, startTest
        // set isAuto, so the test starts here once mSpeedBest is known.
        mSpeedHostDis = SpeedUtils.speedHost().subscribe { o ->
            LogUtils.e("speed", Gson().toJson(o))
            mSpeedBest = o as SpeedBean
            if (isAuto) {
                startTest()
            }
        }

    }

    private fun initData() {
        val mSpeedBarCircle = findViewById(R.id.mSpeedBarCircle) as CircleBarView2
        // Fixes the dial's maximum once; progress later feeds values against this scale.
        mSpeedBarCircle.setMaxNum(270f)
    }

    /**
     * Converts a raw reading with SpeedNetUtils.speed and pushes the resulting SpeedNetBean to the
     * dial. Callers pass 0 to reset the dial at each phase change.
     */
    private fun progress(num: Float) {
        val speed: SpeedNetBean = SpeedNetUtils.speed(num)
        val mSpeedBarCircle = findViewById(R.id.mSpeedBarCircle) as CircleBarView2
        mSpeedBarCircle.setProgressNum(speed, 1)
    }

    private fun initListener() {
        val mSpeedStart = findViewById(R.id.mSpeedStart) as TextView
        mSpeedStart.setOnClickListener {
            MobclickAgent.onEvent(this@SpeedTActivity, "use_speedtest")
            startTest()
        }
        val mSpeedHis = findViewById(R.id.mSpeedHis) as TextView
        mSpeedHis.setOnClickListener {
            MobclickAgent.onEvent(this@SpeedTActivity, "look_speedtest")
            startActivity(Intent(this@SpeedTActivity, SpeetTHisActivity::class.java))
        }

    }

    private var animation1 = false

    /**
     * Reached from the start button, from host arrival when isAuto is set, and from an OK result
     * of the result screen. It shows the latency phase and, if a host is known, chains ping then
     * download.
     */
    private fun startTest() {
        val mSpeedDelayedImg = findViewById(R.id.mSpeedDelayedImg) as ImageView
        startAnimation(mSpeedDelayedImg)
        val mSpeedStart = findViewById(R.id.mSpeedStart) as TextView
        // The start button is disabled and hidden and history is hidden so a second test cannot
        // begin mid-run; the upload completion handler reverses all three.
        mSpeedStart.isEnabled = false
        val mSpeedStarts = findViewById(R.id.mSpeedStart) as TextView
        mSpeedStarts.visibility = View.GONE
        val mSpeeddis = findViewById(R.id.mSpeeddis) as TextView
        mSpeeddis.visibility = View.VISIBLE
        val mSpeedHis = findViewById(R.id.mSpeedHis) as TextView
        mSpeedHis.visibility = View.GONE
        val mSpeedDelayedImgs = findViewById(R.id.mSpeedDelayedImg) as ImageView
        mSpeedDelayedImgs.visibility = View.VISIBLE
        val mSpeedDownImg = findViewById(R.id.mSpeedDownImg) as ImageView
        mSpeedDownImg.visibility = View.INVISIBLE
        val mSpeedUpImg = findViewById(R.id.mSpeedUpImg) as ImageView
        mSpeedUpImg.visibility = View.INVISIBLE
        progress(0F)
        val mSpeedBarCircle = findViewById(R.id.mSpeedBarCircle) as CircleBarView2
        // The dial stays in ping mode until the ping emits, where it is switched off.
        mSpeedBarCircle.isPingTest = true
        // Without a host nothing is measured yet; the host subscription calls back into this
        // method once mSpeedBest arrives.
        if (null != mSpeedBest) {
            var hostS = mSpeedBest!!.host
            // Strips the port from the host, e.g. "h:8080" becomes "h".
            hostS = hostS.replace(":8080", "")
            var upS = mSpeedBest!!.uploadAddress
            upS = upS.replace("http://", "https://")
            // download url: upload address without its last path segment
            var up = upS.split("/").last()
            up = upS.replace(up, "")
            // On the ping's emission, its value is stored as the delay and the screen moves
            // straight to the download phase.
            mSpeedPingDis = SpeedUtils.speedPing(hostS, 3)
                    .subscribe { o ->
                        val mProgressDTv = findViewById(R.id.mProgressDTv) as TextView
                        mProgressDTv.text = "MB/s"
                        val mProgressTv = findViewById(R.id.mProgressTv) as TextView
                        mProgressTv.text = "0.0"
                        // The emitted value must be a Double; any other type makes this cast
                        // throw.
                        mSpeedEntity!!.delayed = o as Double
                        animation1 = true
                        val mSpeedDelayedImg = findViewById(R.id.mSpeedDelayedImg) as ImageView
                        mSpeedDelayedImg.clearAnimation()
                        val mSpeedDownImg = findViewById(R.id.mSpeedDownImg) as ImageView
                        startAnimation(mSpeedDownImg)
                        val mSpeeddis = findViewById(R.id.mSpeeddis) as TextView
                        mSpeeddis.text = "下载测试中..."

                        val mSpeedDelayedImgs = findViewById(R.id.mSpeedDelayedImg) as ImageView
                        mSpeedDelayedImgs.visibility = View.INVISIBLE
                        val mSpeedDownImgs = findViewById(R.id.mSpeedDownImg) as ImageView
                        mSpeedDownImgs.visibility = View.VISIBLE
                        val mSpeedUpImg = findViewById(R.id.mSpeedUpImg) as ImageView
                        mSpeedUpImg.visibility = View.INVISIBLE
                        val mSpeedBarCircle = findViewById(R.id.mSpeedBarCircle) as CircleBarView2
                        mSpeedBarCircle.isPingTest = false
                        progress(0F)
                        // Download runs against the upload address's directory. Its own emissions
                        // are ignored, and progress and completion are read from SpeedEvent in
                        // onSpeed.
                        mSpeedDownDis = SpeedUtils.speedDown(up).subscribe(SpeedDownConsumer)

                    }
        } else {
            // Deferred start: the host subscription checks this flag and calls startTest when a
            // server arrives.
            isAuto = true
        }
    }

    /**
     * Ignores every string the download stream emits; phase changes rely on the type 1 finish
     * event instead.
     */
    private object SpeedDownConsumer : Consumer<String> {
        @Throws(Exception::class)
        override fun accept(s: String) {
        }
    }

    /**
     * Runs on the main thread. Every event moves the dial and the large number, and the type then
     * picks which label and phase step to update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSpeed(event: SpeedEvent) {
        // Rounds half-up to two places, e.g. 12.3456 becomes 12.35, and that rounded value is what
        // the labels and the entity get.
        val num = BigDecimal(event.speed).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        progress(num.toFloat())
        val mProgressTv = findViewById(R.id.mProgressTv) as TextView
        mProgressTv.text = "" + num
        // Type 0 is the latency label in ms, type 1 download and type 2 upload, both in MB/s. Any
        // other type only updates the dial and the large number.
        when (event.type) {
            0 -> {
                val mSpeedDelayedTv = findViewById(R.id.mSpeedDelayedTv) as TextView
                mSpeedDelayedTv.text = num.toString() + "ms"

            }
            1 -> {
                val mSpeedDownTv = findViewById(R.id.mSpeedDownTv) as TextView
                mSpeedDownTv.text = num.toString() + "MB/s"
                // Upload starts only after download reports finish, so the phases never overlap.
                // mSpeedBest was set before startTest could begin the download.
                if (event.finish) {
                    progress(0f)
                    val mSpeedDelayedImg = findViewById(R.id.mSpeedDelayedImg) as ImageView
                    mSpeedDelayedImg.visibility = View.INVISIBLE
                    val mSpeedDownImg = findViewById(R.id.mSpeedDownImg) as ImageView
                    mSpeedDownImg.visibility = View.INVISIBLE
                    val mSpeedUpImg = findViewById(R.id.mSpeedUpImg) as ImageView
                    mSpeedUpImg.visibility = View.VISIBLE

                    val mSpeedDownImgs = findViewById(R.id.mSpeedDownImg) as ImageView
                    mSpeedDownImgs.clearAnimation()
                    val mSpeedUpImgs = findViewById(R.id.mSpeedUpImg) as ImageView
                    startAnimation(mSpeedUpImgs)
                    val mSpeeddis = findViewById(R.id.mSpeeddis) as TextView
                    mSpeeddis.text = "上传测试中..."
                    // The download result saved is the rounded rate from the finishing event.
                    mSpeedEntity!!.down = num
                    var upStr = mSpeedBest!!.uploadAddress
                    upStr = upStr.replace("http://", "https://")
                    // Upload uses the full upload address, with http switched to https.
                    mSpeedUpDis = SpeedUtils.speedUp(upStr)
                            .subscribe { s ->
                                LogUtils.e("up_finish", s)
                                val mSpeedStart = findViewById(R.id.mSpeedStart) as TextView
                                mSpeedStart.visibility = View.VISIBLE
                                val mSpeeddis = findViewById(R.id.mSpeeddis) as TextView
                                mSpeeddis.visibility = View.GONE
                                val mSpeedHis = findViewById(R.id.mSpeedHis) as TextView
                                mSpeedHis.visibility = View.VISIBLE
                                val mSpeedStarts = findViewById(R.id.mSpeedStart) as TextView
                                mSpeedStarts.isEnabled = true
                                // The entity is saved here. The type 2 finish event may still be
                                // queued behind other events, so up is taken from the emitted rate.
                                mSpeedEntity!!.up = SpeedUtils.getFinalUploadRate(s.toDouble())
                                mSpeedEntity!!.time = TimeUtil.nowTime()
                                GreenUtils.getInstance().insertSpeed(mSpeedEntity!!)
                                val mSpeedDelayedImg = findViewById(R.id.mSpeedDelayedImg) as ImageView
                                mSpeedDelayedImg.visibility = View.INVISIBLE
                                val mSpeedDownImg = findViewById(R.id.mSpeedDownImg) as ImageView
                                mSpeedDownImg.visibility = View.INVISIBLE
                                val mSpeedUpImg = findViewById(R.id.mSpeedUpImg) as ImageView
                                mSpeedUpImg.visibility = View.INVISIBLE
                                val mSpeedDelayedImgs = findViewById(R.id.mSpeedDelayedImg) as ImageView
                                mSpeedDelayedImgs.clearAnimation()
                                val mSpeedDownImgs = findViewById(R.id.mSpeedDownImg) as ImageView
                                mSpeedDownImgs.clearAnimation()
                                val mSpeedUpImgs = findViewById(R.id.mSpeedUpImg) as ImageView
                                mSpeedUpImgs.clearAnimation()
                                val mSpeedBarCircle = findViewById(R.id.mSpeedBarCircle) as CircleBarView2
                                mSpeedBarCircle.isPingTest = false
                                progress(0F)
                                // Resets the labels, so the screen is ready for the next run while
                                // the result screen is open.
                                initTxt()
                                // False once finishX or onDestroy has run, so a result from a
                                // closed screen opens nothing.
                                if (SPUtils.getInstance().getBoolean("speed_finish")) {
                                    val intent = Intent(this@SpeedTActivity, SpeedTInfoActivity::class.java)
                                    intent.putExtra("data", Gson().toJson(mSpeedEntity))
                                    // The request code 10086 must match the check in
                                    // onActivityResult for a rerun to start.
                                    startActivityForResult(intent, 10086)
                                }
                            }
                }
            }
            2 -> {
                val mSpeedUpTv = findViewById(R.id.mSpeedUpTv) as TextView
                mSpeedUpTv.text = num.toString() + "MB/s"
                if (event.finish) {
                    // Overwrites up in memory with the rounded rate whenever the upload finish
                    // event is handled.
                    mSpeedEntity!!.up = num
                }
            }
        }
    }

    /**
     * Puts the labels and dial back to their start-of-test values. It runs once at creation and
     * again after every completed upload.
     */
    private fun initTxt() {
        val mSpeeddis = findViewById(R.id.mSpeeddis) as TextView
        mSpeeddis.text = "延时测试中..."
        val mProgressTv = findViewById(R.id.mProgressTv) as TextView
        mProgressTv.text = "0.00"
        val mProgressDTv = findViewById(R.id.mProgressDTv) as TextView
        mProgressDTv.text = "ms"
        progress(0f)
        val mSpeedDelayedTv = findViewById(R.id.mSpeedDelayedTv) as TextView
        mSpeedDelayedTv.text = "0ms"
        val mSpeedDownTv = findViewById(R.id.mSpeedDownTv) as TextView
        mSpeedDownTv.text = "0MB/s"
        val mSpeedUpTv = findViewById(R.id.mSpeedUpTv) as TextView
        mSpeedUpTv.text = "0MB/s"
    }

    /**
     * finishX already clears the flag; it is cleared again after unregistering from EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("speed", "onDestroy")
        finishX()
        EventBus.getDefault().unregister(this)
        SPUtils.getInstance().put("speed_finish", false)
    }

    /**
     * Disposes each subscription that was created, with null checks covering phases that never
     * started, then clears the flag that gates opening the result screen.
     */
    private fun finishX() {
        if (mSpeedPingDis != null)
            mSpeedPingDis!!.dispose()
        if (mSpeedDownDis != null)
            mSpeedDownDis!!.dispose()
        if (mSpeedUpDis != null) {
            mSpeedUpDis!!.dispose()
        }
        if (mSpeedHostDis != null) {
            mSpeedHostDis!!.dispose()
        }
        SPUtils.getInstance().put("speed_finish", false)
    }

    /**
     * Only an OK result for request 10086 starts a new test straight away; any other result leaves
     * the screen idle.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10086) {
                startTest()
            }
        }
    }

    /**
     * Fetches the public IP info and copies ip and country into mSpeedEntity.
     */
    private fun loadIpInfo() {
        BaseOkHttp.getInstance(this).get(this, UserPreference.URL_IP, null, object : JsonResponseHandler() {
            override fun onSuccess(statusCode: Int, response: JSONObject) {
                try {
                    // The code field is compared as the string "0". Any other code leaves outIp
                    // and name untouched.
                    if (response.getString("code") == "0") {
                        val tbIpBean = Gson().fromJson<TBIpBean>(response.toString(), object : TypeToken<TBIpBean>() {

                        }.type)
                        LogUtils.e("loadIpInfo", Gson().toJson(tbIpBean))
                        mSpeedEntity!!.outIp = tbIpBean.data.ip
                        mSpeedEntity!!.name = tbIpBean.data.country
                    }
                } catch (e: JSONException) {
                    // A missing code field or other JSON error is only printed; the test still
                    // runs without the IP fields.
                    e.printStackTrace()
                }
            }

            // Network failure is ignored, so outIp and name keep whatever values the entity
            // already had.
            override fun onFailure(statusCode: Int, error_msg: String) {

            }
        })
    }

    /**
     * Fades the given icon from transparent to opaque on a linear curve, repeating so it blinks
     * while its phase runs. Each phase change calls clearAnimation on the previous icon.
     */
    private fun startAnimation(mImageView: ImageView) {

        val mAnimation = AlphaAnimation(0f, 1f)
        mAnimation.interpolator = LinearInterpolator()
        //设置动画执行时间
        mAnimation.duration = 1000
        // With a 1000 ms duration, 1000 repeats give 1001 passes, about 16.7 minutes, unless
        // clearAnimation stops it first.
        mAnimation.repeatCount = 1000
        //动画结束后停留在最后一帧
        mAnimation.fillAfter = true
        mAnimation.isFillEnabled = true
        //设置动画监听事件
        mAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        //为指定view启动动画效果
        mImageView.startAnimation(mAnimation)

    }
}

/*
 * Runs the phone-check start screen: a three-column grid of system info items, a device-model
 * label, a fragment hosted inside a scrollable header layout, and a pulsing shadow behind a start
 * circle. onCreate builds the views, wires the listeners and starts the pulse, and only then
 * registers with EventBus; onDestroy cancels the pending start timer and unregisters. Tapping the
 * circle plays the circle effect, logs an analytics event and, 500 ms later, opens
 * PhoneDetectionActivity and closes this screen. The arrow icon and mDownUpImage are kept in step
 * from two sides: the scroll listener and the arrow button. On the first window focus change, a
 * spacer is sized so the header view sits near the middle of the display.
 */
package com.jaltevia.tool.ui.activity.phone

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.jaeger.library.StatusBarUtil
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.constant.UserPreference
import com.jaltevia.tool.ui.activity.phone.listener.OnActivityResult
import com.jaltevia.tool.ui.activity.phone.listener.OnStartClicListener
import com.jaltevia.tool.ui.adapter.phone.PhoneSystemAdapter
import com.jaltevia.tool.ui.event.FinishEvent
import com.jaltevia.tool.ui.weight.phone.HeaderViewPagerTwo
import com.jaltevia.tool.utilstool.phonedetection.PhoneSelfUtils
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_phone_start.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhoneStartActivity : BaseJkxClientActivity() {


    var mSystemAdapter: PhoneSystemAdapter? = null

    var animationFadeOut: AlphaAnimation? = null
    var animationFadeIn: AlphaAnimation? = null

    /**
     * Duration in ms of each fade, so one full dim-and-bright cycle lasts 3000 ms; it is read only
     * in initAnimation, so changing it later has no effect on the running pulse.
     */
    var BREATH_INTERVAL_TIME: Long = 1500
    var mStartListener: OnStartClicListener? = null

    /**
     * Every onActivityResult call is forwarded here through !!, so this must be set before any
     * result arrives.
     */
    var mOnActivityResult: OnActivityResult? = null
    /**
     * Limits the spacer measurement to the first focus change, whether focus was gained or lost.
     */
    var isFirstFocus = true

    /**
     * True while the arrow shows icon_phone_down; written by both initDownUp and the scroll
     * listener.
     */
    var mDownUpImage = false

    /**
     * Gate against repeated taps on the start circle: the first accepted tap clears it and
     * onResume sets it again.
     */
    internal var onClickOne = true
    /** The start tap's 500 ms timer, disposed in onDestroy. */
    var mStartTimer: Disposable? = null
    fun setStartClickListener(startListener: OnStartClicListener) {
        this.mStartListener = startListener
    }

    fun setmOnActivityResult(mOnActivityResult: OnActivityResult) {
        this.mOnActivityResult = mOnActivityResult
    }

    /**
     * what 0 scrolls with smoothScrollTo(true) and 1 with smoothScrollTo(false); other values are
     * ignored.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                0 -> {
                    phonescrollableLayoutstart.smoothScrollTo(true)
                }
                1 -> phonescrollableLayoutstart.smoothScrollTo(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_start)

        initView()

        initLisetener()

        initAnimation()

        // Registered after the views exist, so a FinishEvent never reaches a half-built screen.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        mStartTimer?.dispose()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openFinish(finishEvent: FinishEvent) {
        // Goes through the overridden finish, so closing has no transition.
        finish()
    }

    override fun onResume() {
        super.onResume()

        // Re-enables the start tap each time the screen returns to the foreground.
        onClickOne = true

    }

    override fun finish() {
        super.finish()
        // Applies to every close path here (title bar buttons, FinishEvent, start timer), removing
        // the exit animation.
        overridePendingTransition(0, 0)
    }

    private fun initView() {
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setDarkMode(this)


        mSystemAdapter = PhoneSystemAdapter()
        phone_systemstart_recycle.layoutManager = GridLayoutManager(this, 3)
        phone_systemstart_recycle.adapter = mSystemAdapter

        mSystemAdapter!!.setNewData(PhoneSelfUtils.phoneSystemList(this))


        var mApiPhoneName = SPUtils.getInstance().getString(UserPreference.PHONE_DETECTION_DEVICENAME, "")

        // When the stored name is empty or equals the fixed generic name, the label is hidden but
        // still filled with Build.MODEL; INVISIBLE keeps its layout space, so the spacer
        // measurement below still works.
        if (StringUtils.isEmpty(mApiPhoneName) || mApiPhoneName == "安卓手机" ){
            phone_system_model_start.visibility = View.INVISIBLE
            phone_system_model_start.text = Build.MODEL
        } else {
            phone_system_model_start.text = mApiPhoneName
            phone_system_model_start.visibility = View.VISIBLE
        }

        phone_system_start_downup.setImageResource(R.mipmap.icon_phone_up)

        // The fragment receives the scroll layout and is also set as its current scrollable
        // container, so both sides refer to each other.
        val startFragment = PhoneSelfStartFragment().newInstance(phonescrollableLayoutstart)
        // commitAllowingStateLoss does not throw if the state has already been saved.
        supportFragmentManager.beginTransaction().replace(R.id.phoneframelayoutstrat, startFragment).commitAllowingStateLoss()
        phonescrollableLayoutstart.setCurrentScrollableContainer(startFragment)

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)


        // Any exception is printed and swallowed; isFirstFocus is already false by then, so a
        // failed measurement is not retried.
        try {

            if (isFirstFocus) {
                isFirstFocus = false

                var location = IntArray(2)
                phone_systemstarthx.getLocationOnScreen(location)  //获取控件在屏幕上的位置坐标，须在界面绘制完成后调用


                val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val metrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(metrics)

                var phoneRushHY: Int = phone_systemstarthx.bottom - phone_systemstarthx.top
                val halfScreenHeight = metrics.heightPixels / 2
                LogUtils.e(halfScreenHeight)
                var phoneRushWX: Int = location[0]  //此控件的左x
                var phoneRushWY: Int = location[1]  //此控件的上y
                val modelLocation = IntArray(2)
                phone_system_model_height.getLocationOnScreen(modelLocation)
                val modelHeight = modelLocation[1]  //文字的y

                // halfScreenHeight is half the display height. Example: on a 2000 px display it is
                // 1000; with a 400 px view (200 px half) whose label is at y = 600, the result is
                // 1000 - 200 - 600 = 200.
                var spacerHeight = halfScreenHeight - phoneRushHY / 2 - modelHeight

                // The spacer is only resized when the gap is positive; if the label is already at
                // or below the target, its layout height is left unchanged.
                if (spacerHeight > 0) {
                    val layoutParams: ViewGroup.LayoutParams = phone_system_model_height.layoutParams
                    layoutParams.height = spacerHeight
                    // One pixel wide, so the spacer adds only height.
                    layoutParams.width = 1
                    phone_system_model_height.layoutParams = layoutParams
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun initAnimation() {
        // Alpha runs from 0.1 to 1.0, so the shadow never becomes fully transparent.
        animationFadeIn = AlphaAnimation(0.1f, 1.0f).also {
            it.duration = BREATH_INTERVAL_TIME
        }

        animationFadeOut = AlphaAnimation(1.0f, 0.1f).also {
            it.duration = BREATH_INTERVAL_TIME
        }


        // Each animation starts the other when it ends, giving an endless pulse with no stop
        // condition in this class.
        animationFadeIn!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                phone_systemstart_shadow.startAnimation(animationFadeOut)

            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        animationFadeOut!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                phone_systemstart_shadow.startAnimation(animationFadeIn)

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })



        // The pulse begins with the fade out, from full alpha.
        phone_systemstart_shadow.startAnimation(animationFadeOut)
    }


    private fun initLisetener() {
        phone_systemstart_circle.also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    /**
                     * 防止重复点击
                     */
                    if (onClickOne) {
                        MobclickAgent.onEvent(this@PhoneStartActivity, "use_checkphone")
                        onClickOne = false

                        var location = IntArray(2)
                        // Uses window coordinates, unlike the screen coordinates used for the
                        // spacer; the Y value must reach circle_start before start().
                        phone_systemstart_circle.getLocationInWindow(location)
                        var circleX: Int = location[0]  //此控件的左x
                        var circleY: Int = location[1]  //此控件的上y

                        circle_start.setmCircleY(circleY)

                        circle_start.start()

                        // Opens PhoneDetectionActivity 500 ms after the tap, then closes this
                        // screen, unless the screen was closed first.
                        mStartTimer = Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Long> {
                            // finish follows startActivity, so the detection screen replaces this
                            // one instead of stacking over it.
                            override fun accept(l: Long?) {
                                startActivity(Intent(this@PhoneStartActivity, PhoneDetectionActivity::class.java))
                                finish()
                            }
                        })
                    }
                }

            })
        }

        fralay_simple_title_bar_left.also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }

        fralay_simple_title_bar_Left_images.also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })

        }

        phone_system_start_downup_ll.also {

            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    initDownUp()
                }
            })

        }

        phonescrollableLayoutstart.also { layout ->

            layout.setOnScrollListenerSlide(object : HeaderViewPagerTwo.OnScrollListenerSlide {
                override fun onScroll(scrollY: Int, maxY: Int, direction: Boolean) {

                    // Positions exactly at 0 or maxY are ignored, so the icon is only switched
                    // during a partial slide.
                    if (scrollY >= 1 && scrollY <= maxY - 1) {


                        try {
                            if (direction) {


                                // Example with maxY = 600: in the true direction the icon turns to
                                // down once scrollY exceeds 300; in the other direction it turns
                                // to up once 600 - scrollY >= 300, i.e. scrollY <= 300.
                                if (scrollY > maxY / 2) {
                                    phone_system_start_downup.setImageResource(R.mipmap.icon_phone_down)
                                    mDownUpImage = true
                                }

                            } else {

                                if (maxY - scrollY >= maxY / 2) {
                                    phone_system_start_downup.setImageResource(R.mipmap.icon_phone_up)
                                    mDownUpImage = false
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                }
            })


            // This listener ignores every callback.
            layout.setOnScrollListener(ScrollNoOpListener)
        }

    }


    private fun initDownUp() {
        // Toggles on mDownUpImage: if the down icon is showing, it slides to the bottom and shows
        // the up icon; otherwise it slides to the top and shows the down icon.
        if (mDownUpImage) {
            phone_system_start_downup.setImageResource(R.mipmap.icon_phone_up)
            phonescrollableLayoutstart.setSlideBottomY()
            mDownUpImage = false

        } else {
            // setmIsDownScroll(true) is called before setSlideTopY, and only on this branch.
            phonescrollableLayoutstart.setmIsDownScroll(true)
            phonescrollableLayoutstart.setSlideTopY()
            phone_system_start_downup.setImageResource(R.mipmap.icon_phone_down)
            mDownUpImage = true
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mOnActivityResult!!.OnActivityResult(requestCode, resultCode, data)
    }
}

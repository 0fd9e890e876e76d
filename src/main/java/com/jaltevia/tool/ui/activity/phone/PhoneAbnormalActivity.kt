/*
 * Shows the result of a phone self-check, using lists of failed and passed check items taken from
 * the launching Intent. It colors the page green or red and fills a RecyclerView with the results.
 * When failures exist, a device id is saved and the network is connected, it asks the presenter
 * for repair offers for the failed ids, and onResponseSmsByMal converts them before the list is
 * built. Each branch inside initData ends in initXdata, either directly or, on the request path,
 * once onResponseSmsByMal runs. A scroll listener fades the title bar from transparent to white
 * and swaps the back icon and status-bar mode. A FinishXEvent posted on EventBus closes the
 * screen.
 */
package com.jaltevia.tool.ui.activity.phone

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.jaeger.library.StatusBarUtil
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseMvpJkxClientActivity
import com.jaltevia.tool.constant.UserPreference
import com.jaltevia.tool.ui.adapter.phone.AbNormalAllAdapter
import com.jaltevia.tool.ui.event.FinishXEvent
import com.jaltevia.tool.ui.mvp.contract.IAbNormalContract
import com.jaltevia.tool.ui.mvp.model.AbNormalBean
import com.jaltevia.tool.ui.mvp.model.PhoneSelfBean
import com.jaltevia.tool.ui.mvp.model.SmsByMalResponse
import com.jaltevia.tool.ui.mvp.presenter.PhoneAbnormalPresenter
import com.jaltevia.tool.utils.ResUtils
import com.jaltevia.tool.utilstool.HmTooUtils
import com.jaltevia.tool.utilstool.phonedetection.JkxStringUtils
import com.jaltevia.tool.utilstool.phonedetection.PhoneSelfUtils

import kotlinx.android.synthetic.main.activity_phone_abnormal.*

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
检测异常
 */
class PhoneAbnormalActivity : BaseMvpJkxClientActivity<IAbNormalContract.View, PhoneAbnormalPresenter>() ,IAbNormalContract.View {

    /**
     * Holds this same activity for calls inside the scroll listener that need the activity, such
     * as HmTooUtils.hasNotchScreen and StatusBarUtil.
     */
    private var mActivity: PhoneAbnormalActivity? = null
    private lateinit var mContext: Context
    private var mAbAllAdapter: AbNormalAllAdapter? = null
    /**
     * Holds offer items built from the server response. initData starts it as an empty ArrayList,
     * and onResponseSmsByMal appends to it through PhoneSelfUtils.addList.
     */
    private var mRestList: List<PhoneSelfBean>? = null
    /**
     * Set in initView and dereferenced with !! in initData, so initView must run first, as
     * onCreate does.
     */
    private var wm: WindowManager? = null
    private var mResColors: Int = 0
    /**
     * Title text. It stays empty unless initData finds an Intent, and it is written to the title
     * bar at the end of initData.
     */
    private var mTitilStr: String = ""

    /**
     * Failed items from the "unusualList" extra. Null or empty selects the healthy branch in
     * initData.
     */
    private var unusualList: List<PhoneSelfBean>? = null
    private var successList: List<PhoneSelfBean>? = null
    /**
     * Created empty in initData and passed as the first argument to PhoneSelfUtils.abNormalAsse
     * each time the list is rebuilt.
     */
    private var mAllList: List<AbNormalBean>? = null

    override fun createPresenter(): PhoneAbnormalPresenter {
        return PhoneAbnormalPresenter()
    }

    /**
     * initView must come before initData because initData reads wm. EventBus registration is
     * paired with unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_abnormal)
        mContext = this
        mActivity = this
        initView()
        initData()
        initListener()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so any FinishXEvent posted while this activity is registered closes
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openFinishX(event: FinishXEvent) {
        finish()
    }

    private fun initView() {
        // On API 23 and above, the spacer view over the status bar is shown and sized by
        // initStatusHeight so content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvStatusBarAb.visibility = View.VISIBLE
            initStatusHeight(tvStatusBarAb)
        }
        wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    private fun initData() {

        // The adapter starts with no data. Rows arrive later through setNewData in initXdata.
        mAbAllAdapter = AbNormalAllAdapter(this, null)
        val metrics = DisplayMetrics()
        wm!!.defaultDisplay.getMetrics(metrics)
        mAbAllAdapter!!.setmWidthPixels(metrics.widthPixels)
        abnormal_recycle.layoutManager = LinearLayoutManager(this)
        abnormal_recycle.adapter = mAbAllAdapter
        abnormal_recycle.overScrollMode = View.OVER_SCROLL_NEVER
        // Turns off the platform overscroll glow and adds a vertical bounce effect instead.
        OverScrollDecoratorHelper.setUpOverScroll(abnormal_recycle, OverScrollDecoratorHelper.ORIENTATION_VERTICAL)
        mAllList = ArrayList<AbNormalBean>()
        mRestList = ArrayList<PhoneSelfBean>()
        intent?.let {
            unusualList = it.getParcelableArrayListExtra("unusualList")
            successList = it.getParcelableArrayListExtra("successList")
            // A missing or empty failure list takes the healthy branch. The page turns green and
            // the list is built at once, with no request and no loading indicator.
            if (unusualList == null || unusualList!!.isEmpty()) { //手机非常健康
                mTitilStr = "您的手机非常健康"
                mResColors = 0xff3dcbb0.toInt()
                iniStatuColor(R.color.abnormal_green)
                initXdata()
            } else { //有异常
                mResColors = 0xffff4036.toInt()
                iniStatuColor(R.color.abnormal_red)
                val deviceId = SPUtils.getInstance().getString(UserPreference.PHONE_DETECTION_DEVICEID, "")
                // Joins the failed ids with commas and no trailing comma. For example, ids 3, 7
                // and 12 become "3,7,12".
                val stringBuffer = StringBuffer()
                for (i in 0 until unusualList!!.size) {
                    val id = unusualList!![i].id.toString()
                    if (i == unusualList!!.size - 1) {
                        stringBuffer.append(id)
                    } else {
                        stringBuffer.append("$id,")
                    }
                }
                // The title counts the failures, so two failed items give "2个异常问题".
                mTitilStr = "${unusualList!!.size}个异常问题"
                // Without a connection, or without a stored device id, the list is built from
                // local data only. Only the no-network case shows a toast.
                if (NetworkUtils.isConnected()) {
                    if (JkxStringUtils.isNotBlank(deviceId)) {
                        // Loading is shown only on the request path. onResponseSmsByMal hides it
                        // after filling the list.
                        startLoading()
                        mPresenter.requestSmsByMal(deviceId, stringBuffer.toString())
                    } else {
                        initXdata()
                    }
                }else{
                    ToastUtils.showShort("无网络连接")
                    initXdata()
                }
            }
        }
        tv_simple_title_bar_title_abnormal.setText(mTitilStr)
    }

    /**
     * Takes a color resource id, not a color value. It colors the page background and sets the
     * white back icon. On API 23 and above it also makes the status bar and its spacer
     * transparent.
     */
    private fun iniStatuColor(colors: Int) {
        abnormal_bg.setBackgroundColor(ResUtils.getColor(colors))
        tv_simple_title_bar_left_text_abnormal.setBackgroundResource(R.mipmap.icon_back_phone)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, ResUtils.getColor(R.color.transparent), 0)
            StatusBarUtil.setDarkMode(this)
            tvStatusBarAb.setBackgroundColor(ResUtils.getColor(R.color.transparent))
        }
    }

    private fun initListener() {
        // The back container and the back icon both close the screen.
        fralay_simple_title_bar_left_abnormal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        tv_simple_title_bar_left_text_abnormal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        abnormal_recycle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    // The offset arithmetic below assumes all rows share the first visible row's
                    // height.
                    val linearManager = abnormal_recycle.layoutManager as LinearLayoutManager
                    val postion = linearManager.findFirstVisibleItemPosition()
                    val firstVisiableChildView = linearManager.findViewByPosition(postion)
                    val itemHeight = firstVisiableChildView!!.height
                    // Approximate scroll distance in pixels. For example, with position 0 and a
                    // first row whose top is -150, i is 150.
                    val i = postion * itemHeight - firstVisiableChildView.top
                    val status: Float
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        status = ResUtils.getDimensionPixelSize(R.dimen.dete_top1)
                    } else {
                        status = ResUtils.getDimensionPixelSize(R.dimen.dete_top2)
                    }
                    val title: Float
                    val cutoutStatus: Int
                    // Notch screens use different dimension values for the fade length
                    // (cutoutStatus) and for the title offset (title).
                    if (HmTooUtils.hasNotchScreen(mActivity)) {
                        cutoutStatus = ResUtils.getDimensionPixelSize(R.dimen.dete_top6).toInt()
                        title = ResUtils.getDimensionPixelSize(R.dimen.dete_top3)
                    } else {
                        cutoutStatus = ResUtils.getDimensionPixelSize(R.dimen.dete_top5).toInt()
                        title = ResUtils.getDimensionPixelSize(R.dimen.dete_top4)
                    }
                    //Translucent  半透明
                    val tenp = i - title.toInt()
                    if (postion == 0) {
                        item_phone_abnormal_top_problem.visibility = View.VISIBLE
                        // Before the fade starts, the top bar stays transparent, the title is
                        // hidden, and the page's own problem header plus the adapter's marker are
                        // shown.
                        if (tenp <= 0) {
                            mAbAllAdapter!!.setShowAbNormal(true)
                            tv_simple_title_bar_left_text_abnormal.setBackgroundResource(R.mipmap.icon_back_phone)
                            abnormal_top.setBackgroundColor(Color.TRANSPARENT)
                            StatusBarUtil.setDarkMode(mActivity)
                            tv_simple_title_bar_title_abnormal.visibility = View.GONE
                            item_phone_abnormal_top_problem.visibility = View.VISIBLE
                        } else if (tenp > 0 && tenp < cutoutStatus) {
                            tv_simple_title_bar_title_abnormal.setTextColor(resources.getColor(R.color.white))
                            tv_simple_title_bar_title_abnormal.visibility = View.VISIBLE
                            item_phone_abnormal_top_problem.visibility = View.GONE
                            mAbAllAdapter!!.setShowAbNormal(false)
                            // dividex is the blend ratio from HmTooUtils.divto of tenp and
                            // cutoutStatus. blendARGB moves from transparent (0) to opaque white
                            // (1), so 0.5 puts every channel halfway.
                            val dividex = HmTooUtils.divto(tenp, cutoutStatus, 2)
                            abnormal_top.setBackgroundColor(ColorUtils.blendARGB(0, Color.WHITE, dividex))
                            // Icons and title switch to dark above 0.7 and back to white below
                            // 0.5. Between those values the last state is kept, so the colors do
                            // not flicker near one threshold.
                            if (dividex > 0.7) {
                                tv_simple_title_bar_left_text_abnormal.setBackgroundResource(R.mipmap.icon_back_black)
                                tv_simple_title_bar_title_abnormal.setTextColor(resources.getColor(R.color.black))
                                StatusBarUtil.setLightMode(mActivity)
                            }
                            if (dividex < 0.5) {
                                tv_simple_title_bar_title_abnormal.setTextColor(resources.getColor(R.color.white))
                                tv_simple_title_bar_left_text_abnormal.setBackgroundResource(R.mipmap.icon_back_phone)
                                StatusBarUtil.setDarkMode(mActivity)
                            }
                        } else {
                            abnormal_top.setBackgroundColor(Color.WHITE)
                        }
                    } else {
                        abnormal_top.setBackgroundColor(Color.WHITE)
                        StatusBarUtil.setLightMode(mActivity)
                        tv_simple_title_bar_left_text_abnormal.setBackgroundResource(R.mipmap.icon_back_black)
                        tv_simple_title_bar_title_abnormal.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * isSuccess is not checked. A null or empty response still rebuilds the list from local data
     * and hides the loading indicator.
     */
    override  fun onResponseSmsByMal(isSuccess: Boolean, data: SmsByMalResponse?) {
        try {
            if (data != null && data.data != null && data.data.sms != null && data.data.sms.size > 0) {
                val sms = data.data.sms
                for (i in 0 until sms!!.size) {
                    val bean = data.data.sms.get(i)
                    val id = bean.malfunctionId
                    val mAllBean: PhoneSelfBean
                    mAllBean = PhoneSelfBean()
                    // Each offer is copied field by field into a PhoneSelfBean. The promotion info
                    // is copied only when the response has one.
                    mAllBean.id = id
                    mAllBean.malfunctionName = bean.malfunctionName
                    mAllBean.method = bean.method
                    mAllBean.period = bean.period
                    mAllBean.warrantyPeriod = bean.warrantyPeriod
                    mAllBean.urlToOrder = bean.urlToOrder
                    mAllBean.setItemType(0)
                    mAllBean.price = bean.price
                    mAllBean.officialPrice = bean.officialPrice
                    if (bean.promotionInfo != null) {
                        val promotionInfo = PhoneSelfBean.PromotionInfoBean()
                        promotionInfo.price = bean.promotionInfo.price
                        promotionInfo.promotionPrice = bean.promotionInfo.promotionPrice
                        mAllBean.promotionInfo = promotionInfo
                    }
                    // Added to mRestList, which initXdata then passes to abNormalAsse.
                    PhoneSelfUtils.addList(mRestList, mAllBean)
                }
            }
            initXdata()
            stopLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initXdata() {
        // mRestList holds response items only after onResponseSmsByMal has run. On every other
        // path it is empty here.
        mAbAllAdapter!!.setNewData(PhoneSelfUtils.abNormalAsse(mAllList, unusualList, successList, mRestList))
        // The activity and the success list are handed to the adapter after the new rows are set.
        mAbAllAdapter!!.setActivity(this)
        mAbAllAdapter!!.setSuccessList(successList)
    }

    /**
     * Wraps the base class's showLoading. It is called only before the presenter request, and
     * stopLoading is called only from onResponseSmsByMal.
     */
    private fun startLoading() {
        showLoading()
    }

    private fun stopLoading() {
        hideLoading()
    }
}

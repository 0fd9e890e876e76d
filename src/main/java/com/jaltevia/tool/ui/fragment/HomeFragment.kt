/*
 * Drives a home dashboard that shows device name, storage, battery, CPU and RAM, with two 40-point
 * line charts of CPU usage and available memory that move once a second, above a two-column grid
 * of tools that open other screens. initView builds every panel, then registers with EventBus;
 * initListener wires the clicks and needs the adapter that initTools created. Battery data goes
 * from the BatInfoReceiver system broadcast through EventBus into onBatteryEvent on the main
 * thread. A 1-second RxJava interval sends a message to mCpuRamHandler, whose handleMessage on the
 * main looper shifts both chart windows and refreshes the CPU and RAM rings. onDestroyView stops
 * those ticks, and onDestroy releases the receiver and the EventBus registration.
 */
package com.jaltevia.tool.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.utils.Utils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJackFragment
import com.jaltevia.tool.constant.UserPreference
import com.jaltevia.tool.ui.activity.JsWebActivity
import com.jaltevia.tool.ui.activity.phone.PhoneStartActivity
import com.jaltevia.tool.ui.activity.tool.ChatGroupActivity
import com.jaltevia.tool.ui.activity.tool.HardwareActivity
import com.jaltevia.tool.ui.activity.tool.HelperActivity
import com.jaltevia.tool.ui.activity.tool.OcrActivity
import com.jaltevia.tool.ui.activity.tool.ScreenFrameActivity
import com.jaltevia.tool.ui.activity.tool.SettingActivity
import com.jaltevia.tool.ui.activity.tool.SpeedTActivity
import com.jaltevia.tool.ui.activity.tool.WaterMarkActivity
import com.jaltevia.tool.ui.activity.tool.WxHeadActivity
import com.jaltevia.tool.ui.activity.tool.falsh.BarrageActivity
import com.jaltevia.tool.ui.activity.tool.falsh.FlashlightActivity
import com.jaltevia.tool.ui.activity.tool.image.CollageListActivity
import com.jaltevia.tool.ui.activity.tool.image.CollageNineActivity
import com.jaltevia.tool.ui.adapter.HTAdapter
import com.jaltevia.tool.ui.dialog.TPicDialog
import com.jaltevia.tool.ui.event.BatteryEvent
import com.jaltevia.tool.ui.mvp.model.CommonEntity
import com.jaltevia.tool.ui.weight.CircleBarView
import com.jaltevia.tool.utils.FileUtil
import com.jaltevia.tool.utilstool.BatteryUtils
import com.jaltevia.tool.utilstool.HmTooUtils
import com.jaltevia.tool.utilstool.RamAndRomUtils
import com.jaltevia.tool.utilstool.cpu.CpuInfo

import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The chart lists, datasets and x counters are shared by initCpuRamData, initCpuRamSetData and the
 * two *SetData methods, and all of them are touched only on the main thread.
 */
class HomeFragment : BaseJackFragment() {
    /**
     * Set by initBattery and cleared by onDestroy after unregistering; while it is non-null it is
     * registered on mContext.
     */
    private var batInfoReceiver: HomeFragment.BatInfoReceiver? = null
    /**
     * Created in initTools; initListener dereferences it with !!, so initView must run before
     * initListener.
     */
    private var mToolAdapter: HTAdapter? = null
    /**
     * Holds the same list the adapter shows, so a click position indexes straight into it.
     */
    var mToolLists: ArrayList<CommonEntity>? = null

    /**
     * Subscription of the once-a-second interval; disposing it in onDestroyView is the only thing
     * that stops the ticks.
     */
    private var mCpuRamDisposable: Disposable? = null
    /**
     * The next x value for a new RAM point: 40 because the window is seeded with points at x
     * 0..39. Each tick overwrites x anyway, so only the count grows.
     */
    private var mRamChartInt = 40f
    /**
     * Same role as mRamChartInt, for the CPU window.
     */
    private var mCpuChartInt = 40f
    /**
     * Starts true and is only ever set to false, by initCpu. Because initCpu runs on every tick, a
     * single zero CPU reading hides the CPU card for the rest of the fragment's life.
     */
    private var isViewCpu = true
    /**
     * The order matters: initCpuRamData calls initCpuChartSetData and initRamChartSetData, which
     * read views that must already be inflated, and the interval starts before the charts are
     * seeded, but its first tick arrives a second later on the main thread, after this method
     * returns.
     */
    override fun initView(rootView: View) {
        initDeviceInfo()
        initRom()
        initBattery()
        initCpu()
        initRam()
        initCpuRamData()
        initTools()
        // Registered after initBattery, so a battery broadcast can reach EventBus before this
        // fragment is a subscriber; onBatteryEvent is marked sticky, so it can also receive an
        // event that was posted sticky earlier.
        EventBus.getDefault().register(this)

        // Sets the typeface on the two percentage labels that initCpu and initRam rewrite on every
        // tick.
        HmTooUtils.setTypefaceTv(mContext, requireView().findViewById(R.id.mCpuSTv))
        HmTooUtils.setTypefaceTv(mContext, requireView().findViewById(R.id.mRamSTv))

    }

    /**
     * Seven panels open hardware or settings screens; the tool grid dispatches on the tapped
     * entry's name rather than its position, so the order of the list does not matter.
     */
    override fun initListener() {
        super.initListener()
        // Six of these listeners (this one, the phone-more row, storage, battery, CPU and RAM
        // panels) all open the same hardware detail screen.
        requireView().findViewById<RelativeLayout>(R.id.mHPhoneImgRel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view:View) {
                startActivity(Intent(mContext, HardwareActivity::class.java))
            }
        })
        requireView().findViewById<LinearLayout>(R.id.mHPhoneLlMore).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view:View) {
                startActivity(Intent(mContext, HardwareActivity::class.java))
            }
        })
        requireView().findViewById<LinearLayout>(R.id.mStorageLl).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view:View) {
                startActivity(Intent(mContext, HardwareActivity::class.java))
            }
        })
        requireView().findViewById<LinearLayout>(R.id.mBatteryLl).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view:View) {
                startActivity(Intent(mContext, HardwareActivity::class.java))
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.mCpuRelW).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view:View) {
                startActivity(Intent(mContext, HardwareActivity::class.java))
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.mRamRelW).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view:View) {
                startActivity(Intent(mContext, HardwareActivity::class.java))
            }
        })
        // The settings gear is the only header target that goes somewhere other than the hardware
        // screen.
        requireView().findViewById<RelativeLayout>(R.id.mSetting).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view:View) {
                startActivity(Intent(mContext, SettingActivity::class.java))
            }
        })

        // mToolAdapter is null until initTools runs; calling this earlier throws on the !!.
        mToolAdapter!!.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter:BaseQuickAdapter<*, *>, view:View, i:Int) {
                // Position i comes from the adapter, whose data is mToolLists, so the lookup stays
                // in range as long as both are replaced together, as initToolsData does.
                val entity = mToolLists!![i]
                // An entry with an empty or null name is ignored, and so is any name that matches
                // no branch (the else branch).
                if (!StringUtils.isEmpty(entity.name)) {
                    // Names are compared as exact strings, so any entry in HmTooUtils.getHmList
                    // must spell its name exactly as here to be clickable. Several branches record
                    // an analytics event with MobclickAgent before they start their screen.
                    when (entity.name) {
                        "视频去水印" -> {
                            MobclickAgent.onEvent(activity, "click_shortvideo")
                            startActivity(Intent(mContext, WaterMarkActivity::class.java))
                        }
                        "手电筒" -> startActivity(Intent(mContext, FlashlightActivity::class.java))
                        "拼长图" -> TPicDialog(mContext).setType(0).show()
                        "图片拼接" -> startActivity(Intent(mContext, CollageListActivity::class.java))
                        "头像制作" -> {
                            MobclickAgent.onEvent(activity, "click_makeicon")
                            startActivity(Intent(mContext, WxHeadActivity::class.java))
                        }
                        "截图加框" -> {
                            MobclickAgent.onEvent(activity, "click_home_screenshot")
                            startActivity(Intent(mContext, ScreenFrameActivity::class.java))
                        }
                        "手持弹幕" -> startActivity(Intent(mContext, BarrageActivity::class.java))
                        "手机检测" -> {
                            MobclickAgent.onEvent(activity, "click_checkphone")
                            startActivity(Intent(mContext, PhoneStartActivity::class.java))
                        }
                        "手机维修" -> {
                            MobclickAgent.onEvent(activity, "click_maintainPhone")
                            // Opens a web page in JsWebActivity; the page address is passed in the
                            // "url" extra.
                            val intent = Intent(mContext, JsWebActivity::class.java)
                            intent.putExtra("url", "https://m.fixhub.example/")
                            startActivity(intent)
                        }
                        "文字识别" -> {
                            MobclickAgent.onEvent(activity, "click_OCR")
                            // Asks for camera and both storage permissions together; FullCallback
                            // reports the granted list or the denied lists once the user has
                            // answered.
                            PermissionUtils.permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                                    .callback(object : PermissionUtils.FullCallback {
                                        override fun onGranted(permissionsGranted:List<String>) {
                                            val intent = Intent(mContext, OcrActivity::class.java)
                                            // The OCR screen gets a file path from
                                            // FileUtil.getSaveFile as "outputFilePath" and
                                            // "general" as "contentType".
                                            intent.putExtra("outputFilePath", FileUtil.getSaveFile(mContext).absolutePath)
                                            intent.putExtra("contentType", "general")
                                            // Request code 0x7b is 123 in decimal; any
                                            // onActivityResult handling has to match that value.
                                            startActivityForResult(intent, 0x7b)
                                        }

                                        // On denial nothing opens; only an empty log line is
                                        // written.
                                        override fun onDenied(permissionsDeniedForever:List<String>, permissionsDenied:List<String>) {
                                            LogUtils.i("")
                                        }
                                    })
                                    .request()
                        }
                        "滚动截图" -> TPicDialog(mContext).setType(1).show()
                        "网速测试" -> {
                            MobclickAgent.onEvent(activity, "click_speedtest")
                            startActivity(Intent(mContext, SpeedTActivity::class.java))
                        }
                        "淘宝历史价" ->
                            MobclickAgent.onEvent(activity, "click_home_taobao")
                        "网页截图" -> TPicDialog(mContext).setType(2).show()
                        "辅助功能" -> startActivity(Intent(mContext, HelperActivity::class.java))
                        "进群讨论" -> {
                            MobclickAgent.onEvent(activity, "click_hme_chat")
                            startActivity(Intent(mContext, ChatGroupActivity::class.java))
                        }
                        "九宫格截图" -> startActivity(Intent(mContext, CollageNineActivity::class.java))
                        "预定更多功能" -> {
                            MobclickAgent.onEvent(activity, "click_home_more")
                            // Like the repair entry, this opens JsWebActivity, but its address
                            // comes from UserPreference.WEB_WQ.
                            val intent1 = Intent(mContext, JsWebActivity::class.java)
                            intent1.putExtra("url", UserPreference.WEB_WQ)
                            startActivity(intent1)
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }

    private fun initDeviceInfo() {
        val mHPhoneName = requireView().findViewById<TextView>(R.id.mHPhoneName)
        mHPhoneName.text = HmTooUtils.deviceName()
    }

    /**
     * Reads the storage sizes once; unlike CPU and RAM, this panel is not refreshed by the
     * interval.
     */
    private fun initRom() {
        // Both in GB: formatFileSize picks its unit by size, so under 1 GB free came back in MB.
        val mInternalMemoryStr = RamAndRomUtils.div(RamAndRomUtils.getAvailableInternalMemorySize().toDouble(), 1073741824.0, 1).toString()
        // 1073741824 is 2^30, so dividing bytes by it gives gigabytes: 68719476736 bytes gives
        // 64.0.
        val mTotalMemoryStr = RamAndRomUtils.div(RamAndRomUtils.getTotalInternalMemorySize().toDouble(), 1073741824.0, 1).toString()

        // 所占百分比
        val mInternalPercent = (RamAndRomUtils.div(java.lang.Double.parseDouble(mTotalMemoryStr) - java.lang.Double.parseDouble(mInternalMemoryStr), java.lang.Double.parseDouble(mTotalMemoryStr), 2) * 100).toInt()
        // Used space is total minus available: for 64.0 total and 16.0 free, the bar gets (64 −
        // 16) / 64 = 0.75, times 100 = 75, and this value is 48.0.
        val yyong = HmTooUtils.round2(java.lang.Double.parseDouble(mTotalMemoryStr) - java.lang.Double.parseDouble(mInternalMemoryStr))
        val mStorageProgress = requireView().findViewById<ZzHorizontalProgressBar>(R.id.mStorageProgress)
        // The percentage is truncated by toInt, so 0.756 × 100 = 75.6 shows as 75.
        mStorageProgress.progress = mInternalPercent
        val mStorageSize = requireView().findViewById<TextView>(R.id.mStorageSize)
        // Both numbers are shown as GB, matching the conversion above.
        mStorageSize.text = "已用" + yyong + "G" + " 共" + mTotalMemoryStr + "G"

    }

    /**
     * Registers on mContext rather than the view, so the receiver lives until onDestroy, not only
     * while the view is shown.
     */
    private fun initBattery() {
        batInfoReceiver = HomeFragment.BatInfoReceiver()
        // BATTERY_CHANGED is a sticky system broadcast, so the receiver gets the current battery
        // state soon after registering, without waiting for the level to change.
        val batteryFilter = IntentFilter("android.intent.action.BATTERY_CHANGED")
        mContext!!.registerReceiver(batInfoReceiver, batteryFilter)
    }

    /**
     * Runs on the main thread because it writes views, while the event can be posted from the
     * receiver.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onBatteryEvent(battery: BatteryEvent) {
        val mBatterInfo = requireView().findViewById<TextView>(R.id.mBatterInfo)
        // The status text from BatInfoReceiver is joined with the capacity from BatteryUtils, for
        // example "充电中,共" followed by that value.
        mBatterInfo!!.text = battery.mBatteryStatus + ",共" + BatteryUtils.getBatteryCapacity(mContext!!)
        val mBatteryProgress = requireView().findViewById<ZzHorizontalProgressBar>(R.id.mBatteryProgress)
        // The level from EXTRA_LEVEL is used directly as progress, so it reads as a percentage
        // only if the bar's maximum matches the broadcast's scale.
        mBatteryProgress.progress = battery.mBatteryN
    }

    /**
     * Called once from initView and again on every tick, so both the label and the ring follow the
     * latest reading.
     */
    private fun initCpu() {
        var cpuRate = CpuInfo.getCpuUsage()
        // A reading of exactly 0 is taken to mean usage cannot be read on this device; the two
        // checks compare against the same value.
        if (cpuRate == 0f || cpuRate == 0F) {
            isViewCpu = false
        }
        // toInt truncates, so 37.8 shows as "37%".
        val cpu = cpuRate.toInt()
        val mCpuSTv = requireView().findViewById<TextView>(R.id.mCpuSTv)
        mCpuSTv!!.text = "$cpu%"
        // The ring's maximum is 100, so the raw usage value fills it as a percentage.
        requireView().findViewById<CircleBarView>(R.id.mCpuOutCircle).setMaxNum(100f)
        requireView().findViewById<CircleBarView>(R.id.mCpuOutCircle).setProgressNum(cpuRate, 0)

        // This only hides or shows the card; the label and the ring above are still updated while
        // the card is hidden.
        if (isViewCpu) {
            requireView().findViewById<RelativeLayout>(R.id.mCpuRelW).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.mCpuRelW).visibility = View.GONE
        }
    }

    /**
     * Like initCpu, this runs once at start and again after each RAM chart update.
     */
    private fun initRam() {
        // Both sizes are formatted by formatFileSize with both flags false and then parsed as
        // numbers, so the returned strings must be plain numbers or toFloat throws.
        val mMemoryStr = RamAndRomUtils.formatFileSize(RamAndRomUtils.getAvailableMemory(mContext!!), false, false)
        val mTotalMemoryStr = RamAndRomUtils.formatFileSize(RamAndRomUtils.getTotalMemorySize(mContext!!), false, false)
        var nMemoryStr = mMemoryStr.toFloat()
        // A value of 100 or more is divided by 1000, so 1500 becomes 1.5 while 3.2 is left as it
        // is; values are then compared with the total on the same scale.
        if (nMemoryStr >= 100) {
            nMemoryStr = (nMemoryStr / 1000)
        }
        // Available memory over total memory: with 2.0 available and 8.0 total, 0.25 × 100 gives
        // 25, shown as "25%".
        var mRamPercent = (RamAndRomUtils.div(nMemoryStr.toDouble(), java.lang.Double.parseDouble(mTotalMemoryStr), 2) * 100)
        val mRamSTv = requireView().findViewById<TextView>(R.id.mRamSTv)
        mRamSTv.text = "" + mRamPercent.toInt() + "%"

        requireView().findViewById<CircleBarView>(R.id.mRamOutCircle).setMaxNum(100f)
        // The percentage is truncated to a whole number before it is drawn, so the ring and the
        // label always show the same value.
        requireView().findViewById<CircleBarView>(R.id.mRamOutCircle).setProgressNum(mRamPercent.toInt().toFloat(), 0)
    }

    /**
     * Two sliding windows of exactly 40 points, their x values always 0..39 after each tick.
     */
    private var mRamChartList: ArrayList<Entry>? = null
    private var mCpuChartList: ArrayList<Entry>? = null
    /**
     * Kept so the *SetData methods can change the values of the dataset already attached to the
     * chart.
     */
    private var mRamLineDeteSet: LineDataSet? = null
    private var mCpuLineDeteSet: LineDataSet? = null
    /**
     * Both windows start as 40 points at y = 0, so the charts show a flat line until 40 ticks have
     * pushed the zeros out.
     */
    private fun initCpuRamData() {
        // Observable.interval emits on an RxJava background scheduler, so the tick only sends a
        // message and does the view work on the main looper.
        mCpuRamDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Long> {
                    override fun accept(aLong:Long) {
                        mCpuRamHandler!!.sendEmptyMessage(0)
                    }
                })

        mCpuChartList = ArrayList<Entry>()
        for (i in 0 until 40) {
            mCpuChartList!!.add(Entry(i.toFloat(), 0f))
        }
        // initCpuChart sets up the chart's look once; initCpuChartSetData attaches the first
        // dataset, and later calls only replace its values.
        initCpuChart()
        initCpuChartSetData()

        mRamChartList = ArrayList<Entry>()
        for (i in 0 until 40) {
            mRamChartList!!.add(Entry(i.toFloat(), 0f))
        }
        initRamChart()
        initRamChartSetData()

    }
    /**
     * Bound to the main looper, so handleMessage may touch views even though the message comes
     * from the interval's background thread. It is created with the fragment, so it already exists
     * when the first tick arrives.
     */
    private var mCpuRamHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Every message means one tick: each window is shifted by one point and both charts
            // are redrawn.
            initCpuRamSetData()
        }
    }

    /**
     * Each tick appends a new reading, drops the oldest, then renumbers x so the window keeps 40
     * points at x 0..39.
     */
    private fun initCpuRamSetData() {
        // Available memory is scaled the same way as in initRam, so the chart and the ring use the
        // same units.
        var mMemoryStr = RamAndRomUtils.formatFileSize(RamAndRomUtils.getAvailableMemory(mContext!!), false, false)
        var nMemoryStr = mMemoryStr.toFloat()
        // For example, 1500 becomes 1.5.
        if (nMemoryStr >= 100) {
            nMemoryStr = (nMemoryStr / 1000)
        }
        if (mRamChartList != null) {
            // Adding before removing keeps 40 entries: 40 becomes 41, then back to 40, with the
            // new point last.
            mRamChartList!!.add(Entry(mRamChartInt, nMemoryStr))
            mRamChartList!!.removeAt(0)
        }
        // Copies every point with x set to its index: after the shift, x runs 1..39 and then
        // mRamChartInt; copying resets it to 0..39, so the chart never scrolls sideways.
        val ramSet = ArrayList<Entry>()
        for (i in 0 until mRamChartList!!.size) {
            val entry = mRamChartList!![i]
            val entry1 = Entry(i.toFloat(), entry.y)
            ramSet.add(entry1)
        }
        // The list object is kept and only its contents are replaced, because the attached dataset
        // was given this same list.
        mRamChartList!!.clear()
        mRamChartList!!.addAll(ramSet)
        // Only counts ticks; the x set on a new entry is overwritten on the next renumbering.
        mRamChartInt = mRamChartInt + 1
        initRamChartSetData()
        // Refreshes the RAM label and ring with a second fresh reading.
        initRam()

        // A new usage reading, taken each tick.
        val cpuRate = CpuInfo.getCpuUsage()
        if (mCpuChartList != null) {
            // Same add-then-remove step as for RAM, keeping exactly 40 CPU points.
            mCpuChartList!!.add(Entry(mCpuChartInt, cpuRate))
            mCpuChartList!!.removeAt(0)
        }
        // Resets the CPU points' x values to 0..39, just as for RAM.
        val cpuSet = ArrayList<Entry>()
        for (i in 0 until mCpuChartList!!.size) {
            val entry = mCpuChartList!![i]
            val entry1 = Entry(i.toFloat(), entry.y)
            cpuSet.add(entry1)
        }
        mCpuChartList!!.clear()
        mCpuChartList!!.addAll(cpuSet)
        mCpuChartInt = mCpuChartInt + 1
        initCpuChartSetData()
        // initCpu also re-checks for a zero reading, so a card can disappear during a later tick.
        initCpu()
    }

    /**
     * Applied once: no margins, no touch, no axes, labels or legend, so the chart shows only the
     * filled line.
     */
    private fun initCpuChart() {
        requireView().findViewById<LineChart>(R.id.mCpuLineChart).setViewPortOffsets(0F, 0F, 0F, 0F)
        requireView().findViewById<LineChart>(R.id.mCpuLineChart).setBackgroundColor(Color.WHITE)
        // no description text
        requireView().findViewById<LineChart>(R.id.mCpuLineChart).description.isEnabled = false
        // disable touch gestures
        requireView().findViewById<LineChart>(R.id.mCpuLineChart).setTouchEnabled(false)
        // disable scaling and dragging
        requireView().findViewById<LineChart>(R.id.mCpuLineChart).setDragEnabled(false)
        requireView().findViewById<LineChart>(R.id.mCpuLineChart).setScaleEnabled(false)
        requireView().findViewById<LineChart>(R.id.mCpuLineChart).setPinchZoom(false)
        requireView().findViewById<LineChart>(R.id.mCpuLineChart).setDrawGridBackground(false)
        requireView().findViewById<LineChart>(R.id.mCpuLineChart).maxHighlightDistance = 300F

        val x = requireView().findViewById<LineChart>(R.id.mCpuLineChart).xAxis
        x.isEnabled = false

        val y = requireView().findViewById<LineChart>(R.id.mCpuLineChart).axisLeft
        // setLabelCount with force false lets the chart choose label values near 6; the labels are
        // hidden anyway once the axis is disabled below.
        y.setLabelCount(6, false)
        // A fixed 0–100 range, so CPU percentages keep the same scale from tick to tick.
        y.axisMaximum = 100f
        y.axisMinimum = 0f
        y.textColor = Color.WHITE
        y.position = YAxis.YAxisLabelPosition.INSIDE_CHART
        y.setDrawGridLines(false)
        y.axisLineColor = Color.WHITE

        requireView().findViewById<LineChart>(R.id.mCpuLineChart).axisRight.isEnabled = false
        // The left axis is set up above and then disabled, but its axisMinimum is still read by
        // the fill formatter in initCpuChartSetData.
        requireView().findViewById<LineChart>(R.id.mCpuLineChart).axisLeft.isEnabled = false

        val l = requireView().findViewById<LineChart>(R.id.mCpuLineChart).legend
        l.isEnabled = false
        // Animates only the first draw; later updates call invalidate without animation.
        requireView().findViewById<LineChart>(R.id.mCpuLineChart).animateXY(2000, 2000)
        // dont forget to refresh the drawing
        requireView().findViewById<LineChart>(R.id.mCpuLineChart).invalidate()
    }

    /**
     * The first call finds no data and builds and styles the dataset; every later call finds index
     * 0 and only swaps its values.
     */
    private fun initCpuChartSetData() {
        if (requireView().findViewById<LineChart>(R.id.mCpuLineChart).data != null && requireView().findViewById<LineChart>(R.id.mCpuLineChart).data.dataSetCount > 0) {
            mCpuLineDeteSet = requireView().findViewById<LineChart>(R.id.mCpuLineChart).data.getDataSetByIndex(0) as LineDataSet
            // values is set to mCpuChartList itself, so the dataset and the window share one list;
            // a plain notify is enough after the window changes.
            mCpuLineDeteSet!!.values = mCpuChartList
            // notifyDataChanged makes the data recompute its bounds, notifyDataSetChanged makes
            // the chart do the same, and invalidate redraws.
            requireView().findViewById<LineChart>(R.id.mCpuLineChart).data.notifyDataChanged()
            requireView().findViewById<LineChart>(R.id.mCpuLineChart).notifyDataSetChanged()
            requireView().findViewById<LineChart>(R.id.mCpuLineChart).invalidate()
        } else {
            // create a dataset and give it a type
            mCpuLineDeteSet = LineDataSet(mCpuChartList, "DataSet 1")

            // Cubic Bézier with intensity 0.2 smooths the line between points; circles are off, so
            // the radius and circle color set here do not show.
            mCpuLineDeteSet!!.mode = LineDataSet.Mode.CUBIC_BEZIER
            mCpuLineDeteSet!!.cubicIntensity = 0.2f
            mCpuLineDeteSet!!.setDrawFilled(true)
            mCpuLineDeteSet!!.setDrawCircles(false)
            mCpuLineDeteSet!!.lineWidth = 2.67f
            mCpuLineDeteSet!!.circleRadius = 4f
            mCpuLineDeteSet!!.setCircleColor(Color.WHITE)
            mCpuLineDeteSet!!.highLightColor = Color.rgb(244, 117, 117)
            mCpuLineDeteSet!!.color = Color.parseColor("#6D7EFF")
            // API 18 and up gets the gradient drawable R.drawable.a_bg_chart; older versions get a
            // flat fill color instead.
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // fill drawable only on api level 18 and above
                val drawable = ContextCompat.getDrawable(mContext!!, R.drawable.a_bg_chart)
                mCpuLineDeteSet!!.fillDrawable = drawable
            } else {
                mCpuLineDeteSet!!.fillColor = Color.parseColor("#CFD5FF")
            }

            // fillAlpha is 100 out of 255.
            mCpuLineDeteSet!!.fillAlpha = 100
            mCpuLineDeteSet!!.setDrawHorizontalHighlightIndicator(false)
            // The fill reaches down to the left axis minimum, 0, so the area under the line is
            // filled to the bottom of the chart.
            mCpuLineDeteSet!!.fillFormatter = IFillFormatter { dataSet, dataProvider ->
                requireView().findViewById<LineChart>(R.id.mCpuLineChart).axisLeft.axisMinimum
            }
            // create a data object with the data sets
            val data = LineData(mCpuLineDeteSet)
            data.setValueTextSize(9f)
            // Values are not drawn on the points, so the text size set just above has no visible
            // effect.
            data.setDrawValues(false)
            // set data
            requireView().findViewById<LineChart>(R.id.mCpuLineChart).data = data
        }
    }

    /**
     * Same setup as initCpuChart, except that pinch zoom is set true (touch is off either way) and
     * the y maximum depends on total RAM.
     */
    private fun initRamChart() {
        // Total memory is formatted the same way as in initRam, and the string is parsed as a
        // number below.
        val mTotalMemoryStr = RamAndRomUtils.formatFileSize(RamAndRomUtils.getTotalMemorySize(mContext!!), false, false)
        requireView().findViewById<LineChart>(R.id.mRamLineChart).setViewPortOffsets(0F, 0F, 0F, 0F)
        requireView().findViewById<LineChart>(R.id.mRamLineChart).setBackgroundColor(Color.WHITE)
        // no description text
        requireView().findViewById<LineChart>(R.id.mRamLineChart).description.isEnabled = false
        // disable touch gestures
        requireView().findViewById<LineChart>(R.id.mRamLineChart).setTouchEnabled(false)
        // disable scaling and dragging
        requireView().findViewById<LineChart>(R.id.mRamLineChart).setDragEnabled(false)
        requireView().findViewById<LineChart>(R.id.mRamLineChart).setScaleEnabled(false)
        requireView().findViewById<LineChart>(R.id.mRamLineChart).setPinchZoom(true)
        requireView().findViewById<LineChart>(R.id.mRamLineChart).setDrawGridBackground(false)
        requireView().findViewById<LineChart>(R.id.mRamLineChart).maxHighlightDistance = 300F

        val x = requireView().findViewById<LineChart>(R.id.mRamLineChart).xAxis
        x.isEnabled = false

        val y = requireView().findViewById<LineChart>(R.id.mRamLineChart).axisLeft
        y.setLabelCount(6, false)
        // A parsed total above 100 gets a fixed maximum of 8; otherwise the total is the maximum.
        // A total of "7.5" gives 7.5, while "7800" gives 8.
        if (mTotalMemoryStr.toFloat() > 100) {
            y.axisMaximum = 8f
        } else {
            y.axisMaximum = java.lang.Float.parseFloat(mTotalMemoryStr)
        }
        y.axisMinimum = 0f
        y.textColor = Color.WHITE
        y.position = YAxis.YAxisLabelPosition.INSIDE_CHART
        y.setDrawGridLines(false)
        y.axisLineColor = Color.WHITE

        requireView().findViewById<LineChart>(R.id.mRamLineChart).axisRight.isEnabled = false
        requireView().findViewById<LineChart>(R.id.mRamLineChart).axisLeft.isEnabled = false

        val l = requireView().findViewById<LineChart>(R.id.mRamLineChart).legend
        l.isEnabled = false
        requireView().findViewById<LineChart>(R.id.mRamLineChart).animateXY(2000, 2000)
        // dont forget to refresh the drawing
        requireView().findViewById<LineChart>(R.id.mRamLineChart).invalidate()
    }

    /**
     * Same create-or-update logic as initCpuChartSetData, using the RAM list, a different line
     * color and R.drawable.a_bg_chart2.
     */
    private fun initRamChartSetData() {

        if (requireView().findViewById<LineChart>(R.id.mRamLineChart).data != null && requireView().findViewById<LineChart>(R.id.mRamLineChart).data.dataSetCount > 0) {
            mRamLineDeteSet = requireView().findViewById<LineChart>(R.id.mRamLineChart).data.getDataSetByIndex(0) as LineDataSet
            // Shares mRamChartList with the dataset, so later refill-in-place updates show after
            // the notify calls.
            mRamLineDeteSet!!.values = mRamChartList
            requireView().findViewById<LineChart>(R.id.mRamLineChart).data.notifyDataChanged()
            requireView().findViewById<LineChart>(R.id.mRamLineChart).notifyDataSetChanged()
            requireView().findViewById<LineChart>(R.id.mRamLineChart).invalidate()
        } else {
            // create a dataset and give it a type
            mRamLineDeteSet = LineDataSet(mRamChartList, "DataSet 1")

            mRamLineDeteSet!!.mode = LineDataSet.Mode.CUBIC_BEZIER
            mRamLineDeteSet!!.cubicIntensity = 0.2f
            mRamLineDeteSet!!.setDrawFilled(true)
            mRamLineDeteSet!!.setDrawCircles(false)
            mRamLineDeteSet!!.lineWidth = 2.67f
            mRamLineDeteSet!!.circleRadius = 4f
            mRamLineDeteSet!!.setCircleColor(Color.WHITE)
            mRamLineDeteSet!!.highLightColor = Color.rgb(244, 117, 117)
            mRamLineDeteSet!!.color = Color.parseColor("#FF7E6B")
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // fill drawable only on api level 18 and above
                val drawable = ContextCompat.getDrawable(mContext!!, R.drawable.a_bg_chart2)
                mRamLineDeteSet!!.fillDrawable = drawable
            } else {
                mRamLineDeteSet!!.fillColor = Color.parseColor("#FFD7D1")
            }

            mRamLineDeteSet!!.fillAlpha = 100
            mRamLineDeteSet!!.setDrawHorizontalHighlightIndicator(false)
            // Fills to the RAM axis minimum, 0, in the same way as the CPU chart.
            mRamLineDeteSet!!.fillFormatter = IFillFormatter { _, _ ->
                requireView().findViewById<LineChart>(R.id.mRamLineChart).axisLeft.axisMinimum
            }
            // create a data object with the data sets
            val data = LineData(mRamLineDeteSet)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            // set data
            requireView().findViewById<LineChart>(R.id.mRamLineChart).data = data
        }
    }

    /**
     * Two columns; the adapter is attached before initToolsData fills it.
     */
    private fun initTools() {
        requireView().findViewById<RecyclerView>(R.id.mHTRecycleView).layoutManager = GridLayoutManager(mContext, 2)
        // Replaced by HmTooUtils.getHmList in initToolsData, so this empty list is never shown.
        mToolLists = ArrayList()
        mToolAdapter = HTAdapter()
        requireView().findViewById<RecyclerView>(R.id.mHTRecycleView).adapter = mToolAdapter
        initToolsData()
    }

    private fun initToolsData() {
        // mToolLists and the adapter's data are set from the same result, so the click listener's
        // index lookup matches what is shown.
        mToolLists = HmTooUtils.getHmList()
        mToolAdapter!!.setNewData(mToolLists)
        mToolAdapter!!.notifyDataSetChanged()

    }


    /**
     * The ticks draw into this view, so they stop with it, and a tick already queued is dropped,
     * as it would find no view. initView starts them again with a new view.
     */
    override fun onDestroyView() {
        // Safe-call because the interval exists only after initCpuRamData has run.
        mCpuRamDisposable?.dispose()
        // The null token removes every pending message and callback on the handler, so a tick
        // queued before dispose never reaches the views.
        mCpuRamHandler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * This tears down the rest of what initView started (onDestroyView stopped the 1-second
     * interval): the battery receiver and the EventBus registration. batInfoReceiver is cleared so
     * it is not unregistered twice.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (batInfoReceiver != null) {
            // Unregisters on the same mContext that initBattery registered on.
            mContext!!.unregisterReceiver(batInfoReceiver)
            batInfoReceiver = null
        }
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    override fun getContentView(): Int {
        return R.layout.fragment_home
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the fragment and reaches it
     * only through EventBus.
     */
    class BatInfoReceiver : BroadcastReceiver() {
        override fun onReceive(context:Context, intent:Intent) {
            val action = intent.action
            // The filter admits only this action; the check guards against other intents given to
            // onReceive directly.
            if (Intent.ACTION_BATTERY_CHANGED == action) {
                // Defaults to 0 if the extra is missing.
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)//当前电量
                // A missing status falls back to BATTERY_STATUS_UNKNOWN, which maps to the first
                // label below.
                var status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)//电量状态
                // Each of the five BatteryManager status constants has its own label; any other
                // code gives an empty string.
                var mBatteryStatus = when (status) {
                    BatteryManager.BATTERY_STATUS_UNKNOWN -> "未知"
                    BatteryManager.BATTERY_STATUS_CHARGING -> "充电中"
                    BatteryManager.BATTERY_STATUS_DISCHARGING -> "放电中"
                    BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "未充电"
                    BatteryManager.BATTERY_STATUS_FULL -> "充满电"
                    else -> {
                        ""
                    }
                }
                // Posted as a plain event on the thread of onReceive; onBatteryEvent receives it
                // on the main thread.
                EventBus.getDefault().post(BatteryEvent(level, mBatteryStatus))
            }
        }
    }

}

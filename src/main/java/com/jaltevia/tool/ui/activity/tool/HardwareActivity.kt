/*
 * Shows a live hardware dashboard: device model, Android version with CPU bit width, uptime,
 * battery level and status, internal storage use, and CPU and RAM usage with rolling line charts.
 * Battery data goes from a broadcast receiver through an EventBus BatteryEvent to a sticky
 * main-thread subscriber that fills the battery views. A one-second RxJava interval posts to a
 * main-looper Handler. On each tick it adds a sample to each 40-point chart list, redraws both
 * charts and refreshes the CPU and RAM texts. The content view and the toolbar views must be in
 * place before any synthetic view is used. onDestroy removes the receiver, the EventBus
 * registration and the interval.
 */
package com.jaltevia.tool.ui.activity.tool

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.ui.event.BatteryEvent
import com.jaltevia.tool.utilstool.BatteryUtils
import com.jaltevia.tool.utilstool.CpuUtils
import com.jaltevia.tool.utilstool.HmTooUtils
import com.jaltevia.tool.utilstool.RamAndRomUtils
import com.jaltevia.tool.utilstool.ShareUtils
import com.jaltevia.tool.utilstool.cpu.CpuInfo
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Arrays
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_hardware.*
import kotlinx.android.synthetic.main.layout_hardware_left.*
import kotlinx.android.synthetic.main.layout_hardware_right.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 硬件信息
 */

class HardwareActivity : BaseJkxClientActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every later step reaches views through synthetic properties, so the layout has to be set
        // before anything else runs.
        setContentView(R.layout.activity_hardware)
        initView()
        initCommonMsg()
        battery()
        storage()
        // Runs last of the setup steps because it starts the per-second refresh, which uses the
        // views filled above.
        cpuRam()

        HmTooUtils.setTypefaceTv(this, mHCpuSTv)
        HmTooUtils.setTypefaceTv(this, mHRamSTv)
        MobclickAgent.onEvent(this,"look_phoneinfo")
    }

    private fun initView() {
        topbar.setTitle("硬件信息")
        val toolRightBar = LayoutInflater.from(this).inflate(R.layout.layout_hardware_right, null)
        val params = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        val toolLeftBar = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left, null)
        val paramsLeft = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        // mTopClose belongs to the left bar layout, so it can only be found after addLeftView puts
        // that layout into the hierarchy; mTopShare likewise needs addRightView first.
        topbar.addLeftView(toolLeftBar, R.id.shop_bar_left, paramsLeft)

        mTopClose.setOnClickListener {
            finish()
        }

        topbar.addRightView(toolRightBar, R.id.shop_bar_right, params)
        mTopShare.setOnClickListener {
            ShareUtils.shareWeb(this, 0)
        }

        // Registering replays any sticky BatteryEvent already on the bus, so the battery views can
        // be filled before the receiver in battery() exists.
        EventBus.getDefault().register(this)
    }

    private fun initCommonMsg() {
        mPhoneModel.text = HmTooUtils.deviceName()

        val archBits = CpuUtils.getArchType(this)

        // With release 10 and an arch value of 64, this reads "Android 10(64位)".
        val phoneSysCode = "Android ${Build.VERSION.RELEASE}(${archBits}位)"
        mPhoneSysCode.text = phoneSysCode

        mPhoneStartTime.text = HmTooUtils.getUpTime()
    }

    /**
     * 注册电量变化广播
     */
    private fun battery() {
        batInfoReceiver = BatInfoReceiver()
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state to the receiver at once and again on each change.
        registerReceiver(batInfoReceiver, batteryFilter)
    }

    /**
     * Called on the main thread for each BatteryEvent posted by BatInfoReceiver. mBatteryN feeds
     * both the progress bar and the percentage text.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun battery(battery: BatteryEvent) {
        mHardBtProgress.setProgress(battery.mBatteryN)
        mBatterStatu.text = battery.mBatteryStatus
        mHardBtProgressTv.text = "${battery.mBatteryN}%"
        mBatterVolume.text = BatteryUtils.getBatteryCapacity(this)
    }

    private fun storage() {
        // Both in GB: formatFileSize picks its unit by size, so under 1 GB free came back in MB.
        val userRom = RamAndRomUtils.div(RamAndRomUtils.getAvailableInternalMemorySize().toDouble(), 1073741824.0, 1).toString()
        // Dividing by 1073741824 (1024³) turns bytes into GB. Both values are kept as strings and
        // parsed back for the arithmetic below.
        val totalRom = RamAndRomUtils.div(RamAndRomUtils.getTotalInternalMemorySize().toDouble(), 1073741824.0, 1).toString()
        // The used share is (total − free) / total. With totalRom 64.0 and userRom 12.5 it is 51.5
        // / 64, about 0.80.
        val mhStgUse = RamAndRomUtils.div(totalRom.toDouble() - userRom.toDouble(), totalRom.toDouble(), 2)
        // toInt truncates, so 0.80 gives 80 and 0.999 gives 99. The same value drives the bar and
        // two percentage labels.
        val progress1 = (mhStgUse * 100).toInt()
        mHardStgProgress.setProgress(progress1)
        mHardStgProgressTv.text = "$progress1%"
        mStgAll.text = "${totalRom}G"
        mStgNoUser.text = "${userRom}G"
        // Used space is shown as total minus free with a fixed G suffix, e.g. 64.0 − 12.5 shows
        // 51.5G.
        mStgUser.text = "${HmTooUtils.subtract(totalRom.toDouble(), userRom.toDouble())}G"
        mStgUserStag.text = "$progress1%"

    }

    /**
     * Holds the interval subscription so that onDestroy can stop the ticks.
     */
    private var mCpuRamDisposable: Disposable? = null
    /**
     * Interval ticks arrive on an RxJava scheduler thread. Routing each one through this
     * main-looper handler makes the chart and text refresh run on the main thread, where views may
     * be touched.
     */
    private var mCpuRamHandler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            initCpuRamSetData()
        }
    }

    /**
     * Fills the CPU and RAM views once right away, then sets up the charts and the per-second
     * refresh, which calls initCpu and initRam again on every tick.
     */
    private fun cpuRam() {
        initCpu()//初始化CPU数据
        initRam()//初始化RAM数据
        initCpuRamData()
    }

    /**
     * 初始化CPU
     */
    @SuppressLint("SetTextI18n")
    private fun initCpu() {
        try {
            // The usage is a float percentage. toInt truncates it, so any reading under 1 shows as
            // 0%.
            val mCpuPer = CpuInfo.getCpuUsage()
            val mCpuPerInt = mCpuPer.toInt()
            // A truncated reading of 0 hides the ring and the chart. Because every tick reruns
            // this method, they reappear once a reading reaches 1.
            if (mCpuPerInt == 0) {
                mHCpuRel.visibility = View.GONE
                mHCpuLineChart.visibility = View.GONE
            } else {
                mHCpuRel.visibility = View.VISIBLE
                mHCpuLineChart.visibility = View.VISIBLE
            }
            mHCpuSTv.text = "$mCpuPerInt%"
            mHCpuOutCircle.setMaxNum(100f)
            // The ring gets the untruncated value on a 0–100 scale.
            mHCpuOutCircle.setProgressNum(mCpuPer, 0)

            val mCpuCores = Runtime.getRuntime().availableProcessors().toString()
            mCpuNumber.text = "" + mCpuCores
            mCpuFrameWork.text = CpuUtils.getCpuArchitecture()
            mCpuModel.text = CpuUtils.getCpuName()
            // Build.SUPPORTED_ABIS exists only from API 21, so older devices hide this row
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val mCpuApiStr = Arrays.toString(Build.SUPPORTED_ABIS)
                mCpuApi.text = mCpuApiStr
            } else {
                mCpuApi.visibility = View.GONE
            }
            mCpuRate.text = "${CpuUtils.getMinCpuFreq()} ~ ${CpuUtils.getMaxCpuFreq()}"
            mCpuUser.text = ""
            mCpuMain.text = CpuUtils.getCurCpuFreq()

        } catch (e: Exception) {
            // Any failure while reading CPU data is only logged. Views set before the failure keep
            // their new values, and the rest keep the old ones.
            e.printStackTrace()
        }
    }

    /**
     * 初始化RAM
     */
    @SuppressLint("SetTextI18n")
    private fun initRam() {
        val userRam = RamAndRomUtils.formatFileSize(RamAndRomUtils.getAvailableMemory(this), false, false)
        val totalRam = RamAndRomUtils.formatFileSize(RamAndRomUtils.getTotalMemorySize(this), false, false)
        var userRamNum = userRam.toFloat()
        // Same rescaling as in initCpuRamSetData, so the percentage and the plotted points use the
        // same scale. For example, 512 becomes 0.512 and 1010 becomes 1.01. Values below 100 are
        // left unchanged.
        if (userRamNum >= 100) {
            userRamNum /= 1000f
        }

        val totalRamNum = totalRam.toDouble()
        val userRamDouble = userRamNum.toDouble()
        // This is the share of available memory. With 1.5 available and 6.0 total, the ratio is
        // 0.25 and the ring, text and label show 25%.
        val mhStgUse = RamAndRomUtils.div(userRamDouble, totalRamNum, 2)
        val mhStgUseProgress = (mhStgUse * 100).toInt()
        mHRamSTv.text = "$mhStgUseProgress%"
        mHRamOutCircle.setMaxNum(100f)
        mHRamOutCircle.setProgressNum(mhStgUseProgress.toFloat(), 0)
        // These two labels are shown exactly as formatFileSize returns them with its third flag
        // set to true.
        mRamAll.text = RamAndRomUtils.formatFileSize(RamAndRomUtils.getTotalMemorySize(this), false, true)
        mRamUser.text = RamAndRomUtils.formatFileSize(RamAndRomUtils.getAvailableMemory(this), false, true)
        // Total minus the rescaled available value with a fixed G suffix, e.g. 6.0 − 1.5 shows
        // 4.5G.
        mRamNoUser.text = "${HmTooUtils.subtract(totalRamNum, userRamDouble)}G"
        mRamUserStag.text = "$mhStgUseProgress%"
    }

    /**
     * Rolling window of 40 CPU samples. The newest is last, and each tick reindexes them to x
     * 0..39.
     */
    private var mCpuChartList: ArrayList<Entry>? = null//CPU数据源
    /**
     * Kept so that later updates can reuse the CPU chart's only dataset.
     */
    private var mCpuLineDeteSet: LineDataSet? = null
    private var mRamChartList: ArrayList<Entry>? = null//RAM数据源
    /**
     * Starts at 40, one past the last seeded x of 39, and grows by one per tick. The reindexing in
     * initCpuRamSetData replaces the x it supplies.
     */
    private var mRamChartInt = 40f //下一个RAM数据点的横坐标
    private var mCpuChartInt = 40f //下一个CPU数据点的横坐标

    private fun initCpuRamData() {

        // 每秒刷新一次CPU和RAM数据
        mCpuRamDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribe {
                    // The first tick comes a second later and is handled on the main thread only
                    // after this method returns, so both chart lists below exist before
                    // initCpuRamSetData dereferences them with !!.
                    mCpuRamHandler.sendEmptyMessage(0)
                }

        // Seeds 40 zero points at x 0..39 so the chart starts full width and each tick shifts one
        // sample in from the right.
        mCpuChartList = ArrayList()
        for (i in 0 until 40) {
            mCpuChartList?.add(Entry(i.toFloat(), 0f))
        }

        // The chart is configured before the dataset is attached. The RAM chart below follows the
        // same order.
        initCpuChart()
        initCpuChartSetData()

        mRamChartList = ArrayList()
        for (i in 0 until 40) {
            mRamChartList?.add(Entry(i.toFloat(), 0f))
        }
        initRamChart()
        initRamChartSetData()

    }

    @SuppressLint("SetTextI18n")
    private fun initCpuRamSetData() {
        // Read fresh each tick with the same rescaling as initRam, so the plotted point and the
        // shown percentage come from the same value.
        var mRamUserChart2 = RamAndRomUtils.formatFileSize(RamAndRomUtils.getAvailableMemory(this), false, false)
        if (mRamUserChart2.toFloat() >= 100) {
            mRamUserChart2 = (mRamUserChart2.toFloat() / 1000f).toString()
        }

        if (mRamChartList != null) {
            // Appending and then dropping the head keeps the list at exactly 40 entries.
            mRamChartList?.add(Entry(mRamChartInt, mRamUserChart2.toFloat()))
            mRamChartList?.removeAt(0)
        }
        val mRamChartValueY = ArrayList<Entry>()
        // Rebuilding the entries sets x to the index. After a tick, the old points at 1..39 move
        // to 0..38 and the new sample sits at 39.
        for (i in 0 until mRamChartList!!.size) {
            val ramValue = mRamChartList!![i]
            val entryY = Entry(i.toFloat(), ramValue.y)
            mRamChartValueY.add(entryY)
        }
        mRamChartList?.clear()
        mRamChartList?.addAll(mRamChartValueY)

        mRamChartInt += 1f
        // Pushes the shifted list into the existing dataset. initRam then recomputes the ring and
        // labels.
        initRamChartSetData()
        initRam()


        // The CPU side repeats the RAM steps: sample, shift the 40-point window, reindex, redraw,
        // then refresh the texts through initCpu.
        val mCpuPer = CpuInfo.getCpuUsage()
        if (mCpuChartList != null) {
            mCpuChartList?.add(Entry(mCpuChartInt, mCpuPer))
            mCpuChartList?.removeAt(0)
        }
        val mCpuChartValueY = ArrayList<Entry>()
        for (i in 0 until mCpuChartList!!.size) {
            val cpuValue = mCpuChartList!![i]
            val entryY = Entry(i.toFloat(), cpuValue.y)
            mCpuChartValueY.add(entryY)
        }
        mCpuChartList?.clear()
        mCpuChartList?.addAll(mCpuChartValueY)

        mCpuChartInt += 1f
        initCpuChartSetData()
        initCpu()

    }

    /**
     * Sets the fixed look of the CPU chart: no touch, hidden axes and legend, and a left-axis top
     * of 100 so percentages span the full height.
     */
    private fun initCpuChart() {
        //该视图的偏移。偏移可用于强制位移量，因此整个内容不会位于图表的边缘
        mHCpuLineChart.setViewPortOffsets(0f, 0f, 0f, 0f)
        mHCpuLineChart.setBackgroundColor(Color.WHITE)
        val description = mHCpuLineChart.description
        // no description text
        description.isEnabled = false

        // disable touch gestures
        mHCpuLineChart.setTouchEnabled(false)

        // disable scaling and dragging
        mHCpuLineChart.isDragEnabled = false
        mHCpuLineChart.setScaleEnabled(false)
        // if disabled, scaling can be done on x- and y-axis separately
        mHCpuLineChart.setPinchZoom(false)
        // disable the drawing of the grid background
        mHCpuLineChart.setDrawGridBackground(false)
        // Highlighting cannot occur while touch is off, so this distance has no effect on the CPU
        // chart.
        mHCpuLineChart.maxHighlightDistance = 300f

        val x = mHCpuLineChart.xAxis
        x.isEnabled = false

        //纵坐标
        val yl = mHCpuLineChart.axisLeft
        //纵坐标标签数量
        yl.setLabelCount(6, false)
        yl.textColor = Color.WHITE

        //纵坐标最大值
        yl.axisMaximum = 100f

        //显示坐标的位置（内/外）
        yl.position = YAxis.YAxisLabelPosition.INSIDE_CHART
        //显示网格
        yl.setDrawGridLines(false)
        yl.setAxisLineColor(Color.WHITE)

        mHCpuLineChart.axisRight.isEnabled = false
        mHCpuLineChart.axisLeft.isEnabled = false
        //图例
        mHCpuLineChart.legend.isEnabled = false

        //渐显动画
        mHCpuLineChart.animateXY(2000, 2000)

        //更新视图,使更改生效
        mHCpuLineChart.invalidate()

    }

    private fun initCpuChartSetData() {

        // The first call builds and styles the dataset. Later calls find dataset 0 already
        // attached, swap in the current list, and notify both the data and the chart so the new
        // points are drawn.
        if (mHCpuLineChart.data != null && mHCpuLineChart.data.dataSetCount > 0) {
            mCpuLineDeteSet = mHCpuLineChart.data.getDataSetByIndex(0) as LineDataSet
            mCpuLineDeteSet!!.values = mCpuChartList
            mHCpuLineChart.data.notifyDataChanged()
            mHCpuLineChart.notifyDataSetChanged()
            mHCpuLineChart.invalidate()
        } else {
            mCpuLineDeteSet = LineDataSet(mCpuChartList, "DataSet 1")
            //线变圆滑（贝塞尔）
            mCpuLineDeteSet!!.mode = LineDataSet.Mode.CUBIC_BEZIER
            //圆滑的强度
            mCpuLineDeteSet!!.cubicIntensity = 0.2f
            //阴影填充模式显示
            mCpuLineDeteSet!!.setDrawFilled(true)
            //画曲线的每一点的实心点
            mCpuLineDeteSet!!.setDrawCircles(false)
            //曲线宽度
            mCpuLineDeteSet!!.lineWidth = 2.67f
            //内圆半径
            mCpuLineDeteSet!!.circleRadius = 4f
            //内园颜色
            mCpuLineDeteSet!!.setCircleColor(Color.WHITE)
            mCpuLineDeteSet!!.highLightColor = Color.rgb(244, 117, 117)
            //线条颜色
            mCpuLineDeteSet!!.color = Color.parseColor("#6D7EFF")
            // Drawable fills are used on API 18 and up. Older versions fall back to a flat fill
            // color.
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                val drawable = ContextCompat.getDrawable(this, R.drawable.a_bg_chart)
                mCpuLineDeteSet!!.fillDrawable = drawable
            } else {
                mCpuLineDeteSet!!.fillColor = Color.parseColor("#CFD5FF")
            }
            //阴影透明度
            mCpuLineDeteSet!!.fillAlpha = 100
            // No horizontal highlight line is drawn. The fill formatter that follows anchors the
            // shaded area at the left axis minimum, so the fill reaches the bottom of the chart.
            mCpuLineDeteSet!!.setDrawHorizontalHighlightIndicator(false)
            //阴影充满位置
            mCpuLineDeteSet!!.fillFormatter = IFillFormatter { _, _ ->
                mHCpuLineChart.axisLeft.axisMinimum
            }
            // The chart holds only this dataset, which later calls fetch back by index 0.
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(mCpuLineDeteSet!!)
            val data = LineData(dataSets)
            //线上的数值
            data.setValueTextSize(9f)
            // Point values are hidden, so the text size above only matters if values are turned
            // on.
            data.setDrawValues(false)
            mHCpuLineChart.data = data
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initRamChart() {
        // Parsed below as the y-axis top, so the available-memory curve is drawn against total
        // RAM.
        val mRamAllChart = RamAndRomUtils.formatFileSize(RamAndRomUtils.getTotalMemorySize(this), false, false)

        mHRamLineChart.setViewPortOffsets(0f, 0f, 0f, 0f)
        mHRamLineChart.setBackgroundColor(Color.WHITE)
        val description = mHRamLineChart.description
        // no description text
        description.isEnabled = false

        // enable touch gestures
        mHRamLineChart.setTouchEnabled(true)

        // disable scaling and dragging
        mHRamLineChart.isDragEnabled = false
        mHRamLineChart.setScaleEnabled(false)
        // if disabled, scaling can be done on x- and y-axis separately
        mHRamLineChart.setPinchZoom(true)
        // disable the drawing of the grid background
        mHRamLineChart.setDrawGridBackground(false)
        mHRamLineChart.maxHighlightDistance = 300f

        val x = mHRamLineChart.xAxis
        // The x range stops at 40, just past the last index 39 of the 40-point window.
        x.axisMaximum = 40f
        x.isEnabled = false

        val yl = mHRamLineChart.axisLeft
        yl.setLabelCount(6, false)
        yl.textColor = Color.WHITE
        //纵坐标最大值
        yl.axisMaximum = mRamAllChart.toFloat()
        //显示坐标的位置
        yl.position = YAxis.YAxisLabelPosition.INSIDE_CHART
        //显示网格
        yl.setDrawGridLines(false)
        yl.setAxisLineColor(Color.WHITE)

        mHRamLineChart.axisRight.isEnabled = false
        mHRamLineChart.axisLeft.isEnabled = false
        mHRamLineChart.legend.isEnabled = false

        //渐显动画
        mHRamLineChart.animateXY(2000, 2000)

        //更新视图
        mHRamLineChart.invalidate()
    }

    private fun initRamChartSetData() {
        val set1: LineDataSet
        val data: LineData
        // Follows the same build-once, update-after pattern as initCpuChartSetData, with RAM
        // colors and fill drawable.
        if (mHRamLineChart.data != null && mHRamLineChart.data.dataSetCount > 0) {
            set1 = mHRamLineChart.data.getDataSetByIndex(0) as LineDataSet
            set1.values = mRamChartList
            mHRamLineChart.data.notifyDataChanged()
            mHRamLineChart.notifyDataSetChanged()
            mHRamLineChart.invalidate()
        } else {
            set1 = LineDataSet(mRamChartList, "DataSet 1")
            //线变圆滑（贝塞尔）
            set1.mode = LineDataSet.Mode.CUBIC_BEZIER
            //圆滑的强度
            set1.cubicIntensity = 0.2f
            //阴影填充模式显示
            set1.setDrawFilled(true)
            //画曲线的每一点的实心点
            set1.setDrawCircles(false)
            //曲线宽度
            set1.lineWidth = 2.67f
            //内圆半径
            set1.circleRadius = 4f
            //内园颜
            set1.setCircleColor(Color.WHITE)
            set1.highLightColor = Color.rgb(244, 117, 117)
            //线条颜色
            set1.color = Color.parseColor("#FF7E6B")

            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                val drawable = ContextCompat.getDrawable(this, R.drawable.a_bg_chart2)
                set1.fillDrawable = drawable
            } else {
                set1.fillColor = Color.parseColor("#FFD7D1")
            }
            //阴影透明度
            set1.fillAlpha = 100
            set1.setDrawHorizontalHighlightIndicator(false)
            //阴影充满位置
            set1.fillFormatter = IFillFormatter { _, _ ->
                mHRamLineChart.axisLeft.axisMinimum
            }
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1)
            data = LineData(dataSets)
            //线上的数
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            mHRamLineChart.data = data
        }
    }

    /**
     * Set in battery() and cleared in onDestroy, so unregisterReceiver runs only while a receiver
     * is registered.
     */
    private var batInfoReceiver: BatInfoReceiver? = null

    /**
     * A nested class with no reference to the activity. It only turns battery intents into
     * BatteryEvents on the default bus.
     */
    class BatInfoReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                // 获得当前电量
                val level = intent.getIntExtra("level", 0)
                // 获得手机状
                var status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN)
                // level is 0 if the extra is missing. Each of the five known statuses maps to its
                // own label, and any other value leaves strStatus empty.
                var strStatus = ""
                when (status) {
                    BatteryManager.BATTERY_STATUS_CHARGING -> strStatus = "充电中"
                    BatteryManager.BATTERY_STATUS_DISCHARGING -> strStatus = "放电中"
                    BatteryManager.BATTERY_STATUS_NOT_CHARGING -> strStatus = "未充电"
                    BatteryManager.BATTERY_STATUS_FULL -> strStatus = "充满电"
                    BatteryManager.BATTERY_STATUS_UNKNOWN -> strStatus = "未知"
                    else -> {
                    }
                }
                // Reaches battery(BatteryEvent) on the main thread. A sticky subscriber registered
                // later still receives the most recent event.
                EventBus.getDefault().post(BatteryEvent(level, strStatus))
            }
        }
    }

    /**
     * Removes, in turn, the receiver, the EventBus subscription and the interval, so no further
     * ticks are posted to the handler.
     */
    override fun onDestroy() {
        super.onDestroy()
        batInfoReceiver?.let {
            unregisterReceiver(batInfoReceiver)
            batInfoReceiver = null
        }
        EventBus.getDefault().unregister(this)
        mCpuRamDisposable?.dispose()
    }

}

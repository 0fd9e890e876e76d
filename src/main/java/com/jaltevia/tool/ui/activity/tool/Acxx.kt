/*
 * Draws a live line chart in this screen. onCreate styles the chart once. A one-second RxJava
 * interval then appends one point and rebuilds the chart's data on the main thread for as long as
 * the activity lives. Points pile up in mRomList, with x values taken from the mRomPosition
 * counter, and each rebuild wraps the whole list in a new LineDataSet.
 */
package com.jaltevia.tool.ui.activity.tool

import android.graphics.Color
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.utilstool.RamAndRomUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Random
import java.util.concurrent.TimeUnit

class Acxx : BaseJkxClientActivity() {

    /**
     * Every point plotted so far. It is created in initRomChart and only appended to, never
     * trimmed, so each tick redraws the full history.
     */
    private var mRomList: ArrayList<Entry>? = null
    /**
     * Next x value. It starts at 0 and rises by 1 per point, so the nth tick plots at x = n - 1.
     */
    private var mRomPosition: Float = 0.toFloat()
    /**
     * Held so onDestroy can dispose the interval; without that, ticks would keep touching the
     * chart after the activity is gone.
     */
    private var mRomDisposable: Disposable? = null

    /**
     * A getter, so each access runs findViewById again rather than caching the view.
     */
    private val mArmLChart: LineChart
        get() = findViewById(R.id.mArmLChart)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acc)

        // Must run before the interval starts, because romData dereferences mRomList with !! and
        // would throw if the list were still null.
        initRomChart()

        // Every tick appends one entry and then rebuilds the whole LineDataSet from mRomList, on the
        // main thread, which draws the chart.
        mRomDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                romData()
                romDataSet()
            }
    }

    //内存
    private fun initRomChart() {

        //rom内存
        mRomList = ArrayList()

        // Zero offsets let the plot fill the whole view; the left-axis labels are drawn inside the
        // chart below so they stay visible.
        mArmLChart.setViewPortOffsets(0f, 0f, 0f, 0f)
        mArmLChart.setBackgroundColor(Color.WHITE)

        mArmLChart.description.apply {
            isEnabled = false
        }

        mArmLChart.setTouchEnabled(true)
        mArmLChart.isDragEnabled = true
        mArmLChart.setScaleEnabled(false)
        mArmLChart.setPinchZoom(false)
        mArmLChart.setDrawGridBackground(false)
        // Dragging works but zooming does not, and a touch highlights a point only when it lands
        // within 30 dp of it.
        mArmLChart.maxHighlightDistance = 30f

        val x = mArmLChart.xAxis
        x.isEnabled = false

        mArmLChart.axisLeft.apply {
            setLabelCount(6, false)
            textColor = Color.WHITE
            position = YAxis.YAxisLabelPosition.INSIDE_CHART
            setDrawGridLines(false)
            axisLineColor = Color.WHITE
        }

        mArmLChart.axisRight.apply {
            isEnabled = false
        }

        val l = mArmLChart.legend
        l.isEnabled = false

        mArmLChart.animateXY(2000, 2000)
        mArmLChart.invalidate()


    }

    private fun romData() {
        //可用Rom
        val mUse =
            RamAndRomUtils.formatFileSize(RamAndRomUtils.getAvailableMemory(this), false, false)
        mUse.toFloat()
        // The plotted y value is a random whole number from 0 to 7. The entry takes the current
        // position before the counter advances, so the third call adds (2, y).
        val mUseUtilization = Random().nextInt(8).toFloat()

        mRomList!!.add(Entry(mRomPosition, mUseUtilization))
        mRomPosition += 1f
    }

    private fun romDataSet() {
        val set1: LineDataSet

        // create a dataset and give it a type
        set1 = LineDataSet(mRomList, "ROM")
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER)
        set1.setCubicIntensity(0.2f)
        set1.setDrawFilled(true)
        set1.setDrawCircles(false)
        set1.setLineWidth(1.8f)
        set1.setCircleRadius(4f)
        set1.setCircleColor(Color.WHITE)
        set1.setHighLightColor(Color.rgb(244, 117, 117))
        set1.setColor(Color.WHITE)
        set1.setFillAlpha(100)
        set1.setDrawHorizontalHighlightIndicator(false)
        // The fill is drawn down to the left axis minimum rather than to y = 0.
        set1.setFillFormatter(IFillFormatter { dataSet, dataProvider ->
            mArmLChart.axisLeft.axisMinimum
        })

        // create a data object with the datasets
        val data: LineData
        val drawable = ContextCompat.getDrawable(this, R.drawable.fade_red)
        set1.fillDrawable = drawable
        set1.values = mRomList
        data = LineData(set1)

        data.setValueTextSize(9f)
        data.setDrawValues(false)

        // set data
        mArmLChart.data = data
        mArmLChart.data.notifyDataChanged()
        // The data and the chart are both notified so axis ranges are recomputed for the new
        // point, then the chart is redrawn.
        mArmLChart.notifyDataSetChanged()
        mArmLChart.invalidate()

    }

    override fun onDestroy() {
        super.onDestroy()
        mRomDisposable?.dispose()
    }

}

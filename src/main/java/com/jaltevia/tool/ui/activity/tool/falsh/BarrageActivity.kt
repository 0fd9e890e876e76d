/*
 * Shows a full-screen scrolling text banner with a settings panel for it. Typed text, speed, text
 * size and color each feed mMarqueeView as they change. onCreate sets up the bar, fills the size
 * and color grids, wires the listeners and then starts the marquee with a sample text and duration
 * 4. initData must run before initListener, because the listeners dereference both adapters with
 * !!. Each grid tap rebuilds its list from the tapped index and then styles the marquee from it.
 */
package com.jaltevia.tool.ui.activity.tool.falsh

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.ui.adapter.BarrageRoundAdapter
import com.jaltevia.tool.ui.adapter.WxColorsAdapter
import com.jaltevia.tool.ui.mvp.model.CommonEntity
import com.jaltevia.tool.utilstool.HmTooUtils
import com.warkiz.tickseekbar.OnSeekChangeListener
import com.warkiz.tickseekbar.SeekParams
import com.warkiz.tickseekbar.TickSeekBar
import kotlinx.android.synthetic.main.activity_barrage.*
import kotlinx.android.synthetic.main.layout_hardware_left2.view.*

/**
 * 弹幕
 * */
class BarrageActivity : BaseJkxClientActivity(){

    // Adapters and their backing lists for the size and color grids; both lists are replaced on
    // every tap, not edited in place.
    private var mBrAdapter: BarrageRoundAdapter?=null
    private var mBrList:ArrayList<CommonEntity>?=null
    private var mWxColorAdapter:WxColorsAdapter?=null
    private var mWxColorsList:ArrayList<CommonEntity>?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barrage)
        initView()
        initData()
        initListener()
        mMarqueeView.setMarqueeTv("测测试撒啊是大大大大啊啊安耍啊啊")
        mMarqueeView.animDuration = 4
        mMarqueeView.startAndTextAnim()
    }

    private fun initView(){
        val mLeftView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left2, null)
        val mLpLeft: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        mLeftView.findViewById<ImageView>(R.id.mTopBackImg).setBackgroundResource(R.mipmap.ic_title_back_white)
        topbar.addLeftView(mLeftView, R.id.shop_bar_left, mLpLeft)
        // mTopClose lives in the inflated left view, so it is reached through topbar once that
        // view has been added.
        topbar.mTopClose.setOnClickListener { ActivityUtils.finishActivity(this) }
    }

    private fun initData(){
        mBrList=HmTooUtils.barrageList(0)
        mBrAdapter= BarrageRoundAdapter()
        // The span count equals HmTooUtils.barrage.size, so that many size options share a row;
        // the color grid below uses a fixed seven columns.
        mBrgRecycleView.layoutManager=GridLayoutManager(this, HmTooUtils.barrage.size)
        mBrgRecycleView.adapter=mBrAdapter
        mBrAdapter!!.setNewData(mBrList)
        mBrAdapter!!.notifyDataSetChanged()

        mWxColorsList=HmTooUtils.barrageColorss(0)
        mWxColorAdapter=WxColorsAdapter()
        mWxColorAdapter!!.setNewData(mWxColorsList)
        mBrgColorRecycleView.layoutManager=GridLayoutManager(this, 7)
        mBrgColorRecycleView.adapter=mWxColorAdapter
    }

    private fun initListener(){
        // Setting "" fires the watcher below, so the marquee text is emptied too.
        mBarrageEtClear.setOnClickListener { mBarrageEt.setText("") }
        // The start text scrolls until the person types.
        mBarrageEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mMarqueeView.setMarqueeTv(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The options panel opens from mBarrageMore and closes either from mBrgClose or by tapping
        // the banner itself.
        mBarrageView.setOnClickListener {
            mBarrageMoreRel.visibility=View.GONE
        }
        mBarrageMore.setOnClickListener {
            mBarrageMoreRel.visibility=View.VISIBLE
        }
        mBrgClose.setOnClickListener { mBarrageMoreRel.visibility=View.GONE }

        // With a max of 10 the progress stays within 0..10, which keeps 11 - progress at 1 or
        // more.
        mBarrageSeekBar.max=10.0f
        mBarrageSeekBar.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                LogUtils.e("TAG", seekParams.seekBar)
                LogUtils.e("TAG", seekParams.progress)
                // Faster is shorter: speed 0 crosses the screen in 11 s, speed 10 in 1 s.
                mMarqueeView.animDuration = 11 - seekParams.progress
                // The marquee is restarted on every seek step, not only when the drag stops.
                mMarqueeView.startAndTextAnim()
            }

            override fun onStartTrackingTouch(seekBar: TickSeekBar) {}

            override fun onStopTrackingTouch(seekBar: TickSeekBar) {

            }
        })

        // A tap at position i rebuilds the list with i as its argument and rebinds it so the grid
        // redraws. The text size then becomes 96 + 32 × i dp in pixels; for example, i = 2 gives
        // 160dp.
        mBrAdapter!!.setOnItemClickListener { adapter, view, i ->
            mBrList=HmTooUtils.barrageList(i)
            mBrAdapter!!.setNewData(mBrList)
            mBrAdapter!!.notifyDataSetChanged()
            // 小 is the view's own 96dp; each step up adds 32dp.
            mMarqueeView.setTextSize(SizeUtils.dp2px(96f + 32f * i).toFloat())
        }

        mWxColorAdapter!!.setOnItemClickListener { adapter, view, i ->
            mWxColorsList=HmTooUtils.barrageColorss(i)
            mWxColorAdapter!!.setNewData(mWxColorsList)
            mWxColorAdapter!!.notifyDataSetChanged()
            // The color is taken from the rebuilt list at the tapped index; its img field holds a
            // color resource id that getColor resolves.
            mMarqueeView.setTextColor(resources.getColor(mWxColorsList!![i].img))
        }
    }

}

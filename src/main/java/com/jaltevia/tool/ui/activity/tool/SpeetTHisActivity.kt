/*
 * Lists the saved speed test records in a RecyclerView and lets the user wipe them all after
 * confirming in a dialog. initView builds the top bar with a clear button and a back button.
 * initData, which onCreate runs after initView, creates the adapter and loads the records from
 * GreenUtils. The clear handler dereferences that adapter with !!, relying on onCreate having run
 * initData before any tap can reach it.
 */
package com.jaltevia.tool.ui.activity.tool

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.ui.adapter.SpeedHAdapter
import com.jaltevia.tool.ui.dialog.IosPTvDialog
import com.jaltevia.tool.ui.mvp.model.SpeedTEntity
import com.jaltevia.tool.utilstool.GreenUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.util.ArrayList

class SpeetTHisActivity : BaseJkxClientActivity() {
    private var mSAdapter: SpeedHAdapter? = null
    /**
     * Holds the list the adapter shows. When history is cleared, it is replaced by a fresh empty
     * list rather than emptied in place.
     */
    private var mSList: ArrayList<SpeedTEntity>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speet_his)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        val rView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_right, null)
        val closeParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), ViewGroup.LayoutParams.MATCH_PARENT)
        rView.findViewById<ImageView>(R.id.mTopRigImg).setImageResource(R.mipmap.ic_clear)
        // The right layout's button is made visible explicitly before the layout is attached to
        // the top bar.
        rView.findViewById<RelativeLayout>(R.id.mTopShare).visibility = View.VISIBLE
        findViewById<QMUITopBarLayout>(R.id.topbar).addRightView(rView, R.id.shop_bar_right, closeParams)
        findViewById<RelativeLayout>(R.id.mTopShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IosPTvDialog(this@SpeetTHisActivity)
                        .setTitle("一键清空")
                        .setMessage("是否清空全部历史记录？")
                        .setNegativeButton("再考虑下", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                            }
                        }).setPositiveButton("确认清空", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Deletes the stored records first, then hands the adapter a new
                                // empty list and refreshes, so the screen matches storage.
                                GreenUtils.getInstance().delSpeed()
                                mSList = ArrayList()
                                mSAdapter!!.setNewData(mSList)
                                mSAdapter!!.notifyDataSetChanged()
                            }
                        })

                        .show()

            }
        })

        val lView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left2, null)
        val backParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), ViewGroup.LayoutParams.MATCH_PARENT)
        val centerView = LayoutInflater.from(this).inflate(R.layout.layout_top_center, null)
        lView.findViewById<ImageView>(R.id.mTopBackImg).setBackgroundResource(R.mipmap.ic_title_back_white)
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftView(lView, R.id.shop_bar_left, backParams)
        findViewById<QMUITopBarLayout>(R.id.topbar).findViewById<RelativeLayout>(R.id.mTopClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<QMUITopBarLayout>(R.id.topbar).setCenterView(centerView)
        findViewById<TextView>(R.id.mTopTitle).text = "历史记录"
    }

    private fun initData() {
        // The layout manager is set before the adapter, so rows can be laid out as soon as the
        // adapter is attached.
        findViewById<RecyclerView>(R.id.mSpeedTHisRecycleView).layoutManager = LinearLayoutManager(this)
        mSAdapter = SpeedHAdapter()
        // Records appear in whatever order listSpeed returns them from the GreenUtils singleton.
        mSList = GreenUtils.getInstance().listSpeed()
        mSAdapter!!.setNewData(mSList)
        findViewById<RecyclerView>(R.id.mSpeedTHisRecycleView).adapter = mSAdapter
        mSAdapter!!.notifyDataSetChanged()

    }

    private fun initListener() {


    }
}

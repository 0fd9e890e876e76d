/*
 * Lists models from ScreenFrameUtils.screenFrameList in a vertical RecyclerView and lets the user
 * pick one. A tap posts that ScreenFrameEntity on the default EventBus and closes the screen, so
 * the registered subscribers receive the choice rather than an activity result. The field
 * mShellList and the adapter hold the same list, which keeps a tapped position matched to the
 * entity that gets posted.
 */
package com.jaltevia.tool.ui.activity.tool

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.ui.adapter.ShellAdapter
import com.jaltevia.tool.ui.mvp.model.ScreenFrameEntity
import com.jaltevia.tool.utilstool.ScreenFrameUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.greenrobot.eventbus.EventBus

class ShellModelActivity : BaseJkxClientActivity() {
    private var mShellAdapter: ShellAdapter? = null
    /**
     * Kept so the click handler can fetch the tapped entity by position. It is the same list that
     * is handed to the adapter.
     */
    private var mShellList :ArrayList<ScreenFrameEntity>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shell_model)
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("机型列表")
        val layoutLeft = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left, null)
        val leftParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftView(layoutLeft, R.id.shop_bar_left, leftParams)

        //返回键
        findViewById<RelativeLayout>(R.id.mTopClose).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

        mShellList = ScreenFrameUtils.screenFrameList()
        mShellAdapter = ShellAdapter(mShellList)
        // The same list is given both to the constructor and to setNewData, so the rows show
        // exactly the entries in mShellList.
        mShellAdapter!!.setNewData(mShellList)
        findViewById<RecyclerView>(R.id.mShellRecycleView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mShellRecycleView).adapter = mShellAdapter


        //机型选择
        mShellAdapter!!.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes mShellList directly, which matches the tapped row because the
                // adapter shows this same list. Calling finish right after posting returns the
                // user to the screen that opened this one.
                EventBus.getDefault().post(mShellList!![position])
                finish()
            }

        })
    }

}

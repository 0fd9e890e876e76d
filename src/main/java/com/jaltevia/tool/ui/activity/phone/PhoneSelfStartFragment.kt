/*
 * Builds the list of test items once in onCreateView, using PhoneSelfUtils.phoneListCenter with
 * status display turned off. It hands the RecyclerView to the enclosing HeaderViewPagerTwo as its
 * scrollable child.
 */
package com.jaltevia.tool.ui.activity.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseFragment
import com.jaltevia.tool.ui.adapter.phone.PhoneSelfAdapter
import com.jaltevia.tool.ui.weight.phone.HeaderViewPagerTwo
import com.jaltevia.tool.utilstool.phonedetection.PhoneSelfUtils

/**
 * 开始页下方的检测项目列表（本机有的硬件才列出），不显示状态
 */
class PhoneSelfStartFragment : BaseFragment(), HeaderViewPagerTwo.ScrollableContainer {

    private var mRecycle: RecyclerView? = null

    /**
     * scrollLayout 是装着本列表的滚动布局，它通过 getScrollableView 判断列表是否已到顶部
     */
    fun newInstance(scrollLayout: HeaderViewPagerTwo): PhoneSelfStartFragment {
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_phone_self_start, container, false)
        val adapter = PhoneSelfAdapter()
        adapter.setShowStatus(false)
        mRecycle = view.findViewById(R.id.phone_self_start_recycle)
        mRecycle!!.layoutManager = LinearLayoutManager(context)
        mRecycle!!.adapter = adapter
        // requireContext is valid here because onCreateView runs only after the fragment has been
        // attached.
        adapter.setNewData(PhoneSelfUtils.phoneListCenter(requireContext()))
        return view
    }

    /**
     * Null until onCreateView has run.
     */
    override fun getScrollableView(): View? {
        return mRecycle
    }
}

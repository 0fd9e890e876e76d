/*
 * Home screen: a QMUI tab bar bound to a ViewPager, with a blurring view drawn over the pager. The
 * pager's pages come from a SparseArray cache that holds only a HomeFragment at index 0. onCreate
 * calls initTabs, then initView, then points the blur view at the pager. Picker results that come
 * back to this activity are passed on to LongActivity as a list of LocalMedia.
 */
package com.jaltevia.tool.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.blankj.utilcode.util.SizeUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.ui.activity.tool.image.LongActivity
import com.jaltevia.tool.ui.fragment.HomeFragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseJkxClientActivity() {

    private var mHomeFragment: HomeFragment? = null
    private var mCacheContainer: SparseArray<Fragment>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initTabs()
        initView()
        mMblurringView.setBlurredView(mViewPager)
    }

    private fun initTabs() {
        mTabSegment.setBackgroundResource(R.color.transparent)
        val builder = mTabSegment.tabBuilder()
        // The same builder is reused for both tabs below, so these style settings apply to each.
        // The 10sp text size is passed for both the normal and the selected state.
        builder
                .setSelectedIconScale(1f)
                .setNormalIconSizeInfo(SizeUtils.dp2px(18f), SizeUtils.dp2px(18f))
                .setTextSize(QMUIDisplayHelper.sp2px(this, 10), QMUIDisplayHelper.sp2px(this, 10))
                .setDynamicChangeIconColor(false)
                .setNormalColor(resources.getColor(R.color.g_g_color))
                .setSelectColor(resources.getColor(R.color.g_h_color))
                .skinChangeWithTintColor(false)
        val segmentTab = builder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_h_checkun))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_h_check))
                .setText("首页")
                .build(this)

        // Built but not added; only the first tab is shown
        builder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_j_checkun))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_j_check))
                .setText("检测")
                .build(this)

        mTabSegment.addTab(segmentTab)
    }

    private fun initView() {
        // The adapter reads this cache on every call, so it must be filled before the adapter is
        // attached.
        mCacheContainer = SparseArray()
        mHomeFragment = HomeFragment()
        mCacheContainer?.put(0, mHomeFragment)
        mViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Any position without a cached fragment makes the !! throw; with one entry, only
            // position 0 is valid.
            override fun getItem(position: Int): Fragment {
                return mCacheContainer?.get(position)!!
            }

            override fun getCount(): Int {
                return mCacheContainer?.size()!!
            }
        }
        // Passing false keeps the tab added in initTabs instead of building tabs from adapter
        // titles.
        mTabSegment.setupWithViewPager(mViewPager, false)
        mViewPager.offscreenPageLimit = 2
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, and results without an Intent, are ignored.
        if (resultCode == Activity.RESULT_OK && null != data) {
            // REQUEST_CAMERA is handled exactly like CHOOSE_REQUEST, and both go to
            // LongActivity.
            if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) { //图片、视频、音频选择结果回调
                // The selection is copied into a java.util.ArrayList because
                // putParcelableArrayListExtra takes that type; LongActivity receives it under the
                // "list" key.
                val selectList = PictureSelector.obtainMultipleResult(data)
                var  alist = java.util.ArrayList<LocalMedia>()
                alist.addAll(selectList)
                var intent = Intent(this, LongActivity::class.java)
                intent.putParcelableArrayListExtra("list",alist)
                startActivity(intent)
            }
        }

    }
}

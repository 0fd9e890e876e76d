/*
 * Shows a fixed list of already-built views as ViewPager pages. Each page is added to the pager's
 * container when instantiated and removed when destroyed, and the view itself is the key object,
 * matched by identity.
 */
package com.jaltevia.tool.ui.adapter.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 一次性加载完所有的viewPager的adapter
 */

public class SimpleViewPagerAdapter extends PagerAdapter {
    private List<View> mViewContainer;
    public SimpleViewPagerAdapter(List<View> items){
        // The caller's list is kept, not copied, so changes to it change getCount and the pages
        // that are shown.
        this.mViewContainer = items;
    }

    /**
     * 获取条数
     */
    @Override
    public int getCount() {
        return mViewContainer.size();
    }

    /**
     * 构造item
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(this.mViewContainer.get(position));
        return mViewContainer.get(position);
    }

    /**
     * 销毁该页面
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(this.mViewContainer.get(position));
    }

    /**
     * 直接用view代表该页面
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}

/*
 * Builds ViewPager pages on demand through the subclass's onCreateItem and keeps each built view
 * in a position-keyed cache. A page that scrolls away is only detached, and it is reattached
 * rather than rebuilt when it returns. The page view itself serves as the key object, which
 * isViewFromObject compares by identity.
 */
package com.jaltevia.tool.ui.adapter.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * 惰性加载pagerAdapter。不会一次性创建所有的item页面
 */

public abstract class LazyPagerAdapter extends PagerAdapter {
    /**
     * Entries are never evicted, so every page visited stays in memory for the adapter's lifetime.
     */
    private SparseArray<View> mCacheContainer = new SparseArray<>();

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View contentView = this.mCacheContainer.get(position);
        if (contentView != null) {
            container.addView(contentView);
        } else {
            contentView = this.onCreateItem(position);
            container.addView(contentView);
            this.mCacheContainer.put(position, contentView);
        }

        return contentView;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(this.mCacheContainer.get(position));
    }

    public View getItem(int position) {
        return this.mCacheContainer.get(position);
    }

    public abstract View onCreateItem(int position);

    public abstract void onSelectItem(View contentView, int position);


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}

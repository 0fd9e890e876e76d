/*
 * Wraps BaseQuickAdapter so that subclasses bind each row through onInflateData, which receives a
 * position that excludes header rows.
 */
package com.jaltevia.tool.ui.adapter.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Des: BaseQuickAdapter的封装
 */

public abstract class RBAdapter<T> extends BaseQuickAdapter<T, RBViewHolder> {
    /**
     * 上下文
     */
    private Context mContext;

    public RBAdapter(@NonNull Context ctx, List<T> items, int layoutId) {
        super(layoutId, items);
        mContext = ctx;
    }

    public RBAdapter(@NonNull Context ctx, @Nullable T item, int layoutId) {
        // A null item yields an empty list. Otherwise the item is copied into a mutable ArrayList,
        // since the fixed-size list from Arrays.asList would reject later adds.
        this(ctx, (item == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(item))), layoutId);
    }

    @Override
    protected void convert(RBViewHolder helper, T item) {
        // With one header, the row at layout position 3 is reported as data position 2.
        onInflateData(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }

    /**
     * 填充item布局
     */
    protected abstract void onInflateData(RBViewHolder helper, T item, int holderPosition);
}

/*
 * Multi-type counterpart of RBAdapter: rows are bound through onInflateData with a header-adjusted
 * position, and the constructor calls onInflateItemType once after the base adapter is built.
 */
package com.jaltevia.tool.ui.adapter.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Des: 多类型adapter的封装
 */

public abstract class RBMultiAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, RBViewHolder> {

    protected abstract void onInflateItemType();


    /**
     * 上下文
     */
    private Context mContext;

    public RBMultiAdapter(@NonNull Context ctx, List<T> items) {
        super(items);
        this.mContext = ctx;
        // This runs before the subclass constructor body and its field initializers, so an
        // override here cannot rely on subclass fields being set.
        onInflateItemType();
    }

    public RBMultiAdapter(@NonNull Context ctx, @Nullable T item) {
        // Null gives an empty list, and a non-null item is wrapped in a mutable ArrayList.
        this(ctx, (item == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(item))));
    }


    @Override
    protected void convert(RBViewHolder helper, T item) {
        onInflateData(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }

    /**
     * 填充item布局
     */
    protected abstract void onInflateData(RBViewHolder helper, T item, int holderPosition);


    public void setDefaultItemType(int defaultItemType) {

    }
}

/*
 * Extends BaseViewHolder with chainable setters that look up a child view by id and change it, or
 * change the whole row view for backgrounds. Each setter returns this so calls can be strung
 * together.
 */
package com.jaltevia.tool.ui.adapter.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Des: ViewHolder的封装
 */

public class RBViewHolder extends BaseViewHolder {
    /**
     * 构造
     */
    public RBViewHolder(View view) {
        super(view);
    }

    /**
     * 获取item位置
     */
    public int getHolderPosition() {
        // Unlike the holderPosition the adapters pass to onInflateData, this value includes header
        // rows.
        return getLayoutPosition();
    }

    /**
     * 获取view
     */
    public <V extends View> V getViewById(int viewId) {
        return getView(viewId);
    }

    /**
     * 设置要显示的文本字符串
     * 若text标识为空，就不设置内容
     */
    public RBViewHolder setText(int viewId, String text) {
        if (text != null) {
            // A null text leaves whatever the view last showed, which on a recycled row may be
            // another item's text.
            TextView tv = getView(viewId);
            tv.setText(text);
        }
        return this;
    }

    /**
     * 设置是否显示
     */
    public RBViewHolder setVisibility(int viewId, int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE.
        getView(viewId).setVisibility(visibility);
        return this;
    }

    /**
     * 设置文字颜色
     */
    @Override
    public RBViewHolder setTextColor(int viewId, @ColorInt int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    /**
     * 设置背景颜色
     */
    public RBViewHolder setBackgroundColor(@ColorInt int color) {
        // Acts on itemView, the whole row, not on a child looked up by id.
        itemView.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置背景图片
     */
    public RBViewHolder setBackgroundResource(int resId) {
        itemView.setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置imageView图片
     */
    public RBViewHolder setImageView(int viewId, Bitmap bitmap) {
        // getView casts to the type the caller asks for, so an id naming a view that is not an
        // ImageView fails here with ClassCastException.
        ImageView imageView = getView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 通过资源ID设置imageView的图片
     */
    public RBViewHolder setImageView(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    /**
     * 设置alpha（透明度）
     */
    public RBViewHolder setAlpha(int viewId, float value) {
        getView(viewId).setAlpha(value);
        return this;
    }

}

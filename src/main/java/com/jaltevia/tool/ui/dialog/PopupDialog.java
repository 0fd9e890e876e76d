package com.jaltevia.tool.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 弹窗基类：用给定主题填充布局并设为内容
 */
public class PopupDialog extends Dialog {

    protected Context mContext;
    protected Window mWindow;
    protected View mRootView;

    public PopupDialog(Context context, int layoutId, int themeId) {
        super(context, themeId);
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(mRootView);
        mWindow = getWindow();
    }
}

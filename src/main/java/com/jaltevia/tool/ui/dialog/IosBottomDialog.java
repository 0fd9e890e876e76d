/*
 * A dialog anchored to the bottom of the screen, built on PopupDialog. The constructor inflates
 * the sheet layout with a full-screen style. initView then pins the window to the bottom at full
 * width and looks up the title and close views. The chained setters return the dialog itself, so a
 * caller can set the title, the cancel behaviour and the close action before show.
 */
package com.jaltevia.tool.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltevia.tool.R;

public class IosBottomDialog extends PopupDialog {
    private Activity mActivity;
    private Dialog mDialog;

    private TextView mTvTitle;
    private ImageView mImageClose;

    public IosBottomDialog(@NonNull Context context) {
        super(context, R.layout.dialog_btm_sheet, R.style.FullScreenDialog);
        initView();
    }


    private void initView() {
        mDialog = this;
        // This cast throws ClassCastException unless the context given to the constructor is an
        // Activity.
        mActivity = (Activity)mContext;
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTvTitle =  findViewById(R.id.mBtmTitle);
        mImageClose =  findViewById(R.id.mBtmClose);

    }

    /** 标题 **/
    public IosBottomDialog setDialogTitle(String title) {
        if (mTvTitle != null)
            mTvTitle.setText(title);
        return this;
    }


    /**
     * A single flag controls both back-key cancelling and cancelling on a touch outside the sheet.
     */
    public IosBottomDialog setDialogCancelable(boolean cancelable){
        this.setCancelable(cancelable);
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }


    public IosBottomDialog setNegativeButton(String text, @Nullable final View.OnClickListener listener) {
        return this.setNegativeButton(text, true,listener);
    }

    /**
     * The close image acts as the negative action. The caller's listener runs first, and the
     * dialog dismisses only when isDismiss is true. Each call replaces the click listener set by
     * an earlier call.
     */
    public IosBottomDialog setNegativeButton(String text, boolean isDismiss, @Nullable final View.OnClickListener listener) {
        mImageClose.setOnClickListener( v -> {
            if (listener != null)
                listener.onClick(v);
            if (isDismiss)
                dismiss();
        });
        return this;
    }

    @Override
    public void show() {
        setLayout();
        super.show();
    }

    private void setLayout() {


    }
}

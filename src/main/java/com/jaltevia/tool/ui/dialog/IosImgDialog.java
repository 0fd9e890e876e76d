/*
 * A centered alert dialog with an image on top, a title, a tips line and one or two buttons. The
 * constructor inflates the layout, and initView caches the views. One of the two setImgButton
 * overloads then fills in the texts and wires the buttons. Each button click runs the caller's
 * listener and then dismisses the dialog. show runs setLayout before the base show.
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

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltevia.tool.R;

public class IosImgDialog extends PopupDialog {

    private Activity mActivity;
    private Dialog mDialog;
    private boolean mIsShowCancel = false;

    private ImageView mTopImg;
    private TextView mTvTitle,mTvTips,mTvCancle,mTvSure;
    private View mVLine;

    public IosImgDialog(@NonNull Context context) {
        super(context, R.layout.ios_popup_dialog_view_img_alertdialog, R.style.FullScreenDialog);
        initView();
    }



    private void initView() {
        mDialog = this;
        // The cast throws ClassCastException unless the dialog was built from an Activity context.
        mActivity = (Activity)mContext;
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTopImg = mRootView.findViewById(R.id.mDImg);
        mTvTitle = mRootView.findViewById(R.id.mDTitle);
        mTvTips = mRootView.findViewById(R.id.mDTips);
        mTvCancle = mRootView.findViewById(R.id.mDCancle);
        mTvSure = mRootView.findViewById(R.id.mDSure);
        mVLine = mRootView.findViewById(R.id.mDline);

    }

    /** 标题 **/
    public IosImgDialog setDialogTitle(String title) {
        if (mTvTitle != null)
            mTvTitle.setText(title);
        return this;
    }

    public IosImgDialog setDialogCancelable(boolean cancelable){
        this.setCancelable(cancelable);
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /** setImgButton设置图片 描述信息「title+tips」按钮（取消negativeText+确定positiveText） **/
    public IosImgDialog setImgButton(@DrawableRes int resDrawableId,@NonNull String title,@NonNull String tips, String negativeText, @Nullable final View.OnClickListener negativeListener,
                                     String positiveText, @Nullable final View.OnClickListener positiveListener) {
        // The two-button form makes the cancel text and the divider visible explicitly, because
        // the one-button overload may have set them to GONE on this same instance.
        mIsShowCancel = true;

        // The drawable is set as the view's background, not as its image source, so it is
        // stretched to the view's bounds.
        mTopImg.setBackgroundResource(resDrawableId);
        mTvTips.setText(tips);
        mTvTitle.setText(title);

        mTvSure.setText(positiveText);
        mTvCancle.setText(negativeText);
        mTvCancle.setVisibility(View.VISIBLE);
        mVLine.setVisibility(View.VISIBLE);


        // The listener is optional, and dismiss runs after it in every case. A null listener
        // therefore still closes the dialog.
        mTvCancle.setOnClickListener( view -> {
            if (negativeListener != null)
                negativeListener.onClick(view);
            dismiss();
        });

        mTvSure.setOnClickListener( view -> {
            if (positiveListener != null)
                positiveListener.onClick(view);
            dismiss();
        });
        return this;
    }


    /** 设置图片「title+tips」按钮（确定positiveText） **/
    public IosImgDialog setImgButton(@DrawableRes int resDrawableId,@NonNull String title,@NonNull String tips, String positiveText, @Nullable final View.OnClickListener positiveListener) {
        mIsShowCancel = true;

        mTopImg.setBackgroundResource(resDrawableId);
        mTvTips.setText(tips);
        mTvTitle.setText(title);
        mTvSure.setText(positiveText);

        // Hidden with GONE here; the two-button form shows them again.
        mTvCancle.setVisibility(View.GONE);
        mVLine.setVisibility(View.GONE);

        // This replaces any positive listener set by an earlier call. The dialog always dismisses
        // after the optional listener runs.
        mTvSure.setOnClickListener( view -> {
            if (positiveListener != null)
                positiveListener.onClick(view);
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

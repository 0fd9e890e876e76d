/*
 * A centered popup dialog offers one of three screenshot-related panels, chosen by the type passed
 * to setType. The constructor inflates the layout and then wires every click handler in initView,
 * so setType can safely be chained right after construction. Type 0 launches the image gallery,
 * type 1 only shows a toast, and type 2 lets the user fill in a web address and open it in
 * WebViewActivity. Each action that leaves the dialog dismisses it.
 */
package com.jaltevia.tool.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaltevia.tool.R;
import com.jaltevia.tool.base.GlideEngine;
import com.jaltevia.tool.ui.activity.tool.image.WebViewActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class TPicDialog extends PopupDialog {
    private boolean mIsShowCancel = false;
    private Dialog mDialog;
    private ImageView mDialogClose;
    private TextView mDialogSure;
    private TextView mDialogSureTwo;
    private LinearLayout mDialogUser;
    private RelativeLayout mDialogWebLl;
    private EditText mDialogWebEt;
    private ImageView mDialogEtClose;
    private LinearLayout mDialogWebBtm;
    private TextView mWebCopy;
    private TextView mWebOpen;
    private ImageView mDialogImg;
    private TextView mDialogTitle;
    private TextView mDialogTips;
    private Activity mActivity;
    /**
     * Upper bound on how many images the gallery picker lets the user select.
     */
    private int selectNum = 2;

    public TPicDialog(Context context) {
        super(context, R.layout.ios_popup_dialog_pic, R.style.FullScreenDialog);
        initView();
    }

    private void initView() {
        mDialog = this;
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        mActivity = ((Activity) mContext);
        mWindow.setGravity(Gravity.CENTER);
        // The dialog spans the full screen width and is only as tall as its content.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mDialogClose = findViewById(R.id.mDialogClose);
        mDialogImg = findViewById(R.id.mDialogImg);
        mDialogTitle = findViewById(R.id.mDialogTitle);
        mDialogTips = findViewById(R.id.mDialogTips);
        mDialogSure = findViewById(R.id.mDialogSure);
        mDialogSureTwo = findViewById(R.id.mDialogSureTwo);
        mDialogUser = findViewById(R.id.mDialogUser);
        mDialogWebLl = findViewById(R.id.mDialogWebLl);
        mDialogWebEt = findViewById(R.id.mDialogWebEt);
        mDialogEtClose = findViewById(R.id.mDialogEtClose);
        mDialogWebBtm = findViewById(R.id.mDialogWebBtm);
        mWebCopy = findViewById(R.id.mWebCopy);
        mWebOpen = findViewById(R.id.mWebOpen);


        mDialogClose.setOnClickListener(view -> {
            dismiss();
        });
        mDialogEtClose.setOnClickListener(view -> {
            mDialogWebEt.setText("");
        });
        // Opens an image-only picker that allows up to selectNum images, compresses them and loads
        // thumbnails with Glide. The result goes to the hosting activity under
        // PictureConfig.CHOOSE_REQUEST, not to this dialog, so the dialog can be dismissed
        // immediately.
        mDialogSure.setOnClickListener(view -> {
            // 进入相册
            PictureSelector.create(mActivity).openGallery(PictureMimeType.ofImage()).maxSelectNum(selectNum).compress(true).loadImageEngine(GlideEngine.createGlideEngine()).forResult(PictureConfig.CHOOSE_REQUEST);
            dismiss();
        });
        mDialogUser.setOnClickListener(view -> {
            ToastUtils.showShort("滚动截图···");
        });
        // Pastes rather than copies: the clipboard text replaces the field's content, and the
        // cursor moves to its end. A missing clipboard service or empty clip leaves the field
        // unchanged.
        mWebCopy.setOnClickListener(view -> {
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null && !StringUtils.isEmpty(cm.getText())) {
                mDialogWebEt.setText(cm.getText());
                mDialogWebEt.setSelection(cm.getText().length());
            }
        });
        mWebOpen.setOnClickListener(view -> {
            String url = mDialogWebEt.getText().toString();
            // Only null or zero-length input is rejected, so whitespace is passed through as the
            // URL. Empty input shows a toast and keeps the dialog open.
            if (!StringUtils.isEmpty(url)) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", url);
                mActivity.startActivity(intent);
                dismiss();
            } else {
                ToastUtils.showShort("请输入网页地址");
            }
        });
    }

    /**
     * Type 0, 1 or 2 sets the icon and texts and reveals that type's panel. Any other value
     * changes nothing. Panels are only ever made visible, so calling this twice with different
     * types leaves both panels showing. The method returns this for chaining.
     */
    public TPicDialog setType(int type) {
        if (type == 0) {
            mDialogImg.setImageResource(R.mipmap.icon_dialog_pct);
            mDialogTitle.setText("拼长图");
            mDialogTips.setText("将多张具有重合部分的截图，拼为一张长截图");
            mDialogSure.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            mDialogImg.setImageResource(R.mipmap.icon_dialogn_screll);
            mDialogTitle.setText("滚动截图");
            mDialogTips.setText("Pcool可利用屏幕录制功能，根据滚动内容自动生成长截图");
            mDialogUser.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            mDialogTitle.setText("网页截图");
            mDialogTips.setText("输入网址以截取网页全尺寸截图");
            mDialogImg.setImageResource(R.mipmap.icon_dialog_scren);
            mDialogWebLl.setVisibility(View.VISIBLE);
            mDialogWebBtm.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * One flag controls both the back key and touches outside the dialog.
     */
    public TPicDialog setDialogCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    /**
     * setLayout runs before each display, so the layout is reapplied every time the dialog is
     * shown.
     */
    @Override
    public void show() {
        setLayout();
        super.show();
    }

    private void setLayout() {


    }


}

/*
 * Builds a centered, wrap-content alert dialog whose title, message, custom top and center views,
 * large image and two buttons all start hidden. Fluent setters switch them on and return the
 * dialog. The setters only record flags and fill views. show() then runs setLayout, which uses
 * those flags to decide which groups, dividers and buttons become visible and where the bottom
 * padding goes, so all configuration must happen before show(). The dialog is non-cancelable from
 * construction, and the volume and back key callbacks fire only after both their enable flag and
 * their listener are set.
 */
package com.jaltevia.tool.ui.adapter.phone;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.dialog.PopupDialog;

public class IosImagePopupDialog extends PopupDialog {


    /**
     * Looked up once in initView and set GONE there; setLayout or the image setters reveal them
     * later.
     */
    private ViewGroup mVgTopGroup;
    private TextView mTvTitle;
    private ViewGroup mVgCenterGroup;
    private TextView mTvMessage;
    private View mIvDivisionHor;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private FrameLayout mFragmentImage;
    private ImageView mBigImage;


    private Activity mActivity;
    private Dialog mDialog;

    /**
     * Set to true by the setters and read only by setLayout when show() runs. Nothing resets them,
     * so a second show() keeps every earlier choice.
     */
    private boolean mIsShowTitle;
    private boolean mIsShowMessage;
    private boolean mIsShowCancel;
    private boolean mIsShowConfirm;
    private boolean mIsShowTopGroup;
    private boolean mIsShowCenterGroup;
    private View mIvDivisionHor2;

    /**
     * The context must be an Activity, because initView casts it; any other Context throws
     * ClassCastException here.
     */
    public IosImagePopupDialog(Context context) {
        super(context, R.layout.ios_popup_dialog_image_alertdialog, R.style.FullScreenDialog);
        initView();
    }

    private void initView() {
        mDialog = this;
        // mActivity is used later for resource text, layout inflation and the padding dimension.
        mActivity = (Activity) mContext;

        mWindow.setGravity(Gravity.CENTER);
        mWindow.setLayout(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);

        mVgTopGroup = mRootView.findViewById(R.id.fl_top);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mVgCenterGroup = mRootView.findViewById(R.id.fl_center);
        mTvMessage = mRootView.findViewById(R.id.tv_message);
        mIvDivisionHor = findViewById(R.id.v_division_hor);
        mBtnCancel = mRootView.findViewById(R.id.btn_cancel);
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm);
        mFragmentImage = (FrameLayout) mRootView.findViewById(R.id.fl_image);
        mBigImage = mRootView.findViewById(R.id.tv_images);
        mIvDivisionHor2 = findViewById(R.id.v_division_hor2);

        // Everything starts GONE so that a dialog with nothing configured shows only what
        // setLayout forces, such as the default title.
        mVgTopGroup.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.GONE);
        mVgCenterGroup.setVisibility(View.GONE);
        mTvMessage.setVisibility(View.GONE);
        mIvDivisionHor.setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);
        mBtnConfirm.setVisibility(View.GONE);
        mFragmentImage.setVisibility(View.GONE);
        mIvDivisionHor2.setVisibility(View.GONE);
        // Back-key and outside-touch cancelling are disabled from the start.
        setDialogCancelable(false);
    }

    public TextView getTvMessage() {
        return mTvMessage;
    }


    public TextView getPositiveButton() {
        return mBtnConfirm;

    }


    /**
     * Besides the background, this replaces the top group's layout params with wrap-content
     * LinearLayout params with zero margins, which drops any margins the layout file gave it.
     */
    public void  setTitleBackground(Drawable drawable){
        mTvTitle.setBackgroundDrawable(drawable);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        mVgTopGroup.setLayoutParams(layoutParams);

    }

    /**
     * 设置标题
     */
    public IosImagePopupDialog setTitle(String title) {
        // The flag is set before the empty check. An empty or null title therefore still makes
        // setLayout show the title view, with whatever text it already had.
        mIsShowTitle = true;
        if (TextUtils.isEmpty(title)) {
            return this;
        }
        mTvTitle.setText(title);
        return this;
    }

    /**
     * 设置提示信息
     */
    public IosImagePopupDialog setMessage(String message) {
        // As in setTitle, an empty message still turns the message area on at show time.
        mIsShowMessage = true;
        if (TextUtils.isEmpty(message)) {
            return this;
        }
        mTvMessage.setText(message);
        return this;
    }

    /**
     * 设置提示资源 id
     */
    public IosImagePopupDialog setMessage(int resId) {
        return setMessage(mActivity.getText(resId).toString());
    }

    /**
     * 设置提示信息的 gravity
     */
    public IosImagePopupDialog setMessageGravity(int gravity) {
        mTvMessage.setGravity(gravity);
        return this;
    }


    /**
     * Adds the view with its own layout params. Once any top view is added, setLayout hides the
     * title text and shows only the top group.
     */
    public IosImagePopupDialog setTopView(View view) {
        if (view == null) {
            return this;
        }
        mVgTopGroup.addView(view);
        mIsShowTopGroup = true;
        return this;
    }

    /**
     * 设置顶部布局资源 id
     */
    public IosImagePopupDialog setTopView(int layoutId) {
        if (mActivity == null) {
            return this;
        }

        return setTopView(mActivity.getLayoutInflater(), layoutId);

    }

    /**
     * 设置顶部布局资源 id
     */
    public IosImagePopupDialog setTopView(LayoutInflater inflater, int layoutId) {
        if (inflater == null) {
            return this;
        }
        // Inflating against the group with attachToRoot false lets the group build layout params
        // from the XML attributes. The cast needs the top group to be a FrameLayout, otherwise it
        // throws ClassCastException.
        View view = inflater.inflate(layoutId, mVgTopGroup, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        mVgTopGroup.addView(view, layoutParams);
        mIsShowTopGroup = true;
        return this;
    }

    public IosImagePopupDialog setBigView(int resId) {
        if (mActivity == null) {
            return this;
        }
        // Unlike the other parts, the image frame is shown immediately rather than in setLayout,
        // and the drawable is resolved synchronously from resources.
        mFragmentImage.setVisibility(View.VISIBLE);
        //设置大图片显示 (drawable)
        mBigImage.setImageDrawable(mContext.getResources().getDrawable(resId));
        return this;
    }


    public IosImagePopupDialog setBigView2(String url) {
        if (mActivity == null) {
            return this;
        }
        // Glide loads the url asynchronously into the image view, so the frame is visible before
        // the picture arrives.
        mFragmentImage.setVisibility(View.VISIBLE);
        //设置大图片显示
        Glide.with(mContext).load(url).into(mBigImage);

        return this;
    }


    /**
     * As with the top group, any center view hides the message text at show time.
     */
    public IosImagePopupDialog setCenterView(View view) {
        if (view == null) {
            return this;
        }
        mVgCenterGroup.addView(view);
        mIsShowCenterGroup = true;
        return this;
    }

    /**
     * 设置中间布局资源 id
     */
    public IosImagePopupDialog setCenterView(int layoutId) {
        if (mActivity == null) {
            return this;
        }
        return setCenterView(mActivity.getLayoutInflater(), layoutId);
    }

    /**
     * 设置中间布局资源 id
     */
    public IosImagePopupDialog setCenterView(LayoutInflater inflater, int layoutId) {
        if (inflater == null) {
            return this;
        }
        // Same inflation rule as the top group: the center group must be a FrameLayout for the
        // cast to succeed.
        View view = inflater.inflate(layoutId, mVgCenterGroup, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        mVgCenterGroup.addView(view, layoutParams);
        mIsShowCenterGroup = true;

        return this;
    }


    /**
     * 设置负按钮
     */
    public IosImagePopupDialog setNegativeButton(int resId, View.OnClickListener listener) {
        // The resource-id and two-argument overloads always dismiss after the click.
        return setNegativeButton(mActivity.getText(resId).toString(), true, listener);
    }

    /**
     * 设置负按钮
     */
    public IosImagePopupDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setNegativeButton(text, true, listener);
    }

    /**
     * 设置负按钮
     */
    public IosImagePopupDialog setNegativeButton(String text, boolean isDismiss, final View.OnClickListener listener) {
        mIsShowCancel = true;
        mBtnCancel.setText(text);
        // The wrapper calls the caller's listener first and only then dismisses, so the listener
        // runs while the dialog is still showing. A null listener just dismisses when isDismiss is
        // true.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (isDismiss) {
                    dismiss();
                }
            }
        });
        return this;
    }


    /**
     * 设置正按钮
     */
    public IosImagePopupDialog setPositiveButton(int resId, View.OnClickListener listener) {
        return setPositiveButton(mActivity.getText(resId).toString(), true, listener);
    }

    /**
     * 设置正按钮
     */
    public IosImagePopupDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, true, listener);
    }

    /**
     * 隐藏正按钮（保留占位）
     */
    public IosImagePopupDialog hidePositiveButton() {
        // show() sets the confirm button VISIBLE again whenever a positive button has been set.
        // The INVISIBLE state therefore lasts only if this is called after show() or if no
        // positive button was set.
        mBtnConfirm.setVisibility(View.INVISIBLE);
        return this;
    }

    /**
     * 设置正按钮
     */
    public IosImagePopupDialog setPositiveButton(String text, boolean isDismiss, final View.OnClickListener listener) {
        mIsShowConfirm = true;
        mBtnConfirm.setText(text);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (isDismiss) {
                    dismiss();
                }
            }
        });
        return this;
    }

    /**
     * 设置为不可取消（参数不起作用）
     */
    public IosImagePopupDialog setDialogCancelable(boolean cancelable) {
        this.setCancelable(false);
        return this;
    }

    /**
     * 根据已设置的内容调整布局后显示
     */
    @Override
    public void show() {

        // Visibility is resolved before super.show() so that the first frame drawn already has the
        // final layout.
        setLayout();
        super.show();


    }

    /**
     * 根据已设置的内容调整各视图的显示
     */
    private void setLayout() {
        // With neither a title nor a message set, a default title text is shown. Example: only
        // setTitle("A") and no buttons makes the top group and title visible; with no message or
        // center view, the no-button padding then goes under the top group.
        if (!mIsShowTitle && !mIsShowMessage) {
            mTvTitle.setText("提示");
            mVgTopGroup.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
        }
        if (mIsShowTitle) {
            mVgTopGroup.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
        }
        // This branch runs after the title branches, so a custom top view always replaces the
        // title text, including the default one.
        if (mIsShowTopGroup) {
            mVgTopGroup.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
        }
        if (mIsShowMessage) {
            mVgCenterGroup.setVisibility(View.VISIBLE);
            mTvMessage.setVisibility(View.VISIBLE);
        }
        if (mIsShowCenterGroup) {
            mVgCenterGroup.setVisibility(View.VISIBLE);
            mTvMessage.setVisibility(View.GONE);
        }
        // 未添加正负按钮时
        if (!mIsShowCancel && !mIsShowConfirm) {
            if (!mIsShowMessage && !mIsShowCenterGroup) {
                mVgTopGroup.setPadding(0, 0, 0, mActivity.getResources()
                        .getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
            } else {
                mVgCenterGroup.setPadding(0, 0, 0, mActivity.getResources()
                        .getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
            }
        }

        // Any button that was set shows the first horizontal divider; the three branches differ
        // only in which buttons appear.
        if (mIsShowConfirm && mIsShowCancel) {
            mIvDivisionHor.setVisibility(View.VISIBLE);
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.VISIBLE);
        }

        if (mIsShowConfirm && !mIsShowCancel) {
            mIvDivisionHor.setVisibility(View.VISIBLE);
            mBtnConfirm.setVisibility(View.VISIBLE);
        }
        if (!mIsShowConfirm && mIsShowCancel) {
            mIvDivisionHor.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the second divider and hides the first. show() re-shows the first divider whenever a
     * button is set, so calling this after show() is what keeps the swap.
     */
    public IosImagePopupDialog setmIvDivisionHor() {
        mIvDivisionHor2.setVisibility(View.VISIBLE);
        mIvDivisionHor.setVisibility(View.GONE);
        return this;
    }

    /**
     * Both key options default to false, so no key callbacks fire until they are enabled.
     */
    private boolean ON_KEY_DOWN = false;
    private boolean ON_KEY_BACK = false;

    /**
     * 开启onKeyDown键判断
     * (如果不开启不会回调)
     */
    public IosImagePopupDialog setOnKeyDown(boolean isOnKeyDown) {
        ON_KEY_DOWN = isOnKeyDown;
        return this;
    }

    /**
     * 开启返回键判断
     * (如果不开启不会回调)
     */
    public IosImagePopupDialog setOnKeyBack(boolean isOnKeyBack) {
        ON_KEY_BACK = isOnKeyBack;
        return this;
    }

    /**
     * 监听物理按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed (returning true) only when enabled and a listener is set, which
        // stops the default volume handling; otherwise they fall through to the superclass.
        if (ON_KEY_DOWN && dialogOnKeyDownListener != null && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            dialogOnKeyDownListener.onKeyDownListener(keyCode, event);
            return true;
        }
        // The back listener is notified, but the event is not consumed and still passes to
        // super.onKeyDown.
        if (ON_KEY_BACK && dialogOnKeyBackListener != null && keyCode == KeyEvent.KEYCODE_BACK) {
            dialogOnKeyBackListener.onCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    private DialogOnKeyDownListener dialogOnKeyDownListener;

    public void setDialogOnKeyDownListener(DialogOnKeyDownListener dialogOnKeyDownListener) {
        this.dialogOnKeyDownListener = dialogOnKeyDownListener;
    }

    private DialogOnKeyBackListener dialogOnKeyBackListener;

    public void setDialogOnKeyBackListener(DialogOnKeyBackListener dialogOnKeyBackListener) {
        this.dialogOnKeyBackListener = dialogOnKeyBackListener;
    }

    /**
     * Callbacks used by onKeyDown: the back callback takes no arguments, and the volume callback
     * receives the key code and event.
     */
    public interface DialogOnKeyBackListener {
        void onCancel();
    }

    public interface DialogOnKeyDownListener {
        void onKeyDownListener(int keyCode, KeyEvent event);
    }

}

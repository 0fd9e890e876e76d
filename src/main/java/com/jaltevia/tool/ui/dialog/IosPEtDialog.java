/*
 * A centered input dialog whose message view is an EditText. The builder setters only store
 * content and raise flags for the title, message, top view, center view, cancel button and confirm
 * button. Nothing becomes visible until show calls setLayout, which turns those flags into
 * visibility and padding, so every setter must be called before show. setPositiveButtonEt checks
 * the length of the typed text and passes it to a DialogEtListener, or shows the tips view if the
 * check fails. onKeyDown lets callers intercept key presses through two optional listeners.
 */
package com.jaltevia.tool.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.jaltevia.tool.R;

public class IosPEtDialog extends PopupDialog {
    private Activity mActivity;
    private Dialog mDialog;

    /**
     * Holds either the title or a custom top view. It starts hidden and is made visible only by
     * setLayout.
     */
    private ViewGroup mVgTopGroup;
    private TextView mTvTitle;
    private EditText mTvMessage;
    private TextView mTvTips;
    /**
     * 位于上方与下方之间，通常用来放置其它自定义控件
     */
    private ViewGroup mVgCenterGroup;
    private View mIvDivisionHor;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;

    /**
     * These flags are set by the setters and read only in setLayout. Nothing in this class clears
     * them, so once a part is requested it stays requested for later shows.
     */
    private boolean mIsShowTitle;
    private boolean mIsShowMessage;
    private boolean mIsShowCenterGroup;
    private boolean mIsShowTopGroup;
    private boolean mIsShowCancel;
    private boolean mIsShowConfirm;

    public IosPEtDialog(@NonNull Context context) {
        super(context, R.layout.ios_popup_dialog_et, R.style.FullScreenDialog);
        initView();
    }

    private void initView() {
        mDialog = this;
        // The cast throws ClassCastException unless the context is an Activity.
        mActivity = (Activity)mContext;
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mVgTopGroup = mRootView.findViewById(R.id.fl_top);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mVgCenterGroup = mRootView.findViewById(R.id.fl_center);
        mTvMessage = mRootView.findViewById(R.id.tv_message);
        mTvTips = mRootView.findViewById(R.id.mTvTips);
        mIvDivisionHor = findViewById(R.id.v_division_hor);
        mBtnCancel = mRootView.findViewById(R.id.btn_cancel);
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm);


        // Every optional part starts hidden so that setLayout can reveal only what was requested.
        // mTvTips is left as the layout declares it; only the length check in setPositiveButtonEt
        // changes it.
        mVgTopGroup.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.GONE);
        mVgCenterGroup.setVisibility(View.GONE);
        mTvMessage.setVisibility(View.GONE);
        mIvDivisionHor.setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);
        mBtnConfirm.setVisibility(View.GONE);
    }

    /** 拿到EditText 取值  **/
    public TextView getTvMessage() {
        return mTvMessage;
    }

    /** 拿到确定按钮，设置文字大小或者颜色  **/
    public TextView getPositiveButton() {
        return mBtnConfirm;
    }

    /** 设置顶部背景 **/
    public void setTitleBackground(Drawable drawable) {
        // New LinearLayout params with wrap-content size and zero margins replace whatever params
        // mVgTopGroup had before, so any earlier size or margin settings are lost.
        mTvTitle.setBackgroundDrawable(drawable);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, 0, 0, 0);
        mVgTopGroup.setLayoutParams(titleParams);
    }

    /** 设置标题  **/
    public IosPEtDialog setTitle(String title) {
        // The flag is raised even for an empty title. The title row is then shown with its
        // existing text, and the default title text in setLayout is skipped.
        this.mIsShowTitle = true;
        if (TextUtils.isEmpty(title)) {
            return this;
        }
        mTvTitle.setText(title);
        return this;
    }

    public IosPEtDialog setTitleBold() {
        mTvTitle.getPaint().setFakeBoldText(true);
        return this;
    }

    /** 设置消息内容  **/
    public IosPEtDialog setMessage(String message) {
        // As with the title, an empty message still raises the flag, so the edit field is shown
        // empty.
        this.mIsShowMessage = true;
        if (TextUtils.isEmpty(message)) {
            return this;
        }
        mTvMessage.setText(message);
        return this;
    }
    /** 内容可以滑动  **/
    public IosPEtDialog setMessageType() {
        // Makes the edit field scroll its text and aligns the text to the left, for long content.
        mTvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvMessage.setGravity(Gravity.LEFT);
        return this;
    }

    /** 设置消息内容  **/
    public IosPEtDialog setMessage(int resId) {
        return setMessage(mActivity.getText(resId).toString());
    }


    public IosPEtDialog setMessageGravity(int gravity) {
        mTvMessage.setGravity(gravity);
        return this;
    }

    /**
     * Adds the view without removing earlier children, so repeated calls stack views in the top
     * group. Raising the flag makes setLayout hide the title.
     */
    public IosPEtDialog setTopView(View view) {
        if (view == null) {
            return this;
        }
        mVgTopGroup.addView(view);
        mIsShowTopGroup = true;
        return this;
    }

    public IosPEtDialog setTopView(int layoutResId) {
        if (mActivity == null) {
            return this;
        }
        return setTopView(mActivity.getLayoutInflater(), layoutResId);
    }

    public IosPEtDialog setTopView(LayoutInflater layoutInflater, int layoutResId) {
        if (layoutInflater == null) {
            return this;
        }
        // 借mVgTopGroup生成LayoutParams，不直接挂载，随后由addView添加
        View view = layoutInflater.inflate(layoutResId, mVgTopGroup, false);
        // The cast works only if mVgTopGroup produces FrameLayout.LayoutParams; otherwise it
        // throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        mVgTopGroup.addView(view, lp);

        mIsShowTopGroup = true;
        return this;
    }

    /**
     * 设置 View，位于MessageView的下方与按钮之间
     *
     * @param view
     */
    public IosPEtDialog setCenterView(View view) {
        if (view == null) {
            return this;
        }
        // Like the top view, this adds a child and raises a flag. When the flag is set, setLayout
        // hides the EditText, so the typed input is no longer visible.
        mVgCenterGroup.addView(view);
        mIsShowCenterGroup = true;
        return this;
    }

    public IosPEtDialog setCenterView(int layoutResId) {
        if (mActivity == null) {
            return this;
        }
        return setCenterView(mActivity.getLayoutInflater(), layoutResId);
    }

    public IosPEtDialog setCenterView(LayoutInflater layoutInflater, int layoutResId) {
        if (layoutInflater == null) {
            return this;
        }
        // 借mVgCenterGroup生成LayoutParams，不直接挂载，随后由addView添加
        View view = layoutInflater.inflate(layoutResId, mVgCenterGroup, false);
        // As in the top-view case, this cast depends on mVgCenterGroup producing
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        mVgCenterGroup.addView(view, lp);
        mIsShowCenterGroup = true;
        return this;
    }

    public IosPEtDialog setNegativeButton(int textId, @Nullable final View.OnClickListener listener) {
        // Resolves the string resource through the activity and always dismisses after the click.
        return this.setNegativeButton(mActivity.getText(textId).toString(), true, listener);
    }

    public IosPEtDialog setNegativeButton(String text, @Nullable final View.OnClickListener listener) {
        return this.setNegativeButton(text, true, listener);
    }

    public IosPEtDialog setNegativeCancelButtonColor() {
        // Sets the text colors of both buttons, cancel and confirm, from the dialog color
        // resources.
        mBtnCancel.setTextColor(mContext.getResources().getColor(R.color.ios_popup_dialog_cancel));
        mBtnConfirm.setTextColor(mContext.getResources().getColor(R.color.ios_popup_dialog_confirm));
        return this;
    }

    /**
     * isDismiss is captured by the listener. Each call replaces the previous cancel click
     * listener.
     */
    public IosPEtDialog setNegativeButton(String text,boolean isDismiss, @Nullable final View.OnClickListener listener) {
        this.mIsShowCancel = true;
        mBtnCancel.setText(text);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onClick(view);
                if (isDismiss)
                    IosPEtDialog.this.dismiss();
            }
        });
        return this;
    }

    /** 确定  **/
    public IosPEtDialog setPositiveButton(int textId, @Nullable final View.OnClickListener listener) {
        return this.setPositiveButton(mActivity.getText(textId).toString(), true, listener);
    }

    public IosPEtDialog setPositiveButton(String text, @Nullable final View.OnClickListener listener) {
        return this.setPositiveButton(text, true, listener);
    }

    /**
     * Same pattern as the negative button: it raises the confirm flag, sets the text, and replaces
     * any earlier confirm listener.
     */
    public IosPEtDialog setPositiveButton(String text,boolean isDismiss, @Nullable final View.OnClickListener listener) {
        this.mIsShowConfirm = true;
        mBtnConfirm.setText(text);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onClick(view);
                if (isDismiss)
                    IosPEtDialog.this.dismiss();
            }
        });
        return this;
    }

    /** 点击确定回调输入内容  **/
    public IosPEtDialog setPositiveButtonEt(String text, @Nullable final DialogEtListener listener) {
        return this.setPositiveButtonEt(text, true, listener);
    }

    /**
     * This also replaces any listener set by setPositiveButton, since both use the same confirm
     * view.
     */
    public IosPEtDialog setPositiveButtonEt(String text,boolean isDismiss, @Nullable final DialogEtListener listener) {
        this.mIsShowConfirm = true;
        mBtnConfirm.setText(text);
        mBtnConfirm.setOnClickListener( view -> {
            String mEtStr = mTvMessage.getText().toString();
            // Input passes only when it is 2 to 5 characters long, counted in UTF-16 units. For
            // example, "abc" (3) passes, while "a" or "abcdef" fail. A failure shows the tips view
            // and returns without calling the listener or dismissing. Nothing here hides the tips
            // view again, so it stays visible after a later attempt passes.
            if (StringUtils.isEmpty(mEtStr) || mEtStr.length() < 2 || mEtStr.length() > 5) {
                mTvTips.setVisibility(View.VISIBLE);
                return;
            }
            if (listener != null)
                listener.onEt(mEtStr);
            if (isDismiss)
                this.dismiss();
        });
        return this;
    }

    /** dialog 是否可以取消  **/
    public IosPEtDialog setDialogCancelable(boolean isCancelable){
        // Affects only back-key cancelling; outside-touch behaviour stays as it was.
        this.setCancelable(isCancelable);
        return this;
    }

    @Override
    public void show() {
        setLayout();
        super.show();
    }

    private void setLayout() {

        // With neither title nor message requested, the title view gets default text and is made
        // visible. mVgTopGroup itself becomes visible only through the title flag or the top-view
        // flag.
        if (!mIsShowTitle && !mIsShowMessage) {
            mTvTitle.setText("提示");
            mTvTitle.setVisibility(View.VISIBLE);
        }
        if (mIsShowTitle) {
            mVgTopGroup.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
        }
        // This check runs after the title check, so a custom top view wins: the group stays
        // visible and the title is hidden.
        if (mIsShowTopGroup) {
            mVgTopGroup.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
        }

        if (mIsShowMessage) {
            mVgCenterGroup.setVisibility(View.VISIBLE);
            mTvMessage.setVisibility(View.VISIBLE);
        }
        // Same ordering as for the top group: a custom center view hides the EditText. For
        // example, a title plus setCenterView shows the title and the custom view, but no input
        // field.
        if (mIsShowCenterGroup) {
            mVgCenterGroup.setVisibility(View.VISIBLE);
            mTvMessage.setVisibility(View.GONE);
        }

        // With no buttons, bottom padding goes onto the center group if it has content, and onto
        // the top group otherwise.
        if (!mIsShowCancel && !mIsShowConfirm) {
            if (mIsShowMessage || mIsShowCenterGroup) {
                mVgCenterGroup.setPadding(0, 0, 0, mActivity.getResources()
                        .getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
            } else {
                mVgTopGroup.setPadding(0, 0, 0, mActivity.getResources()
                        .getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
            }
        }

        // Exactly one of these three branches matches whenever at least one button was requested.
        // The divider shows whenever any button is shown.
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
     * Enables the catch-all key listener. It takes effect only when dialogOnKeyDownListener is
     * also set.
     */
    private boolean ON_KEY_DOWN = false;
    private DialogOnKeyDownListener dialogOnKeyDownListener;

    /**
     * Enables the back-key listener. It takes effect only when dialogOnKeyBackListener is also
     * set.
     */
    private boolean ON_KEY_BACK = false;
    private DialogOnKeyBackListener dialogOnKeyBackListener;

    public IosPEtDialog setOnKeyDown(boolean ON_KEY_DOWN) {
        this.ON_KEY_DOWN = ON_KEY_DOWN;
        return this;
    }

    public IosPEtDialog setOnKeyBack(boolean ON_KEY_BACK) {
        this.ON_KEY_BACK = ON_KEY_BACK;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When this branch matches, every key is consumed, back included. The back listener below
        // never runs, and the default back handling is skipped.
        if (ON_KEY_DOWN && dialogOnKeyDownListener != null) {
            dialogOnKeyDownListener.onKeyDownListener(keyCode, event);
            return true;
        }
        // The back listener is notified, but control still falls through to super.onKeyDown, so
        // the default back handling runs as well.
        if (ON_KEY_BACK && dialogOnKeyBackListener != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialogOnKeyBackListener.onCancel();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setDialogOnKeyDownListener(DialogOnKeyDownListener dialogOnKeyDownListener) {
        this.dialogOnKeyDownListener = dialogOnKeyDownListener;
    }

    public void setDialogOnKeyBackListener(DialogOnKeyBackListener dialogOnKeyBackListener) {
        this.dialogOnKeyBackListener = dialogOnKeyBackListener;
    }


    /**
     * Receives every key press while ON_KEY_DOWN is set.
     */
    public interface DialogOnKeyDownListener {
        public void onKeyDownListener(int keyCode, KeyEvent event);
    }

    /**
     * Called from onKeyDown on the back key while ON_KEY_BACK is set.
     */
    public interface DialogOnKeyBackListener {
        public void onCancel();
    }


    /**
     * Receives only text that has passed the 2-to-5 character check in setPositiveButtonEt.
     */
    public interface DialogEtListener {
        void onEt( String Et);
    }

    private DialogEtListener dialogEtListener;

    public void setDialogEtListener(DialogEtListener dialogEtListener) {
        this.dialogEtListener = dialogEtListener;
    }

}

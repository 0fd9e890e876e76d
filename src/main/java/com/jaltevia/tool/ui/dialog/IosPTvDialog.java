/*
 * A centered popup dialog that sizes to its content and can hold a title or custom top view, a
 * message or custom center view, a tips label and up to two buttons. The constructor hands the
 * layout and style to the superclass, looks up the views and hides them all. The chainable setters
 * then fill in text, views and click handlers and raise boolean flags. Only show() turns those
 * flags into visibility and padding through setLayout(), so every setter must run before show().
 * Key presses can also be routed to listeners once the matching flag is enabled.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.jaltevia.tool.R;

/** 通用带Tv的编辑弹窗 */
public class IosPTvDialog extends PopupDialog {
  /**
   * Taken from the inherited mContext by a cast, so that context must be an Activity or
   * construction throws ClassCastException; used for string lookup, inflation and resources.
   */
  private Activity mActivity;
  private Dialog mDialog;

  private ViewGroup mVgTopGroup;
  private TextView mTvTitle;
  private ViewGroup mVgCenterGroup;
  private TextView mTvMessage, mTvTips;
  private View mIvDivisionHor;
  private TextView mBtnCancel;
  private TextView mBtnConfirm;

  /**
   * Raised by setTopView and setCenterView; only setLayout reads these flags.
   */
  private boolean mIsShowTopGroup;
  private boolean mIsShowCenterGroup;
  /** 是否显示标题 */
  private boolean mIsShowTitle;
  /** 是否显示内容 */
  private boolean mIsShowMessage;
  /** 是否显示确定按钮 */
  private boolean mIsShowConfirm;
  /** 是否显示取消按钮 */
  private boolean mIsShowCancel;
  /**
   * When true and a key-down listener is set, onKeyDown passes every key to that listener and
   * consumes it.
   */
  private boolean ON_KEY_DOWN = false;
  /**
   * When true and a back listener is set, a back press notifies that listener before the default
   * handling.
   */
  private boolean ON_KEY_BACK = false;
  private DialogOnKeyDownListener dialogOnKeyDownListener;
  private DialogOnKeyBackListener dialogOnKeyBackListener;
  private DialogEtListener dialogEtListener;

  /**
   * Runs from the constructor after super, when the inherited window and root view are already in
   * use; views must be found before initLayout hides them.
   */
  private void initView() {
    mDialog = this;
    mActivity = (Activity) mContext;
    // 居中显示，宽高自适应内容。
    mWindow.setGravity(Gravity.CENTER);
    mWindow.setLayout(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    mVgTopGroup = mRootView.findViewById(R.id.fl_top);
    mTvTitle = mRootView.findViewById(R.id.tv_title);
    mVgCenterGroup = mRootView.findViewById(R.id.fl_center);
    mTvMessage = mRootView.findViewById(R.id.tv_message);
    mTvTips = mRootView.findViewById(R.id.mTvTips);
    mIvDivisionHor = findViewById(R.id.v_division_hor);
    mBtnCancel = mRootView.findViewById(R.id.btn_cancel);
    mBtnConfirm = mRootView.findViewById(R.id.btn_confirm);

    // Starts with every part hidden; setLayout reveals only what the setters asked for.
    initLayout();
  }

  public IosPTvDialog(Context context) {
    super(context, R.layout.ios_popup_dialog_tv, R.style.FullScreenDialog);
    initView();
  }

  public TextView getTvMessage() {
    return mTvMessage;
  }

  public TextView getPositiveButton() {
    return mBtnConfirm;
  }

  /** setting title bg */
  public void setTitleBackground(Drawable background) {
    // Swaps the top group's layout params for fresh wrap-content ones with zero margins, so any
    // size or margins from the XML are lost.
    mTvTitle.setBackgroundDrawable(background);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.setMargins(0, 0, 0, 0);
    mVgTopGroup.setLayoutParams(lp);
  }

  /**
   * 设置Dialog的标题文本
   *
   * @param title 标题文本
   * @return dialog
   */
  public IosPTvDialog setTitle(String title) {
    // The flag is raised even for null or empty input; in that case the title keeps whatever text
    // it already has, yet is still shown.
    mIsShowTitle = true;
    if (TextUtils.isEmpty(title)) return this;
    mTvTitle.setText(title);
    return this;
  }

  /** 标题加粗 */
  public IosPTvDialog setTitleBold() {
    mTvTitle.getPaint().setFakeBoldText(true);
    return this;
  }

  /**
   * 设置Dialog的内容文本
   *
   * @param message 内容文本
   * @return dialog
   */
  public IosPTvDialog setMessage(String message) {
    // As with setTitle, an empty message leaves the old text in place but still marks the message
    // as shown.
    mIsShowMessage = true;
    if (TextUtils.isEmpty(message)) return this;
    mTvMessage.setText(message);
    return this;
  }

  /**
   * 可滚动的 msg 样式
   *
   * @return dialog
   */
  public IosPTvDialog setMessageType() {
    // Lets a long message scroll inside its own bounds and aligns it to the left.
    mTvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
    mTvMessage.setGravity(Gravity.LEFT);
    return this;
  }

  /**
   * 设置Dialog的内容文本
   *
   * @param msgId 内容文本Id
   * @return dialog
   */
  public IosPTvDialog setMessage(int msgId) {
    // Resolves the resource through the Activity; an unknown id throws
    // Resources.NotFoundException.
    return setMessage(mActivity.getText(msgId).toString());
  }

  /** 设置 message gravity */
  public IosPTvDialog setMessageGravity(int gravity) {
    mTvMessage.setGravity(gravity);
    return this;
  }

  /**
   * 设置Dialog的顶部组件
   *
   * @param view 顶部组件视图
   * @return dialog
   */
  public IosPTvDialog setTopView(View view) {
    // Adds the view with default params; each call appends another view instead of replacing
    // earlier ones.
    if (view == null) return this;
    mVgTopGroup.addView(view);
    mIsShowTopGroup = true;
    return this;
  }

  /**
   * 设置Dialog的顶部组件
   *
   * @param layoutId 顶部组件视图布局Id
   * @return dialog
   */
  public IosPTvDialog setTopView(int layoutId) {
    // Without an Activity there is no inflater, so nothing is added.
    if (mActivity == null) return this;
    return setTopView(mActivity.getLayoutInflater(), layoutId);
  }

  /**
   * 设置Dialog的顶部组件
   *
   * @param layoutInflater Activity的layoutInflater
   * @param layoutId 顶部组件视图布局Id
   * @return dialog
   */
  public IosPTvDialog setTopView(LayoutInflater layoutInflater, int layoutId) {
    if (layoutInflater == null) return this;
    // Inflating with the parent but attachToRoot false gives the root FrameLayout params from its
    // XML attributes; the cast below relies on that and on the top group being a FrameLayout.
    View view = layoutInflater.inflate(layoutId, mVgTopGroup, false);
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
    params.gravity = Gravity.CENTER;
    mVgTopGroup.addView(view, params);
    mIsShowTopGroup = true;
    return this;
  }

  /**
   * 设置Dialog的中部组件
   *
   * @param view 中部组件视图
   * @return dialog
   */
  public IosPTvDialog setCenterView(View view) {
    if (view == null) return this;
    mVgCenterGroup.addView(view);
    mIsShowCenterGroup = true;
    return this;
  }

  /**
   * 设置Dialog的中部组件
   *
   * @param layoutId 中部组件视图布局Id
   * @return dialog
   */
  public IosPTvDialog setCenterView(int layoutId) {
    if (mActivity == null) return this;
    return setCenterView(mActivity.getLayoutInflater(), layoutId);
  }

  /**
   * 设置Dialog的中部组件
   *
   * @param layoutInflater by activity.getLayoutInflater();
   * @param layoutId 中部组件视图布局Id
   * @return dialog
   */
  public IosPTvDialog setCenterView(LayoutInflater layoutInflater, int layoutId) {
    if (layoutInflater == null) return this;
    // Same as setTopView: FrameLayout params from the XML, forced to center gravity, then
    // appended.
    View view = layoutInflater.inflate(layoutId, mVgCenterGroup, false);
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
    params.gravity = Gravity.CENTER;
    mVgCenterGroup.addView(view, params);
    mIsShowCenterGroup = true;
    return this;
  }

  /**
   * 设置Dialog的第一个按钮
   *
   * @param btnTextId 按钮文本id
   * @param listener 点击监听事件
   * @return dialog
   */
  public IosPTvDialog setNegativeButton(int btnTextId, View.OnClickListener listener) {
    // String-resource variant; always dismisses after the click.
    CharSequence btnText = mActivity.getText(btnTextId);
    return setNegativeButton(btnText.toString(), true, listener);
  }

  /**
   * 设置Dialog的第一个按钮
   *
   * @param btnText 按钮文本
   * @param listener 点击监听事件
   * @return dialog
   */
  public IosPTvDialog setNegativeButton(String btnText, View.OnClickListener listener) {
    return setNegativeButton(btnText, true, listener);
  }

  /**
   * cancel btn color
   *
   * @return dialog
   */
  public IosPTvDialog setNegativeCancelButtonColor() {
    // Sets the colors of both buttons together, not just the cancel button.
    mBtnCancel.setTextColor(mContext.getResources().getColor(R.color.ios_popup_dialog_cancel));
    mBtnConfirm.setTextColor(mContext.getResources().getColor(R.color.ios_popup_dialog_confirm));
    return this;
  }

  /**
   * 设置Dialog的第一个按钮
   *
   * @param btnText 按钮文本
   * @param listener 点击监听事件
   * @param isDismiss 点击按钮后是否消失
   * @return dialog
   */
  public IosPTvDialog setNegativeButton(
      String btnText, boolean isDismiss, View.OnClickListener listener) {
    // Each call replaces the previous click handler, so only the last listener stays active.
    mIsShowCancel = true;
    mBtnCancel.setText(btnText);
    mBtnCancel.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The caller's listener runs first, while the dialog is still showing; dismissal
            // follows only if isDismiss is set.
            if (listener != null) listener.onClick(v);
            // 设置了点击后自动关闭
            if (isDismiss) dismiss();
          }
        });

    return this;
  }

  /**
   * 设置Dialog的第二个按钮
   *
   * @param btnTextId 按钮文本id
   * @param listener 点击监听事件
   * @return dialog
   */
  public IosPTvDialog setPositiveButton(int btnTextId, View.OnClickListener listener) {
    // String-resource variant; always dismisses after the click.
    CharSequence btnText = mActivity.getText(btnTextId);
    return setPositiveButton(btnText.toString(), true, listener);
  }

  /**
   * 设置Dialog的第二个按钮
   *
   * @param btnText 按钮文本
   * @param listener 点击监听事件
   * @return dialog
   */
  public IosPTvDialog setPositiveButton(String btnText, View.OnClickListener listener) {
    return setPositiveButton(btnText, true, listener);
  }

  /**
   * 设置Dialog的第二个按钮
   *
   * @param btnText 按钮文本
   * @param listener 点击监听事件
   * @param isDismiss 点击按钮后是否消失
   * @return dialog
   */
  public IosPTvDialog setPositiveButton(
      String btnText, boolean isDismiss, View.OnClickListener listener) {
    mIsShowConfirm = true;
    mBtnConfirm.setText(btnText);
    mBtnConfirm.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Listener first, then optional dismiss, mirroring the negative button.
            if (listener != null) listener.onClick(v);
            // 设置了点击后自动关闭
            if (isDismiss) dismiss();
          }
        });

    return this;
  }

  /**
   * 设置Dialog的第二个按钮
   *
   * @param btnText 按钮文本
   * @param listener 点击监听事件
   * @return dialog
   */
  public IosPTvDialog setPositiveButtonEt(String btnText, DialogEtListener listener) {
    return setPositiveButtonEt(btnText, true, listener);
  }

  /**
   * Replaces any handler set by setPositiveButton, since both install a listener on the same
   * button.
   */
  public IosPTvDialog setPositiveButtonEt(
      String btnText, boolean isDismiss, DialogEtListener listener) {
    mIsShowConfirm = true;
    mBtnConfirm.setText(btnText);
    mBtnConfirm.setOnClickListener(
        v -> {
          // Length counts UTF-16 chars: "abc" (3) passes, "a" (1) or "abcdef" (6) only reveal the
          // tips label and leave the dialog open with no callback.
          String msg = mTvMessage.getText().toString();
          // 内容长度需在 2 到 5 之间，否则显示提示
          if (StringUtils.isEmpty(msg) || msg.length() < 2 || msg.length() > 5)
            mTvTips.setVisibility(View.VISIBLE);
          else {
            if (listener != null) {
              listener.onEt(msg);
            }
            if (isDismiss) {
              dismiss();
            }
          }
        });
    return this;
  }

  /**
   * 设置对话框是否可取消
   *
   * @param flag 是否可取消
   * @return dialog
   */
  public IosPTvDialog setDialogCancelable(boolean flag) {
    // Chainable wrapper around Dialog.setCancelable.
    setCancelable(flag);
    return this;
  }

  /** initialize layout */
  private void initLayout() {
    mVgTopGroup.setVisibility(View.GONE);
    mTvTitle.setVisibility(View.GONE);
    mVgCenterGroup.setVisibility(View.GONE);
    mTvMessage.setVisibility(View.GONE);
    mIvDivisionHor.setVisibility(View.GONE);
    mBtnCancel.setVisibility(View.GONE);
    mBtnConfirm.setVisibility(View.GONE);
  }

  @Override
  public void show() {
    // Visibility must be settled before super.show() makes the window visible.
    setLayout();
    super.show();
  }

  private void setLayout() {
    // With neither title nor message requested, the title gets a default text and its view is made
    // visible.
    if ((!mIsShowTitle) && (!mIsShowMessage)) {
      mTvTitle.setText("提示");
      mTvTitle.setVisibility(View.VISIBLE);
    }

    if (mIsShowTitle) {
      mVgTopGroup.setVisibility(View.VISIBLE);

      mTvTitle.setVisibility(View.VISIBLE);
    }

    // Checked after the title, so a custom top view wins: the title is hidden even if setTitle was
    // called.
    if (mIsShowTopGroup) {
      mVgTopGroup.setVisibility(View.VISIBLE);

      mTvTitle.setVisibility(View.GONE);
    }

    if (mIsShowMessage) {
      mVgCenterGroup.setVisibility(View.VISIBLE);

      mTvMessage.setVisibility(View.VISIBLE);
    }

    // Same precedence in the center: a custom view hides the message text.
    if (mIsShowCenterGroup) {
      mVgCenterGroup.setVisibility(View.VISIBLE);

      mTvMessage.setVisibility(View.GONE);
    }

    // With no buttons, bottom padding goes on the center group when it has content, otherwise on
    // the top group; e.g. title only and no buttons pads the top group.
    if ((!mIsShowCancel) && (!mIsShowConfirm)) {
      if ((mIsShowMessage) || mIsShowCenterGroup) {
        mVgCenterGroup.setPadding(
            0,
            0,
            0,
            mActivity
                .getResources()
                .getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
      } else {
        mVgTopGroup.setPadding(
            0,
            0,
            0,
            mActivity
                .getResources()
                .getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
      }
    }

    // The divider shows whenever at least one button is requested; each button appears only if its
    // setter was called.
    if ((mIsShowConfirm) && (mIsShowCancel)) {
      mIvDivisionHor.setVisibility(View.VISIBLE);

      mBtnConfirm.setVisibility(View.VISIBLE);

      mBtnCancel.setVisibility(View.VISIBLE);
    }

    if ((mIsShowConfirm) && (!mIsShowCancel)) {
      mIvDivisionHor.setVisibility(View.VISIBLE);

      mBtnConfirm.setVisibility(View.VISIBLE);
    }

    if ((!mIsShowConfirm) && (mIsShowCancel)) {
      mIvDivisionHor.setVisibility(View.VISIBLE);

      mBtnCancel.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Chainable; has effect only together with a key-down listener.
   */
  public IosPTvDialog setOnKeyDown(boolean isOnKeyDown) {
    this.ON_KEY_DOWN = isOnKeyDown;
    return this;
  }

  /**
   * Chainable; has effect only together with a back listener.
   */
  public IosPTvDialog setOnKeyBack(boolean isOnKeyBack) {
    this.ON_KEY_BACK = isOnKeyBack;
    return this;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true here skips super.onKeyDown, so even the back key no longer cancels the dialog
    // while this routing is active.
    if (ON_KEY_DOWN && dialogOnKeyDownListener != null) {
      dialogOnKeyDownListener.onKeyDownListener(keyCode, event);
      return true;
    }
    // The back listener is only notified; control still falls through to super, so the default
    // back handling runs as well.
    if (ON_KEY_BACK && dialogOnKeyBackListener != null && keyCode == KeyEvent.KEYCODE_BACK) {
      dialogOnKeyBackListener.onCancel();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Consulted only while ON_KEY_DOWN is true.
   */
  public void setDialogOnKeyDownListener(DialogOnKeyDownListener dialogOnKeyDownListener) {
    this.dialogOnKeyDownListener = dialogOnKeyDownListener;
  }

  /**
   * Consulted only while ON_KEY_BACK is true and the key is BACK.
   */
  public void setDialogOnKeyBackListener(DialogOnKeyBackListener dialogOnKeyBackListener) {
    this.dialogOnKeyBackListener = dialogOnKeyBackListener;
  }

  public void setDialogEtListener(DialogEtListener dialogEtListener) {
    this.dialogEtListener = dialogEtListener;
  }

  /**
   * Receives every key-down event while key-down routing is enabled.
   */
  public interface DialogOnKeyDownListener {
    public void onKeyDownListener(int keyCode, KeyEvent event);
  }

  /**
   * Called on a back press while back routing is enabled.
   */
  public interface DialogOnKeyBackListener {
    public void onCancel();
  }

  /**
   * Receives the message text once it passes the 2-to-5 length check in setPositiveButtonEt.
   */
  public interface DialogEtListener {
    public void onEt(String msg);
  }
}

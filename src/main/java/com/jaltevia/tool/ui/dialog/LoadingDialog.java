package com.jaltevia.tool.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框（单例）
 */
public class LoadingDialog {

    private static final LoadingDialog INSTANCE = new LoadingDialog();
    private Dialog mDialog;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, Option option) {
        dismiss();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(activity));
        if (option.message != null) {
            TextView tv = new TextView(activity);
            tv.setText(option.message);
            root.addView(tv);
        }
        mDialog = new Dialog(activity);
        mDialog.setCancelable(false);
        mDialog.setContentView(root);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public static class Option {
        private String message;

        public Option setMessage(String message) {
            this.message = message;
            return this;
        }
    }
}

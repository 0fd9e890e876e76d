/*
 * Activity base that adds fragment switching and a shared loading dialog.
 */
package com.jaltevia.tool.base;

import androidx.fragment.app.Fragment;

import com.jaltevia.tool.ui.dialog.LoadingDialog;

/**
 * 客户端Activity基类：加载框与Fragment切换
 */
public class BaseJkxClientActivity extends BaseActivity {

    /** Puts the fragment into the container, replacing what it held. */
    public void showFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets the swap run even after the activity state has been saved,
        // but the change can then be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Both loading calls go through the LoadingDialog singleton, showing with default Option
     * values and dismissing through the same instance.
     */
    public void showLoading() {
        LoadingDialog.getInstance().show(this, new LoadingDialog.Option());
    }

    public void hideLoading() {
        LoadingDialog.getInstance().dismiss();
    }
}

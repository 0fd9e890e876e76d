/*
 * Fragment base that keeps the Context given to onAttach in mContext, which is null before
 * attachment, and returns the host activity from getBaseActivity.
 */
package com.jaltevia.tool.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * 基础Fragment
 */
public class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public Activity getBaseActivity() {
        return getActivity();
    }
}

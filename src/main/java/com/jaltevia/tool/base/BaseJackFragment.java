/*
 * Template fragment: onCreateView inflates the layout id from getContentView without attaching it
 * to the container, then onViewCreated runs initView with that root view and afterwards
 * initListener. Listeners set up in initListener can therefore rely on views already found in
 * initView, and initListener is an optional hook.
 */
package com.jaltevia.tool.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 模板Fragment：填充getContentView()，视图建好后依次调用initView、initListener
 */
public abstract class BaseJackFragment extends BaseFragment {

    public abstract int getContentView();

    public abstract void initView(View rootView);

    public void initListener() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentView(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
    }
}

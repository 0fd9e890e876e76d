package com.jaltevia.tool.base;

import android.app.Activity;

import io.reactivex.ObservableTransformer;

/**
 * MVP View
 */
public interface BaseView {

    Activity getBaseActivity();

    /** Work on the io scheduler, results on the main thread. */
    <T> ObservableTransformer<T, T> applySchedulers();
}

/*
 * Holds the view from attachView until detachView. getView is null outside that span, so callers
 * must check it.
 */
package com.jaltevia.tool.base;

/**
 * MVP Presenter：持有View
 */
public class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}

/*
 * MVP activity base: onCreate builds the presenter through createPresenter and attaches this
 * activity as its view, and onDestroy detaches it. After destruction, presenter code that reads
 * getView gets null. applySchedulers supplies the RxJava threading that BaseView asks for.
 */
package com.jaltevia.tool.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.BarUtils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * MVP Activity基类：创建Presenter并绑定View
 */
public abstract class BaseMvpJkxClientActivity<V extends BaseView, P extends BasePresenter<V>>
        extends BaseJkxClientActivity implements BaseView {

    protected P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // The cast is unchecked, so a subclass that does not really implement V fails only later,
        // at the point where the presenter uses the view as a V.
        mPresenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Gives the view the height of the status bar. */
    public void initStatusHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight();
        view.setLayoutParams(params);
    }
}

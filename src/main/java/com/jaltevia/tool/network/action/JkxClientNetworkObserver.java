/*
 * RxJava Observer that passes each emitted response, together with the presenter's current view,
 * to one of three abstract handlers. The view is looked up on every event rather than held, so a
 * detach between request and reply drops the callback. onSubscribe and onComplete do nothing.
 */
package com.jaltevia.tool.network.action;

import com.jaltevia.tool.base.BasePresenter;
import com.jaltevia.tool.network.bean.ApiResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口结果分发给Presenter的View：成功码走onSuccess，其它返回码走onFail，请求出错走onError。
 * View 已解绑（页面关闭）时不再回调。
 */
public abstract class JkxClientNetworkObserver<V, T extends ApiResponse> implements Observer<T> {

    private final BasePresenter<V> mPresenter;

    public JkxClientNetworkObserver(BasePresenter<V> presenter) {
        mPresenter = presenter;
    }

    public abstract void onSuccess(V view, T data);

    public abstract void onFail(V view, T data);

    public abstract void onError(V view, Throwable throwable);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T data) {
        V view = mPresenter.getView();
        if (view == null) {
            return;
        }
        // isSuccess compares the response code with "200"; any other code, including null, goes to
        // onFail.
        if (data.isSuccess()) {
            onSuccess(view, data);
        } else {
            onFail(view, data);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        V view = mPresenter.getView();
        if (view != null) {
            onError(view, e);
        }
    }

    @Override
    public void onComplete() {
    }
}

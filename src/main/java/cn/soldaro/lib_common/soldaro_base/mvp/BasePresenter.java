/*
 * Base presenter that holds its view until finish() clears it. isViewActive lets background work
 * check whether the view is still attached, and runOnUiThread posts work to the main thread.
 */
package cn.soldaro.lib_common.soldaro_base.mvp;

import android.os.Handler;
import android.os.Looper;

/**
 * 持有 View 的 Presenter, finish() 之后不再持有 View
 */
public class BasePresenter<V extends IView> implements IPresenter {

    /**
     * Static and bound to the main Looper, so every presenter shares one handler.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public boolean isViewActive() {
        return mView != null;
    }

    /**
     * 投递到主线程执行
     */
    public void runOnUiThread(Runnable runnable) {
        // Posting does not check the view. The runnable should call isViewActive itself if it
        // touches getView().
        sMainHandler.post(runnable);
    }

    @Override
    public void start() {
    }

    @Override
    public void finish() {
        mView = null;
    }
}

/*
 * Service base that creates its presenter after super.onCreate and finishes it before
 * super.onDestroy. show_message and context have IView's signatures for subclasses that implement
 * IView.
 */
package cn.soldaro.lib_common.soldaro_base.mvp;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.soldaro.lib_common.soldaro_base.base.BaseService;

/**
 * 带 Presenter 的 Service: onCreate 中创建, onDestroy 时 finish
 */
public abstract class PresenterService<P extends IPresenter> extends BaseService {

    private P mPresenter;

    @Override
    public void onCreate() {
        super.onCreate();
        // The presenter exists only from this point, so getPresenter() returns null before
        // onCreate.
        mPresenter = onCreatePresenter();
    }

    @Override
    public void onDestroy() {
        mPresenter.finish();
        super.onDestroy();
    }

    @NonNull
    protected abstract P onCreatePresenter();

    public P getPresenter() {
        return mPresenter;
    }

    public void show_message(String msg) {
        toast(msg);
    }

    public Context context() {
        // The Service itself is the Context.
        return this;
    }
}

/*
 * Activity base that creates its presenter right after super.onCreate and finishes it before
 * super.onDestroy. show_message and context match IView's signatures, so a subclass that declares
 * IView already implements both.
 */
package cn.soldaro.lib_common.soldaro_base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.soldaro.lib_common.soldaro_base.base.BaseActivity;

/**
 * 带 Presenter 的 Activity: super.onCreate 返回后 getPresenter 可用, onDestroy 时 finish
 */
public abstract class PresenterActivity<P extends IPresenter> extends BaseActivity {

    private P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the presenter factory can use anything BaseActivity sets
        // up there.
        mPresenter = onCreatePresenter();
    }

    @Override
    protected void onDestroy() {
        // Finishing first makes the presenter drop its view before the Activity tears itself down.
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

    /**
     * The Activity itself is the Context, valid for its whole lifetime.
     */
    public Context context() {
        return this;
    }
}

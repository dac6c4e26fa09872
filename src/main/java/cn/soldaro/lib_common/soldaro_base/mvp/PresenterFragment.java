/*
 * Fragment base that creates its presenter in onCreate, before any view is built, and finishes it
 * in onDestroy. show_message and context have IView's signatures, so a subclass implementing IView
 * gets them from here.
 */
package cn.soldaro.lib_common.soldaro_base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.soldaro.lib_common.soldaro_base.base.BaseFragment;

/**
 * 带 Presenter 的 Fragment: onCreate 中创建, 早于 onCreateRootView; onDestroy 时 finish
 */
public abstract class PresenterFragment<P extends IPresenter> extends BaseFragment {

    private P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so the presenter exists before onCreateView and stays alive across
        // view recreation until onDestroy.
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
        // getContext() returns null when the Fragment is not attached, so presenters calling this
        // late may receive null.
        return getContext();
    }
}

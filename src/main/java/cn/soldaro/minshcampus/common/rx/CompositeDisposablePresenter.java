package cn.soldaro.minshcampus.common.rx;

import cn.soldaro.lib_common.soldaro_base.mvp.BasePresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter that owns one CompositeDisposable for its lifetime; after finish() the container is
 * null, a late add disposes the disposable at once and deletes are ignored.
 */
public class CompositeDisposablePresenter<T extends IView> extends BasePresenter<T> implements CompositeDisposableProvider {

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public CompositeDisposablePresenter(T view) {
        super(view);
    }


    @Override
    public void finish() {
        // Guarded so a second finish() call does nothing instead of touching a null container.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }

        super.finish();
    }

    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        // After finish() the container is gone, so a late subscription is disposed here rather than
        // left running.
        if (mCompositeDisposable == null) {
            disposable.dispose();
            return;
        }
        mCompositeDisposable.add(disposable);
    }

    public void deleteDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (mCompositeDisposable == null) {
            return;
        }
        mCompositeDisposable.delete(disposable);
    }

    @Override
    public CompositeDisposable provide() {
        return mCompositeDisposable;
    }
}

/*
 * Collects subscriptions in its own CompositeDisposable and is itself a Disposable, so it can sit
 * in another provider's container and be torn down with it. After dispose() the container is null:
 * size() gives 0, isDisposed() gives true, provide() gives null, and any disposable added later is
 * disposed at once.
 */
package cn.soldaro.minshcampus.common.rx;

import android.support.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposeModule implements Disposable, CompositeDisposableProvider {

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Joining the provider's container means that disposing or clearing that container also
     * disposes this module; with null, only a direct dispose() call releases it.
     */
    public DisposeModule(@Nullable CompositeDisposableProvider compositeDisposableProvider) {
        if (compositeDisposableProvider != null) {
            compositeDisposableProvider.provide().add(this);
        }
    }

    protected void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        // After dispose() a late subscription is disposed at once rather than left running.
        if (mCompositeDisposable == null) {
            disposable.dispose();
            return;
        }
        mCompositeDisposable.add(disposable);
    }

    public int size() {
        return mCompositeDisposable == null ? 0 : mCompositeDisposable.size();
    }

    @Override
    public void dispose() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    @Override
    public boolean isDisposed() {
        return mCompositeDisposable == null || mCompositeDisposable.isDisposed();
    }


    @Override
    public CompositeDisposable provide() {
        return mCompositeDisposable;
    }

    /**
     * Unlike dispose(), this keeps the container usable, so later adds are still tracked.
     */
    public void clear() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
}

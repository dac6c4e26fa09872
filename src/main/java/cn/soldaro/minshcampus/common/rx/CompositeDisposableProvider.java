/*
 * Source of a CompositeDisposable that other disposables can be added to.
 */
package cn.soldaro.minshcampus.common.rx;

import io.reactivex.disposables.CompositeDisposable;

public interface CompositeDisposableProvider {

    CompositeDisposable provide();

}

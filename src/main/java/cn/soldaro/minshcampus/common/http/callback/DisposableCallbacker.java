/*
 * Routes a Retrofit Response observed through RxJava into an Api.BaseCallback, and on construction
 * adds itself to the container returned by the given provider. Each emission first signals
 * onResponse. A 200 response with a body then goes to the subclass's apply. Any other status, a
 * null body, a false result from apply or a thrown exception becomes an onFailed message.
 */
package cn.soldaro.minshcampus.common.http.callback;

import android.support.annotation.NonNull;

import cn.soldaro.lib_common.soldaro_base.util.Strings;
import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.response.JsonResponse;
import cn.soldaro.minshcampus.common.rx.CompositeDisposableProvider;

import io.reactivex.observers.DisposableObserver;

import java.util.Locale;

import retrofit2.Response;

/**
 * DisposableCallbacker
 * 所有网络请求回调的基类
 */
public abstract class DisposableCallbacker<BODY extends JsonResponse, CALLBACK extends Api.BaseCallback> extends DisposableObserver<Response<BODY>> {

    private CALLBACK callback;

    public DisposableCallbacker(CompositeDisposableProvider provider, CALLBACK callback) {
        // A null provider is accepted; the observer is then not added to any container.
        if (provider != null)
            provider.provide().add(this);
        this.callback = callback;
    }

    @Override
    public void onNext(Response<BODY> response) {
        if (callback != null) callback.onResponse();
        try {
            if (response.code() == 200) {
                BODY body = response.body();
                if (body != null) {
                    // Prints the raw response and the request body to standard output before apply
                    // runs, once for every 200 response that has a body.
                    System.out.println("request info:"+response.raw().toString()+", response info: "+response.raw().request().body());
                    if (!apply(body)) {
                        String message = body.getMessage();
                        int retCode = body.getRetCode();
                        if (callback != null)
                            callback.onFailed(String.format(Locale.getDefault(), "请求失败，错误码：%d%s", retCode, Strings.isNullOrEmpty(message) ? "" : "，错误消息：" + message), null);
                    }
                } else if (callback != null) {
                    callback.onFailed("解析结果失败", null);
                }
            } else if (callback != null) {
                // A 403 gets its own message asking for the data to be resubmitted; any other
                // status is reported with its number, so a 500 appends 500 to the failure text.
                if (response.code() == 403)
                    callback.onFailed("验证过期，请重新提交数据", null);
                else
                    callback.onFailed("请求失败，status：" + String.valueOf(response.code()), null);
            }
        } catch (Exception e) {
            if (callback != null) callback.onFailed(e.getMessage(), e);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // Without a callback, errors are dropped, though onNext still runs apply on successful
        // bodies.
        if (callback != null) {
            callback.onResponse();
            callback.onFailed("请求失败:" + (e != null ? e.getMessage() : ""), e);
        }
    }

    /**
     * Subclasses return true when the non-null body counts as a success; false makes onNext report
     * the body's return code and message.
     */
    public abstract boolean apply(@NonNull BODY body);
}

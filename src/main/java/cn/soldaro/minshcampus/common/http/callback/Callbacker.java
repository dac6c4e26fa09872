/*
 * Adapts a Retrofit Response observed through RxJava into calls on an Api.BaseCallback. Every
 * emission or error first signals onResponse, and then the subclass's apply decides whether a
 * parsed body counts as success. A non-200 status, a null body, a false result from apply or any
 * thrown exception is turned into an onFailed call with a built message.
 */
package cn.soldaro.minshcampus.common.http.callback;

import android.support.annotation.NonNull;

import cn.soldaro.lib_common.soldaro_base.util.Strings;
import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.response.JsonResponse;

import io.reactivex.observers.DisposableObserver;

import java.util.Locale;

import retrofit2.Response;

/**
 * Callbacker
 * 所有网络请求回调的基类
 */
public abstract class Callbacker<BODY extends JsonResponse, CALLBACK extends Api.BaseCallback> extends DisposableObserver<Response<BODY>> {

    private CALLBACK callback;

    public Callbacker(CALLBACK callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(Response<BODY> response) {
        if (callback != null) callback.onResponse();
        try {
            if (response.code() == 200) {
                BODY body = response.body();
                if (body != null) {
                    // A false result makes the failure text carry the body's return code, followed
                    // by the server message only when that message is non-empty; for example, code
                    // 5 with an empty message yields just the code.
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
                if (response.code() == 403)
                    callback.onFailed("验证过期，请重新提交数据", null);
                else
                    callback.onFailed("请求失败，status：" + String.valueOf(response.code()), null);
            }
        } catch (Exception e) {
            // Exceptions thrown while handling the response, including those from apply, are
            // reported with the exception's own message and the exception itself.
            if (callback != null) callback.onFailed(e.getMessage(), e);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Transport errors also call onResponse before onFailed, the same order as onNext; a null
        // error leaves only the fixed prefix.
        if (callback != null) {
            callback.onResponse();
            callback.onFailed("请求失败:" + (e != null ? e.getMessage() : ""), e);
        }
    }

    /**
     * Receives the non-null body of a 200 response and returns whether it was handled as a
     * success.
     */
    public abstract boolean apply(@NonNull BODY body);
}

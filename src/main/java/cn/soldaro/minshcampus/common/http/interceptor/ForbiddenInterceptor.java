/*
 * OkHttp interceptor that treats a 403 reply as a possibly expired token, except for URLs
 * containing the rabbitmqConnection path. With no stored user_name and password it opens the login
 * screen. Otherwise it logs in again through loginCurrentThread and repeats the request once.
 * refreshToken writes the new token into Prefs and SoldaroApplication, and requestAgain reads it
 * right after refreshToken returns, so the repeat carries the new token only if the login callback
 * has run by then. A failed re-login clears the token and opens the login screen, and the repeat
 * is still sent with the now-empty token.
 */
package cn.soldaro.minshcampus.common.http.interceptor;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.soldaro.lib_common.soldaro_base.util.Prefs;
import cn.soldaro.lib_common.soldaro_base.util.Strings;
import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.login.activity.LoginActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ForbiddenInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.code() == 403) {
            //可能是因为token失效
            if (!(request.url().url().toString().contains("/api/rabbitmqConnection"))) {
                // Without stored credentials the original 403 response is returned to the caller
                // after the login screen is launched.
                if (!isExistUserData()) {
                    jumpToLoginActivity();
                } else {
                    refreshToken();
                    // The discarded first response is closed before the chain proceeds again with
                    // the rebuilt request.
                    response.close();
                    response = chain.proceed(requestAgain(request));
                }
            }
        }
        return response;
    }

    @NonNull
    private Request requestAgain(Request request) {
        // Copies the headers, URL and tag, replacing any Token header with the application's
        // current token.
        final Request.Builder builder = request.newBuilder()
                .headers(request.headers())
                .removeHeader("Token")
                .addHeader("Token", SoldaroApplication.getToken())
                .url(request.url())
                .tag(request.tag());
        // A POST with a body goes through post(); every other case reuses the original method and
        // body, which may be null, as for a GET.
        if (request.method().equalsIgnoreCase("POST")
                && request.body() != null) {
            builder.post(request.body());
        } else
            builder.method(request.method(), request.body());
        return builder.build();
    }

    private void jumpToLoginActivity() {
        SoldaroApplication.setToken("");
        Prefs.put(SoldaroApplication.getmInstance(), "token", "");
        Intent intent = new Intent(SoldaroApplication.getmInstance(), LoginActivity.class);
        // NEW_TASK allows starting from the application context, and CLEAR_TASK removes the
        // existing activities so only the login screen remains.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SoldaroApplication.getmInstance().startActivity(intent);
    }

    private boolean isExistUserData() {
        String userName = Prefs.getString(SoldaroApplication.getmInstance(),"user_name", "");
        String password = Prefs.getString(SoldaroApplication.getmInstance(),"password", "");
        // Both values must be non-empty; if either is missing, no automatic re-login is tried.
        return !Strings.isNullOrEmpty(userName) && !Strings.isNullOrEmpty(password);
    }

    private void refreshToken() {
        String userName = Prefs.getString(SoldaroApplication.getmInstance(),"user_name", "");
        String password = Prefs.getString(SoldaroApplication.getmInstance(),"password", "");
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);
        // Success stores the token in Prefs and in the application; failure clears it and opens
        // the login screen.
        HttpInterfaceImp.loginCurrentThread(params, new Api.LoginCallback() {
            @Override
            public void onSuccess(String token) {
                Prefs.put(SoldaroApplication.getmInstance(),"token", token);
                SoldaroApplication.setToken(token);
            }

            @Override
            public void onResponse() {

            }

            @Override
            public void onFailed(String message, @Nullable Throwable e) {
                jumpToLoginActivity();
            }
        });
    }
}

/*
 * Restores a saved session and performs logins for the login view, keeping username, password and
 * token in Prefs. start always shows the last username, and opens the main page only when all
 * three stored values are non-empty. doLogin checks the inputs, shows a loading dialog and calls
 * HttpInterfaceImp.login. That call's callbacks store the result, hide the dialog or report the
 * error, touching the view only while it is active.
 */
package cn.soldaro.minshcampus.login.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.soldaro.lib_common.soldaro_base.util.Prefs;
import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.login.contract.LoginContract;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆Presenter
 */
public class LoginPresenter extends CompositeDisposablePresenter<LoginContract.View> implements LoginContract.Presenter {

    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        String username = Prefs.getString(SoldaroApplication.getmInstance(), "user_name", "");
        String password = Prefs.getString(SoldaroApplication.getmInstance(), "password", "");
        String token = Prefs.getString(SoldaroApplication.getmInstance(), "token", "");
        getView().showLastAccount(username);
        // No network request is made here; non-empty stored values alone are enough to skip the
        // login screen.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(token)){
            return;
        }
        getView().goMainPage();
    }

    @Override
    public void doLogin(String username, String password) {

        // Input arrives already trimmed by the activity, so whitespace-only input stops here with
        // a message and no request.
        if (TextUtils.isEmpty(username)){
            getView().show_message("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)){
            getView().show_message("请输入密码");
            return;
        }
        getView().showLoadingText("正在登录...");
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        HttpInterfaceImp.login(this, map, new Api.LoginCallback() {
            @Override
            public void onSuccess(String token) {
                // Values are saved before the view check, so a login that succeeds after the
                // screen is gone is still remembered. An empty token is saved too, which makes the
                // next start stay on the login screen.
                Prefs.put(SoldaroApplication.getmInstance(), "user_name", username);
                Prefs.put(SoldaroApplication.getmInstance(), "password", password);
                Prefs.put(SoldaroApplication.getmInstance(), "token", token);
                if (isViewActive()){
                    if (TextUtils.isEmpty(token)){
                        getView().show_message("token为空,请联系管理员");
                        return;
                    }
                    // Only a non-empty token reaches the application-wide setter and the page
                    // change.
                    SoldaroApplication.setToken(token);
                    getView().goMainPage();
                }

            }

            @Override
            public void onResponse() {
                // The loading dialog is hidden in this callback rather than in onSuccess or
                // onFailed.
                if (isViewActive()){
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String errorMessage, @Nullable Throwable throwable) {
                if (isViewActive()){
                    getView().show_message(errorMessage);
                }
            }
        });

    }

    @Override
    public void dealNotify() {
    }
}

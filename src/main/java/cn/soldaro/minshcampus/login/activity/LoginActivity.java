/*
 * Lets the user enter credentials and set the server base address, passing logins to
 * LoginPresenter and acting on its view callbacks. On creation it reads the stored "host_name".
 * With none, it opens the address dialog instead of starting the presenter; otherwise the
 * presenter's start may restore the last account or jump straight to MainActivity. The address
 * dialog can be opened again from the redirect row; it validates input in checkHttpUrl, then
 * stores the address and resets the HTTP loader through updateBaseUrl. initView looks up the
 * fields and runs before the presenter starts, because start calls back into showLastAccount.
 */
package cn.soldaro.minshcampus.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.soldaro.lib_common.soldaro_base.mvp.PresenterActivity;
import cn.soldaro.lib_common.soldaro_base.util.Prefs;
import cn.soldaro.lib_common.soldaro_base.util.Windows;
import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.http.ApiLoader;
import cn.soldaro.minshcampus.common.interfaces.InputContentTextListener;
import cn.soldaro.minshcampus.common.utils.DialogUtils;
import cn.soldaro.minshcampus.config.HttpConfig;
import cn.soldaro.minshcampus.login.contract.LoginContract;
import cn.soldaro.minshcampus.login.presenter.LoginPresenter;

/**
 * 登陆Activity
 */
public class LoginActivity extends PresenterActivity<LoginContract.Presenter> implements LoginContract.View {

    //EditText 用户名
    private EditText mEditAccount;
    //EditText密码
    private EditText mEditPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //隐藏系统UI和底部导航栏
        Windows.setSystemUIVisible(getWindow(), false);
        Windows.hideBottomUIMenu(getWindow());
        initView();
        // The empty default means a launch where no address was ever saved takes the dialog
        // branch.
        String hostName = Prefs.getString(this, "host_name", "");
        if (TextUtils.isEmpty(hostName)) {
            showUpdateBaseUrlDialog(hostName);
            toastLong("请填写服务地址");
        } else {
            // Reached only when an address is stored, so the presenter's stored-session check runs
            // only once a base URL exists.
            getPresenter().start();
        }
    }
    /**
     * 点击登陆
     */
    public void loginButtonClick(View view) {
        // Trimming turns input of only spaces into an empty string, which the presenter's empty
        // checks reject.
        final String username = mEditAccount.getText().toString().trim();
        final String password = mEditPassword.getText().toString().trim();
        getPresenter().doLogin(username, password);
    }

    /**
     * 点击清除密码
     */
    public void clearPassword(View view) {
        mEditPassword.setText("");
    }

    /**
     * 点击清除帐号
     */
    public void clearUsername(View view) {
        mEditAccount.setText("");
    }

    @Override
    @NonNull
    protected LoginContract.Presenter onCreatePresenter() {
        return new LoginPresenter(this);
    }

    private void initView() {
        mEditAccount = $(R.id.edit_account);
        mEditPassword = $(R.id.edit_password);
        LinearLayout ll_redirect_ip = $(R.id.ll_redirect_ip);
        // Reads the stored address at click time, so the dialog is prefilled with the latest saved
        // value rather than the one seen at startup.
        ll_redirect_ip.setOnClickListener(v -> showUpdateBaseUrlDialog(Prefs.getString(this, "host_name", "")));
    }

    /**
     * 展示更新服务器地址对话框
     */
    private void showUpdateBaseUrlDialog(String oldUrl) {
        DialogUtils.showInputDialog(this, "http://主机地址:端口", oldUrl, new InputContentTextListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onEnterTrue(String content) {
                // A null result from validation leaves the stored address and HttpConfig
                // untouched.
                String url = checkHttpUrl(content);
                if (!TextUtils.isEmpty(url)) {
                    updateBaseUrl(url);
                }
            }
        });
    }

    /**
     * 更新基本地址
     */
    private void updateBaseUrl(String url) {
        // Persisted under the same key that onCreate and the redirect click read back; the static
        // BASE_URL and ApiLoader are then updated for this process.
        Prefs.put(this, "host_name", url);
        HttpConfig.BASE_URL = url;
        ApiLoader.resetApiLoader();
    }

    /**
     * 检查输入http地址是否正确
     */
    private String checkHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            toast("请输入正确地址");
            return null;
        }
        if (url.length() < 15 || !url.contains(".")) {
            toast("请输入正确的地址");
            return null;
        }
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            toast("请以http://或https://开头");
            return null;
        }
        if (url.charAt(url.length() - 1) == '/') {
            url = url.substring(0, url.length() - 1);
        }
        toast("设置完成");
        return url;
    }

    @Override
    public void showLastAccount(String accout) {
        mEditAccount.setText(accout);
    }

    @Override
    public void showPassword(String pass) {
        mEditPassword.setText(pass);
    }

    @Override
    public void goMainPage() {
        Intent toMain = new Intent(this, MainActivity.class);
        startActivity(toMain);
    }

    @Override
    public void goMessagWarning() {
        // Opens MainActivity exactly as goMainPage does.
        Intent toMain = new Intent(this, MainActivity.class);
        startActivity(toMain);
    }

    @Override
    public void showLoadingText(String text) {
        showLoadingDialog(text);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }
}

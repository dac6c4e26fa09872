/*
 * Binds the login screen to its presenter. The view hands credentials to Presenter.doLogin, and
 * the presenter answers through View callbacks that fill the fields, toggle the loading dialog and
 * open the main page.
 */
package cn.soldaro.minshcampus.login.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;

public interface LoginContract {

    interface Presenter extends IPresenter {
        //登录
        void doLogin(String account, String password);

        void dealNotify();
    }

    interface View extends IView {
        /**
         * 显示之前的用户名
         */
        void showLastAccount(String userName);

        /**
         * 显示之前的密码
         */
        void showPassword(String pass);

        /**
         * 跳转到主页面
         */
        void goMainPage();

        void goMessagWarning();

        void showLoadingText(String text);

        void hideLoading();
    }
}

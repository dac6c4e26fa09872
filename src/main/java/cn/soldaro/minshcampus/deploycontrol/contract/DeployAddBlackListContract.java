/*
 * Declares the view and presenter sides for committing a black-list entry made from an image file
 * and a comment. The view receives loading state and either success or an error message.
 */
package cn.soldaro.minshcampus.deploycontrol.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;

import java.io.File;

public interface DeployAddBlackListContract {

    interface View extends IView{
        void showLoading(String message);
        void hideLoading();
        void commitSuccess();
        void commitFail(String errorMessage);
    }

    interface Presenter extends IPresenter{
        void commitBlackList(File imgFile, String comment);
    }
}

/*
 * Declares the view and presenter sides for importing a person from a request plus an image file.
 * The view has separate success callbacks for the picture and for the person, and no failure
 * callback.
 */
package cn.soldaro.minshcampus.deploycontrol.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;
import cn.soldaro.minshcampus.deploycontrol.entity.ImportPersonRequest;

import java.io.File;

public interface AddPersonContract {

    interface View extends IView{
        void showLoading(String message);
        void hideLoading();
        void pictureCommitSuccess();
        void personCommitSuccess();
    }

    interface Presenter extends IPresenter{
        void importPerson(ImportPersonRequest request, File imgFile);
    }
}

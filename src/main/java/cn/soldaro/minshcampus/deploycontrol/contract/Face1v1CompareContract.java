/*
 * Declares the view and presenter sides for comparing two face images. The result is a boxed
 * Double, so it can carry the null that Face1v1Result.getSimilarity returns for missing or NaN
 * values.
 */
package cn.soldaro.minshcampus.deploycontrol.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;

import java.io.File;

public interface Face1v1CompareContract {

    interface View extends IView{
        void showLoading(String message);
        void hideLoading();
        void showCompareResult(Double similarity);
    }

    interface Presenter extends IPresenter{
        void compare1v1(File faceImageA, File faceImageB);
    }
}

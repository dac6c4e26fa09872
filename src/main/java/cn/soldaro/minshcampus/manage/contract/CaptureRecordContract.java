/*
 * Defines the MVP contract for paging face-capture records of one person. CaptureRecordFragment
 * calls queryPerson with the number of records already shown as offset and receives each page
 * through showFaceCapture.
 */
package cn.soldaro.minshcampus.manage.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;
import cn.soldaro.minshcampus.manage.entity.FaceCapture;

import java.util.List;

public interface CaptureRecordContract {

    interface View extends IView {


        void showFaceCapture(List<FaceCapture> list);

        void showLoading(String s);

        void hideLoading();
    }


    interface Presenter extends IPresenter {

        /**
         * The stage argument is one of CaptureRecordFragment's LATEST_RECORD or RECENTLY_RECORD
         * constants.
         */
        void queryPerson(int personId, int offset, int stage);
    }
}

package cn.soldaro.minshcampus.manage.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;
import cn.soldaro.minshcampus.manage.entity.FaceCapture;
import cn.soldaro.minshcampus.notification.entity.BuildingLocate;

import java.util.List;

/**
 * Contract for the face capture record screen, which first loads the place list used for filtering
 * and then the captures.
 */
public interface FaceCaptureRecordContract {

  interface   View extends IView {


        void showPlaceInfo(List<BuildingLocate> buildingLocateList);


        void showLoading(String s);

        void hideLoading();

        void showCaptureList(List<FaceCapture> list);
    }


    interface Presenter extends IPresenter {

        void placeQuery();

        /**
         * placeId and personTypeId may be null so a caller can leave either filter unset; offset
         * pages through the results.
         */
        void faceCaptureQuery(long startTime, long endTime,Integer placeId,String personTypeId,int offset);
    }
}

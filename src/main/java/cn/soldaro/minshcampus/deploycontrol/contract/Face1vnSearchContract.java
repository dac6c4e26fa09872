/*
 * Declares the view and presenter sides for searching one face against many. The presenter loads
 * face groups and uploads a query image. Both queryFaceGroupSet and initPersonGroup take an
 * Integer selectWhichGroupId, so a selection can travel with the group list. Search results reach
 * the view as Face1vnInfo entries, the items inside Face1vnResult's fsrData.
 */
package cn.soldaro.minshcampus.deploycontrol.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1vnResult;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1vnSearch;
import cn.soldaro.minshcampus.deploycontrol.entity.FaceGroup;

import java.io.File;
import java.util.List;

public interface Face1vnSearchContract {

    interface View extends IView{
        void showLoading(String message);
        void hideLoading();
        void initPersonGroup(List<FaceGroup> faceGroups, Integer selectWhichGroupId);
        void showSearchResult(List<Face1vnResult.Face1vnInfo> results);
    }

    interface Presenter extends IPresenter{
        void queryFaceGroupSet(Face1vnSearch condition, Integer selectWhichGroupId);
        void uploadFaceImage(File imageFile, Face1vnSearch request);
    }
}

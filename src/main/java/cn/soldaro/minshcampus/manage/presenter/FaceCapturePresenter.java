/*
 * Serves a face-capture record screen with two separate server queries. faceCaptureQuery loads one
 * page of captures in a time range, newest first, optionally filtered by person type and place.
 * placeQuery loads the top-level places the user can filter by. Each call shows its own loading
 * message, hides it in onResponse and reports failures as messages, and updates the view only
 * while isViewActive is true.
 */
package cn.soldaro.minshcampus.manage.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.http.request.QueryParms;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.config.Constant;
import cn.soldaro.minshcampus.manage.contract.FaceCaptureRecordContract;
import cn.soldaro.minshcampus.manage.entity.FaceCapture;
import cn.soldaro.minshcampus.notification.entity.BuildingLocate;

import java.util.List;

public class FaceCapturePresenter extends CompositeDisposablePresenter<FaceCaptureRecordContract.View> implements FaceCaptureRecordContract.Presenter {
    public FaceCapturePresenter(FaceCaptureRecordContract.View view) {
        super(view);
    }

    /**
     * 人脸抓拍查询
     * */
    @Override
    public void faceCaptureQuery(long startTime, long endTime, Integer placeId, String personTypeId, int offset) {
        if(isViewActive()){
            getView().showLoading("正在加载数据...");
        }
        QueryParms parms = new QueryParms();
        // startTime and endTime are always applied, so every page is limited to that window
        // whatever the other filters are.
        parms.compare("captureTimestamp", true, startTime, true, endTime);
        parms.orderDesc("captureTimestamp");
        // A null personTypeId or placeId means that filter is not applied; placeId is
        // matched against the capture's placeId.
        if(personTypeId != null){
            parms.equal("personTypeId", personTypeId);
        }
        if(placeId != null){
            parms.equal("placeId", placeId);
        }
        parms.equal("status", Integer.valueOf(1)); // 只要状态为1的
        // offset is a row offset with pages of 20 rows.
        parms.offset(offset).limit(Constant.PAGE_LIMIT);
        HttpInterfaceImp.mfpFaceCaptureQuery(this, parms, new Api.MfpCaptureQueryCallback() {
            @Override
            public void onSuccess(List<FaceCapture> faceCaptures) {
                if(isViewActive()){
                    getView().showCaptureList(faceCaptures);
                }
            }

            @Override
            public void onResponse() {
                if(isViewActive()){
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String msg, @Nullable Throwable throwable) {
                if(isViewActive()){
                    getView().show_message(msg);
                }
            }
        });
    }

    /**
     * 查询位置信息
     * */
    @Override
    public void placeQuery() {
        if(isViewActive()){
            getView().showLoading("正在获取位置信息...");
        }
        QueryParms parms = new QueryParms();
        // Filters on a null parentId, so only places without a parent are requested.
        parms.equal("parentId", null);
        HttpInterfaceImp.placeQuery(this, parms, true, new Api.PlaceQueryCallback() {
            @Override
            public void onSuccess(List<BuildingLocate> buildingLocates) {
                if(isViewActive()){
                    // An empty result shows a message, but showPlaceInfo is still called with the
                    // same list, which may be null. The view has to cope with both.
                    if(buildingLocates == null || buildingLocates.size() == 0){
                        getView().show_message("暂无位置可选");
                    }
                    getView().showPlaceInfo(buildingLocates);
                }
            }

            @Override
            public void onResponse() {
                if(isViewActive()){
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String msg, @Nullable Throwable throwable) {
                if(isViewActive()){
                    getView().show_message(msg);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }
}

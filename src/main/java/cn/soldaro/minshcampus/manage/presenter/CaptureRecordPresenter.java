/*
 * Loads one page of face captures for a single person, newest first, and passes them to the view.
 * The captures can be limited to today or to before today. The loading message shown at the start
 * is hidden in onResponse, and failures only show the message.
 */
package cn.soldaro.minshcampus.manage.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.http.request.QueryParms;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.common.utils.DateUtils;
import cn.soldaro.minshcampus.config.Constant;
import cn.soldaro.minshcampus.manage.contract.CaptureRecordContract;
import cn.soldaro.minshcampus.manage.entity.FaceCapture;

import java.util.List;

public class CaptureRecordPresenter extends CompositeDisposablePresenter<CaptureRecordContract.View> implements CaptureRecordContract.Presenter {
    public CaptureRecordPresenter(CaptureRecordContract.View view) {
        super(view);
    }

    @Override
    public void queryPerson(int id, int offset, int dayTime) {
        if(isViewActive()){
            getView().showLoading("正在加载数据...");
        }
        QueryParms parms = new QueryParms();
        parms.orderDesc("captureTimestamp");
        // start and end bound the current day as DateUtils computes it from the device clock.
        long start = DateUtils.getDayStartMilli(System.currentTimeMillis());
        long end = DateUtils.getDayEndMilli(System.currentTimeMillis());
        // dayTime 1 keeps captures from start to end, and 2 keeps those from 0 up to start. Any
        // other value adds no time filter.
        if(1 == dayTime){
            // 今天
            parms.compare("captureTimestamp", true, start, true, end);
        }else if(2 == dayTime){
            // 之前
            parms.compare("captureTimestamp", true, 0, true, start);
        }
        parms.equal("personId", id);
        // offset is a row offset, and each request returns at most Constant.PAGE_LIMIT rows.
        parms.offset(offset).limit(Constant.PAGE_LIMIT);
        HttpInterfaceImp.mfpFaceCaptureQuery(this, parms, new Api.MfpCaptureQueryCallback() {
            @Override
            public void onSuccess(List<FaceCapture> faceCaptures) {
                if(isViewActive()){
                    getView().showFaceCapture(faceCaptures);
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
}

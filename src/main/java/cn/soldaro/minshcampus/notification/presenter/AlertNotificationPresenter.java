/*
 * Turns the alert screen's actions into HTTP requests and sends the results back to the view.
 * alertHandle maps the alert type to the type sent for handling and puts the ids into either the
 * false-alert list or the confirmed list, based on status. On success it reports the row position
 * and status back. queryAlertRecordByCondition builds a paged, time-ranged query with the newest
 * records first, plus optional place and type filters. placeQuery asks for places that have no
 * parent. Each request first shows a loading message, which onResponse hides, and every callback
 * checks isViewActive before it touches the view.
 */
package cn.soldaro.minshcampus.notification.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.http.request.QueryParms;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.config.Constant;
import cn.soldaro.minshcampus.notification.contract.AlertNotificationContract;
import cn.soldaro.minshcampus.notification.entity.AlertHandle;
import cn.soldaro.minshcampus.notification.entity.AlertPerson;
import cn.soldaro.minshcampus.notification.entity.BuildingLocate;

import java.util.Arrays;
import java.util.List;

public class AlertNotificationPresenter
        extends CompositeDisposablePresenter<AlertNotificationContract.View>
        implements AlertNotificationContract.Presenter {

    public AlertNotificationPresenter(AlertNotificationContract.View view) {
        super(view);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void alertHandle(String alertType, final int position, final int status, Integer... ids) {
        // A null or empty id array returns at once, with no loading message and no request.
        if (ids == null || ids.length == 0) {
            return;
        }
        AlertHandle alertHandle;
        // A null alertType throws NullPointerException here, because a switch on a String unboxes
        // it.
        switch (alertType) {
            // This is the only type that is renamed: "device_offline" is sent as "device_fault",
            // while the other supported types are sent unchanged.
            case "device_offline":
                alertHandle = new AlertHandle();
                alertHandle.setAlertType("device_fault");
                break;
            case "black_list":
            case "white_list":
                alertHandle = new AlertHandle();
                alertHandle.setAlertType(alertType);
                break;
            case "not_come_back":
            case "come_back_late":
            case "long_time_no_leave":
                alertHandle = new AlertHandle();
                alertHandle.setAlertType(alertType);
                break;
            // "crowded" shows a notice and sends nothing, while any unknown type returns without
            // telling the user.
            case "crowded":
                getView().show_message("暂不支持该类型报警操作");
                return;
            default:
                return;
        }
        // 2: false alert, 1: confirmed alert
        if (status == 2) {
            // Arrays.asList wraps the varargs array, so the handle refers to the same ids the
            // caller passed.
            alertHandle.setFalseAlertIds(Arrays.asList(ids));
        } else if (status == 1) {
            alertHandle.setCorrectAlertIds(Arrays.asList(ids));
        }
        // For a status other than 1 or 2, neither id list is set, but the request is still sent.
        if (isViewActive()) {
            getView().showLoading("正在处理...");
        }
        // position and status are final so the anonymous callback can pass them back to the view.
        HttpInterfaceImp.alertHandle(this, alertHandle,null,new Api.AlertHandleCallback() {
            @Override
            public void onSuccess() {
                if (isViewActive()) {
                    // Passing position back lets the view update the same row that started the
                    // handling.
                    getView().showAlertHandle(position, status);
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String message, @Nullable Throwable t) {
                if (isViewActive()) {
                    getView().show_message(message);
                }
            }
        });
    }

    @Override
    public void queryAlertRecordByCondition(long startTime, long endTime, Integer placeId, String type, int offset) {
        if (isViewActive()) {
            getView().showLoading("正在加载数据...");
        }
        QueryParms queryParms = new QueryParms();
        queryParms.compare("alertTime",true,startTime, true,endTime);
        // Pages are 20 records each; offset goes into the query as given, without
        // multiplying by 20.
        queryParms.offset(offset).limit(Constant.PAGE_LIMIT);
        // Newest alerts come first, so offset 0 returns the most recent page.
        queryParms.orderDesc("alertTime");
        // A null placeId leaves out the place filter, so alerts from every place match.
        if (placeId != null) {
            queryParms.equal("placeId", placeId);
        }
        // TextUtils.isEmpty treats null and "" alike, and both mean no alert-type filter.
        if (!TextUtils.isEmpty(type)) {
            queryParms.equal("alertTypeId",type);
        }

        HttpInterfaceImp.alertRecordQuery(this, queryParms,true, true, new Api.AlertRecordQueryCallback() {
            @Override
            public void onSuccess(List<AlertPerson> alertPersons) {
                if (isViewActive()) {
                    getView().showAlertInformation(alertPersons);
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String message, @Nullable Throwable t) {
                if (isViewActive()) {
                    getView().show_message(message);
                }
            }
        } );
    }

    @Override
    public void placeQuery() {
        if (isViewActive()) {
            getView().showLoading("正在获取位置信息...");
        }
        QueryParms queryParms = new QueryParms();
        // Filtering on a null parentId restricts the result to places that have no parent.
        queryParms.equal("parentId",null);
        HttpInterfaceImp.placeQuery(this, queryParms, true, new Api.PlaceQueryCallback() {
            @Override
            public void onSuccess(List<BuildingLocate> buildingLocates) {
                if (isViewActive()) {
                    // An empty or null result shows a notice, but the same value is still handed
                    // to showPlaceInfo.
                    if (buildingLocates == null || buildingLocates.size() == 0) {
                        getView().show_message("暂无位置可选");
                    }
                    getView().showPlaceInfo(buildingLocates);
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String message, @Nullable Throwable t) {
                if (isViewActive()) {
                    getView().show_message(message);
                }
            }
        } );
    }
}

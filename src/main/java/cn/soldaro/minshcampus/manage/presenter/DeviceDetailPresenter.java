/*
 * Fetches the details of one device and a paged history of its state changes for a detail screen.
 * Both methods follow the same pattern: show a loading message, build QueryParms, then call
 * HttpInterfaceImp with this presenter. Each callback checks isViewActive before updating the
 * view. Loading is hidden in onResponse, and failures only show the message.
 */
package cn.soldaro.minshcampus.manage.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.http.request.QueryParms;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.config.Constant;
import cn.soldaro.minshcampus.manage.contract.DeviceDetailContract;
import cn.soldaro.minshcampus.manage.entity.Device;
import cn.soldaro.minshcampus.manage.entity.DeviceStateLog;

import java.util.List;

public class DeviceDetailPresenter extends CompositeDisposablePresenter<DeviceDetailContract.View> implements DeviceDetailContract.Presenter {
    public DeviceDetailPresenter(DeviceDetailContract.View view) {
        super(view);
    }

    /**
     * 查询设备详细信息
     * */
    @Override
    public void queryDevice(int deviceId) {
        if(isViewActive()){
            getView().showLoading("正在查询...");
        }
        QueryParms parms = new QueryParms();
        // Filters on the device id, and only the first device returned is shown.
        parms.equal("id", deviceId);
        HttpInterfaceImp.mfpDeviceQuery(this, parms, new Api.DeviceQueryCallback() {
            @Override
            public void onSuccess(List<Device> devices) {
                if(isViewActive()){
                    // A null or empty result shows a message and leaves the detail view as it was.
                    if(devices == null || devices.size() == 0){
                        getView().show_message("暂无该设备信息");
                    }else{
                        getView().deviceDetailInfo(devices.get(0));
                    }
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
     * 查看设备状态变更记录
     * */
    @Override
    public void queryDeviceStateChangeLog(int deviceId, int offset) {
        if(isViewActive()){
            getView().showLoading("正在加载数据...");
        }
        QueryParms parms = new QueryParms();
        parms.equal("deviceId", deviceId);
        // Logs come newest first by deviceTimestamp, so offset 0 gives the most recent page.
        parms.orderDesc("deviceTimestamp");
        // offset is passed straight through as a row offset, not a page number; with limit 20
        // the second page is offset = 20.
        parms.offset(offset).limit(Constant.PAGE_LIMIT);
        HttpInterfaceImp.getDeviceStateLogByDeviceId(this, parms, new Api.DeviceStateLogQueryCallback() {
            @Override
            public void onSuccess(List<DeviceStateLog> deviceStateLogs) {
                if(isViewActive()){
                    // The page is passed on as received, even when empty or null; no end-of-data
                    // check is made here.
                    getView().showDeviceStateLog(deviceStateLogs);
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

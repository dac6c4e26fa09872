/*
 * Loads the device list with a query that has no filter and shows it on the device management
 * screen, leaving out devices whose state is -1. The loading message shown first is hidden in
 * onResponse, and errors are shown as messages.
 */
package cn.soldaro.minshcampus.manage.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.http.request.QueryParms;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.manage.contract.DeviceManagerContract;
import cn.soldaro.minshcampus.manage.entity.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerPresenter extends CompositeDisposablePresenter<DeviceManagerContract.View> implements DeviceManagerContract.Presenter {
    public DeviceManagerPresenter(DeviceManagerContract.View view) {
        super(view);
    }

    /**
     * 查询设备信息
     * */
    @Override
    public void queryDevice() {
        if(isViewActive()){
            getView().showLoading("正在查询...");
        }
        QueryParms parms = new QueryParms();
        HttpInterfaceImp.mfpDeviceQuery(this, parms, new Api.DeviceQueryCallback() {
            @Override
            public void onSuccess(List<Device> devices) {
                if(isViewActive()){
                    // A new list is always passed on, so a null or empty result shows an empty
                    // list rather than a message. For example, devices with states 2, -1 and 3
                    // reach the view as the two devices with states 2 and 3.
                    List<Device> shownDevices = new ArrayList<>();
                    if(devices != null && devices.size() > 0){
                        for(Device d : devices){
                            if(d.getState() != -1){
                                shownDevices.add(d);
                            }
                        }
                    }
                    getView().showPlace(shownDevices);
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

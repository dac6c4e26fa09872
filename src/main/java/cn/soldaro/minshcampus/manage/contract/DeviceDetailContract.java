/*
 * Defines the MVP contract for a device detail screen. The presenter loads a single device by id
 * into deviceDetailInfo, and separately pages its state-change log into showDeviceStateLog.
 */
package cn.soldaro.minshcampus.manage.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;
import cn.soldaro.minshcampus.manage.entity.Device;
import cn.soldaro.minshcampus.manage.entity.DeviceStateLog;

import java.util.List;

public interface DeviceDetailContract {
  interface  View extends IView {


          void showLoading(String s);

          void hideLoading();

          void deviceDetailInfo(Device device);

        void showDeviceStateLog(List<DeviceStateLog> list);
    }


    interface Presenter extends IPresenter {

        void queryDevice(int deviceId);

        /**
         * offset pages through the state-change log of the device given by deviceId.
         */
        void queryDeviceStateChangeLog(int deviceId,int offset);
    }
}

/*
 * Defines the MVP contract for listing devices. queryDevice takes no filter, and the resulting
 * device list is delivered through showPlace.
 */
package cn.soldaro.minshcampus.manage.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;
import cn.soldaro.minshcampus.manage.entity.Device;

import java.util.List;

public interface DeviceManagerContract {

    interface View extends IView {

        void showPlace(List<Device> list);

        void showLoading(String s);

        void hideLoading();
    }


    interface Presenter extends IPresenter {

        void queryDevice();
    }
}

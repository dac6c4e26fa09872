/*
 * Sets out what the alert list screen and its presenter may ask of each other. The presenter
 * queries alert records, submits a handling result and fetches place data. The view gets each
 * answer through a matching show method and turns a loading overlay on and off around the
 * requests.
 */
package cn.soldaro.minshcampus.notification.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;
import cn.soldaro.minshcampus.notification.entity.AlertPerson;
import cn.soldaro.minshcampus.notification.entity.BuildingLocate;

import java.util.List;

public interface AlertNotificationContract {
    /**
     * showAlertHandle takes back the same position that was passed to alertHandle, so the result
     * can be matched to its row.
     */
    interface View extends IView {
        //接收到警报信息
        void showAlertInformation(List<AlertPerson> list);

        //显示地点信息
        void showPlaceInfo(List<BuildingLocate> list);

        //接收到服务端处理警报结果
        void showAlertHandle(int position,int handleStatus);

        //显示遮罩层
        void showLoading(String text);

        //隐藏遮罩层
        void hideLoading();


    }

    /**
     * A null locateId or type means no filter on that field, because the screen passes null for
     * "all buildings" and "all types".
     */
    interface Presenter extends IPresenter {

        //初始查询警报记录
        void queryAlertRecordByCondition(long dayStampFrom,long dayStampTo, Integer locateId, String type, int offset);

        //服务端处理警报记录
        void alertHandle(String alertTypeId,int position,int handleStatus, Integer... ids);

        //向后台请求地点信息
        void placeQuery();

    }
}

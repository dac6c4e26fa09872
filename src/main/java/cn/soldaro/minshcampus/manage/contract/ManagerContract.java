/*
 * Defines the MVP contract behind ManageFragment's dashboard, which makes two independent
 * requests. deviceStatusQuery answers with online, offline and total device counts through
 * showDeviceStatus. staticsCountByPersonType takes a StaticsBean filter and answers with chart
 * slices plus an overall total through showPersonTypeChart.
 */
package cn.soldaro.minshcampus.manage.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.ScrewViewBean;
import cn.soldaro.minshcampus.reportForms.entity.StaticsBean;

import java.util.List;

public interface ManagerContract {

        interface View extends IView {


                void showPersonTypeChart(List<ScrewViewBean> screwViewBeanList,int total);

                void showLoading(String message);

            void hideLoading();

            /**
             * ManageFragment writes onLine and offLine as plain numbers and total twice with a
             * leading "/".
             */
            void showDeviceStatus(int onLine,int offLine,int total);
        }


    interface Presenter extends IPresenter {

        void deviceStatusQuery();

        void staticsCountByPersonType(StaticsBean staticsBean);
    }

}

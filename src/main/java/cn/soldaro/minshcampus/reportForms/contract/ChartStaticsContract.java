package cn.soldaro.minshcampus.reportForms.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.BaseChartBean;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.CircleTextBean;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.MutiLineItem;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.ScrewViewBean;
import cn.soldaro.minshcampus.notification.entity.BuildingLocate;
import cn.soldaro.minshcampus.reportForms.entity.AlertStaticsParameter;
import cn.soldaro.minshcampus.reportForms.entity.StaticsBean;

import java.util.List;

/**
 * Contract between the report chart screen and its presenter.
 */
public interface ChartStaticsContract {

    /**
     * Query units passed to showMultiLineChart: DAY_HOUR for hourly points, DATE_DAY for daily
     * points.
     */
    int DAY_HOUR = 1002;
    int DATE_DAY = 1001;

    interface Presenter extends IPresenter{

        void staticsCountByPersonType(StaticsBean peopleFlowAnalysisBean);
        void faceCaptureStatics(StaticsBean peopleFlowAnalysisBean);
        void placeQuery();
        /**
         * alertStaticsType is 1 for the handling status circles or 2 for the alert type chart.
         */
        void alertStaticsQuery(AlertStaticsParameter parameter,int alertStaticsType);

    }

    interface View extends IView{

        void showLoading(String message);

        void hideLoading();

        /**
         * Displays the capture count and the number of distinct persons together.
         */
        void showCustomerCount(int flowCount, int personCount);

        void showPersonTypeChart(List<ScrewViewBean> screwViewBeans);

        void refreshDataCount();

        /**
         * The queryUnit that was asked for is passed back so the chart can label its axis to
         * match.
         */
        void showMultiLineChart(List<MutiLineItem> mutiLineItems,int queryUnit);

        void showAlertType(List<BaseChartBean> baseChartBeans);

        /**
         * Takes three circle items for the alert handling states shown side by side.
         */
        void showAlertDeal(CircleTextBean handy,CircleTextBean handied,CircleTextBean notHandy);

        void showPlaceInfo(List<BuildingLocate> buildingLocateList);
    }

}

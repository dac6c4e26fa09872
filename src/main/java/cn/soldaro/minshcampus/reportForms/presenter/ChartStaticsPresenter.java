/*
 * Presenter for a statistics screen: it fetches data through HttpInterfaceImp and turns each
 * response into chart beans for ChartStaticsContract.View. Top-level places go straight to the
 * view. Alert statistics are routed by the caller's type code into handling-status totals (three
 * circle beans) or per-alert-type bars. Face-capture statistics become either per-person-type
 * totals or a two-line chart plus customer totals. The statistics callbacks build their beans on
 * the callback's thread and post only the view calls through runOnUiThread, each guarded by
 * isViewActive; the fields count and many carry the line-chart totals from customerStayTime into
 * the runnable it posts.
 */
package cn.soldaro.minshcampus.reportForms.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.lib_common.soldaro_base.util.Dates;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.http.request.QueryParms;
import cn.soldaro.minshcampus.common.http.response.ResultStaticsResponse;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.BaseChartBean;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.CircleTextBean;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.MutiLineBean;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.MutiLineItem;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.ScrewViewBean;
import cn.soldaro.minshcampus.notification.entity.BuildingLocate;
import cn.soldaro.minshcampus.reportForms.contract.ChartStaticsContract;
import cn.soldaro.minshcampus.reportForms.entity.AlertStaticsParameter;
import cn.soldaro.minshcampus.reportForms.entity.AlertStaticsResponse;
import cn.soldaro.minshcampus.reportForms.entity.StaticsBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * The presenter keeps no state beyond the two chart totals. The view is reached only through
 * getView and isViewActive from the CompositeDisposablePresenter base.
 */
public class ChartStaticsPresenter extends CompositeDisposablePresenter<ChartStaticsContract.View> implements ChartStaticsContract.Presenter {

    //人流次数
    float count = 0;
    //人数
    float many = 0;

    public ChartStaticsPresenter(ChartStaticsContract.View view) {
        super(view);
    }

    /**
     * 获取首层位置
     */
    @Override
    public void placeQuery() {
        // Loading is shown before the request and hidden only in onResponse below; onFailed shows
        // the message but does not hide the indicator itself.
        if (isViewActive())
            getView().showLoading("正在获取位置信息...");
        //查询首层位置
        QueryParms queryParms = new QueryParms();
        // Filters on parentId equal to null, which matches the top-level places named in the
        // method doc.
        queryParms.equal("parentId", null);
        HttpInterfaceImp.placeQuery(this, queryParms, true, new Api.PlaceQueryCallback() {
            @Override
            public void onSuccess(List<BuildingLocate> buildingLocateList) {
                if (isViewActive()) {
                    // A null or empty list still reaches showPlaceInfo after the message, so the
                    // view has to cope with null as well as an empty list.
                    if (buildingLocateList == null || buildingLocateList.size() == 0)
                        getView().show_message("暂无位置可选");
                    getView().showPlaceInfo(buildingLocateList);
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive())
                    getView().hideLoading();
            }

            @Override
            public void onFailed(String error_message, @Nullable Throwable throwable) {
                if (isViewActive())
                    getView().show_message(error_message);
            }
        });
    }

    /**
     * 获取告警统计信息
     */
    @Override
    public void alertStaticsQuery(AlertStaticsParameter alertStaticsParameter, final int alertStaticsType) {
        // The type code is captured final so that both callbacks can route on it: 1 selects
        // handling-status totals and 2 selects alert-type bars.
        HttpInterfaceImp.alertStaticsQuery(this, alertStaticsParameter, new Api.AlertRecordStaticsCallback() {
            @Override
            public void onSuccess(AlertStaticsResponse alertStaticsResponse) {
                // Runs on the callback's thread; alertStaticsResponse builds the beans there and
                // posts only the view update.
                alertStaticsResponse(alertStaticsType,alertStaticsResponse);
            }

            @Override
            public void onFailed(String error_message, @Nullable Throwable throwable) {
                runOnUiThread(() -> {
                    if (isViewActive()) {
                        // Codes other than 1 or 2 show no message, yet refreshDataCount is still
                        // called whatever the code is.
                        if (alertStaticsType == 1) {
                            getView().show_message("报警处理统计失败," + error_message);
                        } else if (alertStaticsType == 2) {
                            getView().show_message("报警类型分析统计失败," + error_message);
                        }
                        getView().refreshDataCount();
                    }
                });
            }

            // Nothing to undo here, because this query never shows a loading indicator.
            @Override
            public void onResponse() {

            }
        });
    }

    /**
     * 获取人脸抓拍统计数据并生成折线图
     */
    @Override
    public void faceCaptureStatics(StaticsBean staticsBean) {
        // Unlike placeQuery, this query shows no loading indicator; customerStayTime posts the
        // view calls itself.
        HttpInterfaceImp.faceCaptureStatics(this, staticsBean, new Api.CaptureStaticsCallback() {
            @Override
            public void onSuccess(List<ResultStaticsResponse.ResultBean.DataUnitsBean> unitsBeans) {
                // Both dates are formatted to day precision. If the start and end fall on the same
                // calendar day, the chart type is DAY_HOUR, otherwise DATE_DAY. The type is passed
                // straight through to showMultiLineChart.
                String startDate = Dates.dateToString(new Date(staticsBean.getStartTime()),"yyyy.MM.dd");
                String endDate = Dates.dateToString(new Date(staticsBean.getEndTime()),"yyyy.MM.dd");
                if(startDate.equals(endDate)){//同一天 进入1002
                    customerStayTime(unitsBeans,ChartStaticsContract.DAY_HOUR);
                }else{//不同天 进入1001
                    customerStayTime(unitsBeans,ChartStaticsContract.DATE_DAY);
                }
            }

            @Override
            public void onFailed(String error_message, @Nullable Throwable throwable) {
                // On failure only the message and refreshDataCount are posted; no chart method is
                // called.
                runOnUiThread(() -> {
                    if(isViewActive()){
                        getView().show_message(error_message);
                        getView().refreshDataCount();
                    }
                });
            }

            @Override
            public void onResponse() {

            }
        });
    }

    /**
     * 获取人脸抓拍数据并统计人员类型
     */
    @Override
    public void staticsCountByPersonType(StaticsBean staticsBean) {
        // Uses the same faceCaptureStatics request as the line chart, but only totals the counts
        // by personType.
        HttpInterfaceImp.faceCaptureStatics(this, staticsBean, new Api.CaptureStaticsCallback() {
            @Override
            public void onSuccess(List<ResultStaticsResponse.ResultBean.DataUnitsBean> unitsBeans) {
                dealStaticsCountByPersonType(unitsBeans);
            }

            @Override
            public void onFailed(String error_message, @Nullable Throwable throwable) {
                runOnUiThread(() -> {
                    if(isViewActive()){
                        getView().show_message(error_message);
                        getView().refreshDataCount();
                    }
                });
            }

            @Override
            public void onResponse() {

            }
        });
    }

    /**
     * Adds each unit's count to one of four fixed buckets, matched on the exact personType string;
     * units of any other type, including null, are dropped. The list order is always student,
     * employee, logistics_support, visitor, which differs from the order of the if chain. Example:
     * units (student,3), (visitor,2), (student,1) add 4 to the student bucket and 2 to visitor.
     */
    private void dealStaticsCountByPersonType(List<ResultStaticsResponse.ResultBean.DataUnitsBean> unitsBeans) {
        List<ScrewViewBean> screwViewBeans = new ArrayList<>();
        ScrewViewBean student = new ScrewViewBean();
        student.setColorId(R.color.short_blue);
        student.setDesc("学生");
        ScrewViewBean employee = new ScrewViewBean();
        employee.setColorId(R.color.short_green);
        employee.setDesc("教职工");
        ScrewViewBean logistics_support = new ScrewViewBean();
        logistics_support.setColorId(R.color.short_blue1);
        logistics_support.setDesc("后勤保障");
        ScrewViewBean visitor = new ScrewViewBean();
        visitor.setColorId(R.color.short_red);
        visitor.setDesc("访客");
        for(ResultStaticsResponse.ResultBean.DataUnitsBean dataUnit : unitsBeans){
            if("student".equals(dataUnit.getPersonType())){
                student.setData(student.getData()+dataUnit.getCount());
            }else if("employee".equals(dataUnit.getPersonType())){
                employee.setData(employee.getData()+dataUnit.getCount());
            }else if("visitor".equals(dataUnit.getPersonType())){
                visitor.setData(visitor.getData()+dataUnit.getCount());
            }else if("logistics_support".equals(dataUnit.getPersonType())){
                logistics_support.setData(logistics_support.getData()+dataUnit.getCount());
            }
        }
        screwViewBeans.add(student);
        screwViewBeans.add(employee);
        screwViewBeans.add(logistics_support);
        screwViewBeans.add(visitor);
        // The beans are built off the UI thread, and only the showPersonTypeChart call is posted.
        runOnUiThread(()->{
            if(isViewActive()){
                getView().showPersonTypeChart(screwViewBeans);
            }
        });
    }

    /**
     * 报警统计接口回调结果区分
     */
    private void alertStaticsResponse(int alertStaticsType, AlertStaticsResponse alertStaticsResponse){
        // Codes other than 1 and 2 match no case, so the view gets no update and no
        // refreshDataCount.
        switch (alertStaticsType){
            case 1 : //报警处理
                alertStatusStatics(alertStaticsResponse);
                break;
            case 2 : //报警类型分析统计
                alertTypeStatics(alertStaticsResponse);
                break;
        }
    }

    //报警类型分析统计处理
    private void alertTypeStatics(AlertStaticsResponse alertStaticsResponse) {
        // Seven bars with ids 1 to 7 share one color. Each unit's count is added to the bar whose
        // string id matches, and unknown ids are ignored, so all seven bars are sent even when
        // none of them received a count.
        BaseChartBean blackList = new BaseChartBean(1,0,"黑名单", R.color.short_blue);
        BaseChartBean comeBackLate = new BaseChartBean(2,0,"晚归", R.color.short_blue);
        BaseChartBean notComeBack = new BaseChartBean(3,0,"未归", R.color.short_blue);
        BaseChartBean longTimeNoLeave = new BaseChartBean(4,0,"久未出门", R.color.short_blue);
        BaseChartBean tailgating = new BaseChartBean(5,0,"尾随", R.color.short_blue);
        BaseChartBean crowded = new BaseChartBean(6,0,"人流过大", R.color.short_blue);
        BaseChartBean deviceOffline = new BaseChartBean(7,0,"设备故障", R.color.short_blue);
        List<BaseChartBean> baseChartBeans = new ArrayList<>();
        for(AlertStaticsResponse.StatisticsUnitsBean statisticsUnit : alertStaticsResponse.getStatisticsUnits()){
            if("black_list".equals(statisticsUnit.getAlertTypeId())){
                blackList.setYValue(blackList.getYValue()+statisticsUnit.getCount());
            }else if("come_back_late".equals(statisticsUnit.getAlertTypeId())){
                comeBackLate.setYValue(comeBackLate.getYValue()+statisticsUnit.getCount());
            }else if("not_come_back".equals(statisticsUnit.getAlertTypeId())){
                notComeBack.setYValue(notComeBack.getYValue()+statisticsUnit.getCount());
            }else if("long_time_no_leave".equals(statisticsUnit.getAlertTypeId())){
                longTimeNoLeave.setYValue(longTimeNoLeave.getYValue()+statisticsUnit.getCount());
            }else if("white_list".equals(statisticsUnit.getAlertTypeId())){
                tailgating.setYValue(tailgating.getYValue()+statisticsUnit.getCount());
            }else if("crowded".equals(statisticsUnit.getAlertTypeId())){
                crowded.setYValue(crowded.getYValue()+statisticsUnit.getCount());
            }else if("device_offline".equals(statisticsUnit.getAlertTypeId())){
                deviceOffline.setYValue(deviceOffline.getYValue()+statisticsUnit.getCount());
            }
        }
        // The list order follows the ids 1 to 7.
        baseChartBeans.add(blackList);
        baseChartBeans.add(comeBackLate);
        baseChartBeans.add(notComeBack);
        baseChartBeans.add(longTimeNoLeave);
        baseChartBeans.add(tailgating);
        baseChartBeans.add(crowded);
        baseChartBeans.add(deviceOffline);
        runOnUiThread(()->{
            if(isViewActive()){
                getView().showAlertType(baseChartBeans);
            }
        });
    }

    //报警处理统计处理
    private void alertStatusStatics(AlertStaticsResponse alertStaticsResponse){
        // Handle status 1 and 2 both count as handled, 0 as unhandled and -2 as timed out; any
        // other status is ignored. The totals are kept as ints and written into the beans as
        // strings only after the loop. Example: units (status 1, 3), (2, 4), (0, 5) give the
        // counts "7", "5" and "0".
        CircleTextBean dealedBean = new CircleTextBean("0", R.color.statusBar,"已处理");
        CircleTextBean unDealBean = new CircleTextBean("0",R.color.deep_blue,"未处理");
        CircleTextBean overDealBean = new CircleTextBean("0",R.color.short_blue,"超时未处理");
        int dealed = 0;
        int unDeal = 0;
        int overDeal = 0;
        for (AlertStaticsResponse.StatisticsUnitsBean statisticsUnit : alertStaticsResponse.getStatisticsUnits()) {
            if (statisticsUnit.getHandleStatus() == 1) {
                dealed += statisticsUnit.getCount();
            } else if (statisticsUnit.getHandleStatus() == 2) {//已处理
                dealed += statisticsUnit.getCount();
            } else if (statisticsUnit.getHandleStatus() == 0) {//未处理
                unDeal += statisticsUnit.getCount();
            } else if(statisticsUnit.getHandleStatus()==-2){//超时未处理
                overDeal+=statisticsUnit.getCount();
            }
        }
        dealedBean.setCount(String.valueOf(dealed));
        unDealBean.setCount(String.valueOf(unDeal));
        overDealBean.setCount(String.valueOf(overDeal));
        runOnUiThread(()->{
            if(isViewActive()){
                getView().showAlertDeal(dealedBean,unDealBean,overDealBean);
            }
        });
    }

    /**
     * 按时间段统计客流次数与人数，生成折线图数据
     */
    private void customerStayTime(List<ResultStaticsResponse.ResultBean.DataUnitsBean> dataUnitsBeans,int chartType){
        // Null or empty input still posts both view calls, zero totals and a null item list, so
        // showMultiLineChart has to accept null.
        if(dataUnitsBeans==null||dataUnitsBeans.size()==0){
            runOnUiThread(()->{
                if(isViewActive()){
                    getView().showCustomerCount(0,0);
                    getView().showMultiLineChart(null,chartType);
                }
            });
            return;
        }
        // Four series are filled, but only the two laoping series are added to mutiLineItems; the
        // entry series are built alongside them and then dropped.
        List<MutiLineItem> mutiLineItems = new ArrayList<>();
        MutiLineItem entryInMountPersonCount = new MutiLineItem();
        entryInMountPersonCount.setColorId(R.color.new_blue);
        MutiLineItem entryInCount = new MutiLineItem();
        entryInCount.setColorId(R.color.radar_line);
        MutiLineItem laopingInMountPersonCount = new MutiLineItem();
        laopingInMountPersonCount.setColorId(R.color.indoor_many);
        laopingInMountPersonCount.setDotColor(R.color.indoor_many_dot);
        MutiLineItem laopingInCount = new MutiLineItem();
        laopingInCount.setColorId(R.color.indoor_count);
        laopingInCount.setDotColor(R.color.indoor_count_dot);
        // entryTime and laopingTime hold the period being summed for posType 1 and posType 2
        // units. Note that posType 1 units add to the laoping totals and posType 2 units add to
        // the entry totals.
        String entryTime = null,laopingTime = null;
        int entryInTotalCount = 0,entryInTotalMount=0,laopingInTotalCount=0,laopingInTotalMount = 0;
        // The TreeSet removes duplicate person ids. Only posType 1 units with a non-null id are
        // added, and the set's size becomes many.
        TreeSet<String> personIdSet = new TreeSet<>();
        // A point is emitted only when the period changes or at the last element, so the units
        // must arrive grouped by timePeriod; a period that comes back after another one produces a
        // second point for it. Units whose posType is neither 1 nor 2 are skipped.
        for(int i = 0;i<dataUnitsBeans.size();i++){
            ResultStaticsResponse.ResultBean.DataUnitsBean dataUnitsBean = dataUnitsBeans.get(i);
            if(dataUnitsBean.getPosType()==1){
                if(dataUnitsBean.getPersonId()!=null){//去重算人数
                    personIdSet.add(dataUnitsBean.getPersonId());
                }
                if(entryTime==null){
                    entryTime = dataUnitsBean.getTimePeriod();
                }
                if(entryTime.equals(dataUnitsBean.getTimePeriod())){
                    // The last unit was never added to the totals, so its 1 and its count are
                    // added directly into the laoping points here.
                    if(i==dataUnitsBeans.size()-1){
                        MutiLineBean entryInMountPersonPoint = new MutiLineBean(entryInTotalCount,dataUnitsBean.getTimePeriod());
                        MutiLineBean entryInCountPoint = new MutiLineBean(entryInTotalMount,dataUnitsBean.getTimePeriod());
                        entryInMountPersonCount.getMutiLineItems().add(entryInMountPersonPoint);
                        entryInCount.getMutiLineItems().add(entryInCountPoint);

                        MutiLineBean laopingInMountPersonPoint = new MutiLineBean(laopingInTotalCount+1,dataUnitsBean.getTimePeriod());
                        MutiLineBean laopingInCountPoint = new MutiLineBean(laopingInTotalMount+dataUnitsBean.getCount(),dataUnitsBean.getTimePeriod());
                        laopingInMountPersonCount.getMutiLineItems().add(laopingInMountPersonPoint);
                        laopingInCount.getMutiLineItems().add(laopingInCountPoint);

                    }else{
                        // Each unit in the current period adds one to the unit tally and its count
                        // to the sum.
                        laopingInTotalCount++;
                        laopingInTotalMount+=dataUnitsBean.getCount();
                    }
                }else{//时间段跳转了
                    // The finished period's four points are emitted at entryTime, the old period,
                    // before the current unit is handled.
                    MutiLineBean entryInMountPersonPoint = new MutiLineBean(entryInTotalCount,entryTime);
                    MutiLineBean entryInCountPoint = new MutiLineBean(entryInTotalMount,entryTime);
                    entryInMountPersonCount.getMutiLineItems().add(entryInMountPersonPoint);
                    entryInCount.getMutiLineItems().add(entryInCountPoint);

                    MutiLineBean laopingInMountPersonPoint = new MutiLineBean(laopingInTotalCount,entryTime);
                    MutiLineBean laopingInCountPoint = new MutiLineBean(laopingInTotalMount,entryTime);
                    laopingInMountPersonCount.getMutiLineItems().add(laopingInMountPersonPoint);
                    laopingInCount.getMutiLineItems().add(laopingInCountPoint);

                    // A last unit that opens a new period is emitted on its own, as laoping (1,
                    // count) and entry (0, 0).
                    if(i==dataUnitsBeans.size()-1){//最后一个
                        laopingInMountPersonPoint = new MutiLineBean(1, dataUnitsBean.getTimePeriod());
                        laopingInCountPoint = new MutiLineBean(dataUnitsBean.getCount(), dataUnitsBean.getTimePeriod());
                        laopingInMountPersonCount.getMutiLineItems().add(laopingInMountPersonPoint);
                        laopingInCount.getMutiLineItems().add(laopingInCountPoint);

                        entryInMountPersonPoint = new MutiLineBean(0, dataUnitsBean.getTimePeriod());
                        entryInCountPoint = new MutiLineBean(0, dataUnitsBean.getTimePeriod());
                        entryInMountPersonCount.getMutiLineItems().add(entryInMountPersonPoint);
                        entryInCount.getMutiLineItems().add(entryInCountPoint);
                    }else{
                        // Otherwise the new period starts with this unit already counted, and both
                        // time pointers move to it so that posType 2 units in the same period also
                        // match.
                        laopingTime = dataUnitsBean.getTimePeriod();
                        laopingInTotalCount = 1;
                        laopingInTotalMount = dataUnitsBean.getCount();
                        entryTime = dataUnitsBean.getTimePeriod();
                        entryInTotalCount = 0;
                        entryInTotalMount = 0;
                    }
                }
            }else if(dataUnitsBean.getPosType()==2){
                // Mirrors the posType 1 branch with the roles swapped: it keys on laopingTime,
                // accumulates the entry totals and adds no person ids.
                if(laopingTime==null){
                    laopingTime = dataUnitsBean.getTimePeriod();
                }
                if(laopingTime.equals(dataUnitsBean.getTimePeriod())){
                    if(i==dataUnitsBeans.size()-1){
                        // As above, the unaccumulated last unit is added directly, this time into
                        // the entry points.
                        MutiLineBean entryInMountPersonPoint = new MutiLineBean(entryInTotalCount+1,dataUnitsBean.getTimePeriod());
                        MutiLineBean entryInCountPoint = new MutiLineBean(entryInTotalMount+dataUnitsBean.getCount(),dataUnitsBean.getTimePeriod());
                        entryInMountPersonCount.getMutiLineItems().add(entryInMountPersonPoint);
                        entryInCount.getMutiLineItems().add(entryInCountPoint);

                        MutiLineBean laopingInMountPersonPoint = new MutiLineBean(laopingInTotalCount,dataUnitsBean.getTimePeriod());
                        MutiLineBean laopingInCountPoint = new MutiLineBean(laopingInTotalMount,dataUnitsBean.getTimePeriod());
                        laopingInMountPersonCount.getMutiLineItems().add(laopingInMountPersonPoint);
                        laopingInCount.getMutiLineItems().add(laopingInCountPoint);
                    }else{
                        entryInTotalCount++;
                        entryInTotalMount+=dataUnitsBean.getCount();
                    }
                }else{//时间段跳转了
                    // The finished period is emitted at laopingTime, the period this branch was
                    // tracking.
                    MutiLineBean entryInMountPersonPoint = new MutiLineBean(entryInTotalCount,laopingTime);
                    MutiLineBean entryInCountPoint = new MutiLineBean(entryInTotalMount,laopingTime);
                    entryInMountPersonCount.getMutiLineItems().add(entryInMountPersonPoint);
                    entryInCount.getMutiLineItems().add(entryInCountPoint);

                    MutiLineBean laopingInMountPersonPoint = new MutiLineBean(laopingInTotalCount,laopingTime);
                    MutiLineBean laopingInCountPoint = new MutiLineBean(laopingInTotalMount,laopingTime);
                    laopingInMountPersonCount.getMutiLineItems().add(laopingInMountPersonPoint);
                    laopingInCount.getMutiLineItems().add(laopingInCountPoint);

                    if(i==dataUnitsBeans.size()-1){//最后一个
                        entryInMountPersonPoint = new MutiLineBean(1, dataUnitsBean.getTimePeriod());
                        entryInCountPoint = new MutiLineBean(dataUnitsBean.getCount(), dataUnitsBean.getTimePeriod());
                        entryInMountPersonCount.getMutiLineItems().add(entryInMountPersonPoint);
                        entryInCount.getMutiLineItems().add(entryInCountPoint);

                        laopingInMountPersonPoint = new MutiLineBean(0, dataUnitsBean.getTimePeriod());
                        laopingInCountPoint = new MutiLineBean(0, dataUnitsBean.getTimePeriod());
                        laopingInMountPersonCount.getMutiLineItems().add(laopingInMountPersonPoint);
                        laopingInCount.getMutiLineItems().add(laopingInCountPoint);
                    }else{
                        // The new period opens with this unit counted in the entry totals, and
                        // both time pointers move to it.
                        entryInTotalCount = 1;
                        entryInTotalMount = dataUnitsBean.getCount();
                        entryTime = dataUnitsBean.getTimePeriod();
                        laopingTime = dataUnitsBean.getTimePeriod();
                        laopingInTotalCount = 0;
                        laopingInTotalMount = 0;
                    }
                }
            }
        }
        // count is reset and then rebuilt from the laoping sum points. Example: posType 1 units
        // (08,3), (08,2), (09,4) emit a tally of 2 and a sum of 5 at 08, then 1 and 4 at 09, so
        // count becomes 9.
        count = 0;
        many = 0;
        for(MutiLineBean mutiLineBean : laopingInCount.getMutiLineItems()){
            count+=mutiLineBean.getyValue();
        }
        many = personIdSet.size();
        // The sum series goes first and the unit-tally series second; these two are the only
        // series sent to the view.
        mutiLineItems.add(laopingInCount);
        mutiLineItems.add(laopingInMountPersonCount);
        // The runnable reads the count and many fields when it runs, not when it is posted.
        runOnUiThread(()->{
            if(isViewActive()){
                getView().showCustomerCount((int)count,(int)many);
                getView().showMultiLineChart(mutiLineItems,chartType);
            }
        });
    }



    @Override
    public void finish() {
        // Only delegates to the base class finish.
        super.finish();
    }
}

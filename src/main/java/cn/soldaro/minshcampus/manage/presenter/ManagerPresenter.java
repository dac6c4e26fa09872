/*
 * Supplies the management dashboard with two summaries. deviceStatusQuery fetches the devices and
 * reports how many are online, how many are offline and how many there are in total.
 * staticsCountByPersonType fetches per-type person counts, folds them into four coloured, labelled
 * chart slices and delivers them with their sum on the UI thread. Neither method shows a loading
 * message, though both hide loading in onResponse, and the view is updated only while isViewActive
 * is true.
 */
package cn.soldaro.minshcampus.manage.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.http.request.QueryParms;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.ScrewViewBean;
import cn.soldaro.minshcampus.common.utils.ConvertType;
import cn.soldaro.minshcampus.manage.contract.ManagerContract;
import cn.soldaro.minshcampus.manage.entity.Device;
import cn.soldaro.minshcampus.manage.entity.PersonCount;
import cn.soldaro.minshcampus.reportForms.entity.StaticsBean;

import java.util.ArrayList;
import java.util.List;

public class ManagerPresenter extends CompositeDisposablePresenter<ManagerContract.View> implements ManagerContract.Presenter {

    public ManagerPresenter(ManagerContract.View view) {
        super(view);
    }

    /**
     * 查询设备状态
     * */
    @Override
    public void deviceStatusQuery() {
        QueryParms parms = new QueryParms();
        // No filter is set on the parms, so the counts cover every device the query returns.
        HttpInterfaceImp.deviceQuery(this, parms, false, new Api.DeviceQueryCallback() {
            @Override
            public void onSuccess(List<Device> devices) {
                if(isViewActive()){
                    if(devices == null || devices.size() == 0){
                        getView().show_message("暂无设备信息");
                    }else{
                        // For example, devices that are online, online, offline and in some other
                        // state give online 2, offline 1 and total 4.
                        int online_count = 0;
                        int offline_count = 0;
                        for(Device device : devices){
                            // State 3 counts as offline and state 2 as online; other states add
                            // only to the total, so total can exceed online + offline.
                            if(device.getState() == ConvertType.DEVICE_OFFLINE){
                                offline_count ++;
                            }else if(device.getState() == ConvertType.DEVICE_ONLINE){
                                online_count ++;
                            }
                        }
                        // The total passed is devices.size() rather than online + offline, so
                        // devices in other states still count toward it.
                        getView().showDeviceStatus(online_count, offline_count, devices.size());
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
     * 统计不同人群的类型数量
     * */
    @Override
    public void staticsCountByPersonType(StaticsBean bean) {
        HttpInterfaceImp.personCount(this, new Api.PersonCountCallback() {
            @Override
            public void onSuccess(List<PersonCount> personCounts) {
                // The raw counts go to dealStaticsCountByPersonType, which posts its own result to
                // the UI thread.
                dealStaticsCountByPersonType(personCounts);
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
     * Builds one slice each for students, staff, logistics and visitors. Each count whose type id
     * matches one of the four ConvertType constants is added to that slice and to sum. Rows of the
     * same type accumulate, and rows of any other type count nowhere. For example, rows STUDENT
     * 30, STUDENT 10, VISITOR 5 and an unmatched type 7 add 40 to students and 5 to visitors,
     * giving a total of 45.
     */
    private void dealStaticsCountByPersonType(List<PersonCount> personCounts){
        List<ScrewViewBean> screwViewBeans = new ArrayList<>();
        ScrewViewBean student = new ScrewViewBean();
        student.setColorId(R.color.short_blue);
        student.setDesc("学生");
        ScrewViewBean staff = new ScrewViewBean();
        staff.setColorId(R.color.short_green);
        staff.setDesc("教职工");
        ScrewViewBean logistics = new ScrewViewBean();
        logistics.setColorId(R.color.short_blue1);
        logistics.setDesc("后勤保障");
        ScrewViewBean visitor = new ScrewViewBean();
        visitor.setColorId(R.color.short_red);
        visitor.setDesc("访客");

        int sum = 0;
        for(PersonCount personCount : personCounts){
            if(ConvertType.STUDENT.equals(personCount.getTypeId())){
                sum += personCount.getIdCount();
                student.setData(student.getData() + personCount.getIdCount());
            }else if(ConvertType.EMPLOYEE.equals(personCount.getTypeId())){
                sum += personCount.getIdCount();
                staff.setData(staff.getData() + personCount.getIdCount());
            }else if(ConvertType.VISITOR.equals(personCount.getTypeId())){
                sum += personCount.getIdCount();
                visitor.setData(visitor.getData() + personCount.getIdCount());
            }else if(ConvertType.LOGISTICS_SUPPORT.equals(personCount.getTypeId())){
                sum += personCount.getIdCount();
                logistics.setData(logistics.getData() + personCount.getIdCount());
            }
        }
        // The chart receives the slices in the order student, staff, visitor, logistics, which is
        // not the order the beans were built in.
        screwViewBeans.add(student);
        screwViewBeans.add(staff);
        screwViewBeans.add(visitor);
        screwViewBeans.add(logistics);

        // The lambda below needs an effectively final copy of sum.
        final int total = sum;
        runOnUiThread(() -> {
            if(isViewActive()){
                getView().showPersonTypeChart(screwViewBeans, total);
            }
        });
    }

}

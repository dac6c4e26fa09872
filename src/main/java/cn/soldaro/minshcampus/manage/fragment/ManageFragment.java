/*
 * Drives the management dashboard. On creation it wires navigation clicks to the management
 * activities, then asks the presenter for device online/offline counts and for today's person
 * counts grouped by person type. The device counts fill four text views. The person-type result is
 * drawn by ScrewView, whose data-change callback copies its slices into a legend list under the
 * chart, and then a wheel entry animation runs on the chart's parent layout.
 */
package cn.soldaro.minshcampus.manage.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mirotix.ib_component.component.recyclerview.adapter.SimpleRvAdapter2;
import cn.soldaro.lib_common.soldaro_base.mvp.PresenterFragment;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.anim.base.EnterAnimLayout;
import cn.soldaro.minshcampus.common.anim.style.WheelAnim;
import cn.soldaro.minshcampus.common.uicomponent.chart.ScrewView;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.ScrewViewBean;
import cn.soldaro.minshcampus.common.utils.DateUtils;
import cn.soldaro.minshcampus.config.Constant;
import cn.soldaro.minshcampus.manage.activity.BuildManagerActivity;
import cn.soldaro.minshcampus.manage.activity.DeviceManagerActivity;
import cn.soldaro.minshcampus.manage.activity.FaceCaptureRecordActivity;
import cn.soldaro.minshcampus.manage.activity.PersonManageActivity;
import cn.soldaro.minshcampus.manage.activity.SettingActivity;
import cn.soldaro.minshcampus.manage.contract.ManagerContract;
import cn.soldaro.minshcampus.manage.presenter.ManagerPresenter;
import cn.soldaro.minshcampus.reportForms.entity.StaticsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * description： 管理界面
 */

public class ManageFragment extends PresenterFragment<ManagerContract.Presenter> implements ManagerContract.View {

    private ScrewView screw_view;
    /**
     * Legend rows for the chart. The adapter reads this list, and it is refilled only from
     * ScrewView's data-change callback.
     */
    private List<ScrewViewBean> personTypeDataList = new ArrayList<>();
    private SimpleRvAdapter2<ScrewViewBean> mPersonTypeAdapter;

    private RelativeLayout rl_staff_manager;

    private TextView tv_device_total2;
    private TextView tv_device_total;
    private TextView tv_device_normal;
    private TextView tv_device_exception;
    private TextView tv_total;

    private long endTime;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_manager;
    }

    @NonNull
    @Override
    protected ManagerContract.Presenter onCreatePresenter() {
        return new ManagerPresenter(this);
    }

    @Override
    protected void onCreateRootView(@Nullable Bundle savedInstanceState) {

        initView();
        // Views must be bound before requesting data, because the presenter's callbacks write to
        // them.
        requestData();
    }

    private void initView() {
        rl_staff_manager = $(R.id.rl_staff_manager);
        // The staff-manager tile only shows a not-yet-available notice and does not navigate.
        rl_staff_manager.setOnClickListener(view -> toast("该功能暂未开放，敬请期待"));

        tv_device_normal = $(R.id.tv_device_normal);
        tv_device_exception = $(R.id.tv_device_exception);
        tv_device_total = $(R.id.tv_device_total);
        tv_device_total2 = $(R.id.tv_device_total2);
        $(R.id.tv_toPersonManager).setOnClickListener(view -> PersonManageActivity.startPersonManagerActivity(getActivity()));

        screw_view = $(R.id.screw_view);

        screw_view.setOnClickListener(v -> PersonManageActivity.startPersonManagerActivity(getActivity()));
        tv_total = $(R.id.tv_total);
        initPersonTypeList();

        $(R.id.rl_device).setOnClickListener(view -> DeviceManagerActivity.startActivity(getActivity()));
        $(R.id.tv_store_mange).setOnClickListener(view -> BuildManagerActivity.startBuildingManagerActivity(getActivity()));
        $(R.id.tv_capture).setOnClickListener(view -> FaceCaptureRecordActivity.startActivity(getActivity()));
        $(R.id.tv_setting).setOnClickListener(view -> SettingActivity.startActivity(getActivity()));
    }

    private void requestData() {

        getPresenter().deviceStatusQuery();

        // The statistics end at the end of the current day, taken from DateUtils.getDayEndMilli of
        // the current time.
        endTime = DateUtils.getDayEndMilli(System.currentTimeMillis());
        StaticsBean staticsBean = new StaticsBean();

        // Asks for day-based counts split by person type, with the place set left null.
        staticsBean.setTimeUnit("day");
        staticsBean.setDistinctPersonType(true);
        staticsBean.setEndTime(endTime);
        staticsBean.setPlaceSet(null);

        getPresenter().staticsCountByPersonType(staticsBean);
    }


    /**
     * 人员类型占比列表显示
     */
    private void initPersonTypeList() {
        RecyclerView person_type_list = $(R.id.person_type_list);

        mPersonTypeAdapter = SimpleRvAdapter2.<ScrewViewBean>builder()
                .dataSource(personTypeDataList)
                .and()
                .itemLayout(R.layout.item_age_desc)
                .itemApply((item, position) -> true)
                .itemOverrideWidth(Constant.OVER_WIDTH)
                .itemConvert((adapter, holder, item, position) -> {
                    TextView tv_desc = holder.getView(R.id.tv_desc);
                    tv_desc.setText(item.getDesc());
                    int colorId = item.getColorId();

                    // getColorId holds a color resource id, so it is resolved through
                    // getResources() rather than used as a color value.
                    tv_desc.setTextColor(getResources().getColor(colorId));

                    TextView tv_radio = holder.getView(R.id.tv_radio);
                    float count = item.getData();
                    // Shows the count with no decimals and the share as a percentage, for example
                    // data 12 and radio 0.25 give "12/25.0%".
                    tv_radio.setText(String.format("%.0f", count)
                            + "/"
                            + String.format("%.1f", item.getRadio() * 100) + "%");
                }).build();

        person_type_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        person_type_list.setAdapter(mPersonTypeAdapter);
    }

    @Override
    public void showPersonTypeChart(List<ScrewViewBean> screwViewBeanList, int total) {
        tv_total.setText(String.valueOf(total));
        // The listener is registered before setDataAndDraw so that the legend is filled from the
        // chart's data.
        screw_view.setOnDataChangeListener(new ScrewView.OnDataChangeListener() {
            @Override
            public void onDataChange(List<ScrewViewBean> list) {
                personTypeDataList.clear();
                personTypeDataList.addAll(list);
                mPersonTypeAdapter.notifyDataSetChanged();
            }
        });

        screw_view.setDataAndDraw(screwViewBeanList);

        // The layout must place screw_view directly inside an EnterAnimLayout, otherwise this cast
        // throws ClassCastException.
        EnterAnimLayout parent = (EnterAnimLayout) screw_view.getParent();
        new WheelAnim(parent).startAnimation(1000);
    }

    @Override
    public void showDeviceStatus(int onLine, int offLine, int total) {
        // The total is prefixed with "/" so it reads as a denominator next to the online or
        // offline count.
        tv_device_total.setText("/" + String.valueOf(total));
        tv_device_total2.setText("/" + String.valueOf(total));
        tv_device_normal.setText(String.valueOf(onLine));
        tv_device_exception.setText(String.valueOf(offLine));
    }

    @Override
    public void showLoading(String message) {
        showLoadingDialog(message);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }
}

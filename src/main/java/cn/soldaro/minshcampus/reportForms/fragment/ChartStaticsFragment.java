/*
 * Shows a statistics dashboard for one building filter and one time range, with a multi-line trend
 * chart, a person-type chart with a side list, three alert-handling circles and an alert-type
 * histogram. onCreateRootView binds the views, sets the range to today and calls
 * refreshStaticsQuery, which sends four presenter requests built from startTime, endTime and
 * selectedLocateId. The presenter answers through the show* callbacks, and four of them call
 * refreshDataCount. After four such calls, isRefreshing is cleared. Pull-to-refresh, the date
 * dialog and the building dialog are all ignored while isRefreshing is set, so only one batch of
 * requests is in flight at a time.
 */
package cn.soldaro.minshcampus.reportForms.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mirotix.ib_component.component.recyclerview.adapter.SimpleRvAdapter2;
import cn.soldaro.lib_common.soldaro_base.mvp.PresenterFragment;
import cn.soldaro.lib_common.soldaro_base.util.Dates;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.interfaces.DialogCallbackListener;
import cn.soldaro.minshcampus.common.uicomponent.LevelSelectDialog;
import cn.soldaro.minshcampus.common.uicomponent.chart.CircleTextChart;
import cn.soldaro.minshcampus.common.uicomponent.chart.HistogramStaticsChart;
import cn.soldaro.minshcampus.common.uicomponent.chart.MutiLineStaticsChart;
import cn.soldaro.minshcampus.common.uicomponent.chart.ScrewView;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.BaseChartBean;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.CircleTextBean;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.MutiLineItem;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.ScrewViewBean;
import cn.soldaro.minshcampus.common.uicomponent.pullrefresh.PullRefreshScrollLayout;
import cn.soldaro.minshcampus.common.utils.DateUtils;
import cn.soldaro.minshcampus.common.utils.DialogUtils;
import cn.soldaro.minshcampus.config.Constant;
import cn.soldaro.minshcampus.notification.entity.BuildingLocate;
import cn.soldaro.minshcampus.reportForms.contract.ChartStaticsContract;
import cn.soldaro.minshcampus.reportForms.entity.AlertStaticsParameter;
import cn.soldaro.minshcampus.reportForms.entity.StaticsBean;
import cn.soldaro.minshcampus.reportForms.presenter.ChartStaticsPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartStaticsFragment extends PresenterFragment<ChartStaticsContract.Presenter> implements ChartStaticsContract.View {
    private TextView tv_multi_line, tv_show_locate;
    private TextView tv_all_count, tv_customer_count;
    TextView tv_show_time;
    private PullRefreshScrollLayout pull_refresh;
    /**
     * Query range in epoch milliseconds. initView sets it to the bounds of the current day, and
     * the date dialog replaces it.
     */
    long startTime, endTime;

    private LinearLayout ll_statics_count;

    private ScrewView screw_person_type;
    private SimpleRvAdapter2<ScrewViewBean> mPersonTypeAdapter;
    private List<ScrewViewBean> personTypeDataList = new ArrayList<>();

    private CircleTextChart circle_done, circle_no_deal, circle_time_out;
    private HistogramStaticsChart alarm_statics;

    /**
     * Place filter for every request. Null means no filter, so all buildings are counted. The
     * building dialog sets it to the chosen locate code.
     */
    private Integer selectedLocateId;

    /**
     * Number of chart callbacks received since the last batch finished. It goes from 0 up to 4 and
     * then resets.
     */
    private int staticsCount;

    public ChartStaticsFragment() {
        isRefreshing = false;
    }

    /**
     * True from the start of refreshStaticsQuery until refreshDataCount has counted four
     * callbacks. It blocks new queries and changes to the filters.
     */
    boolean isRefreshing;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chart;
    }

    @NonNull
    @Override
    protected ChartStaticsContract.Presenter onCreatePresenter() {
        return new ChartStaticsPresenter(this);
    }

    @Override
    protected void onCreateRootView(@Nullable Bundle savedInstanceState) {
        // initView must run first because it fills startTime and endTime, which the first query
        // batch reads.
        initView();
        refreshStaticsQuery();
    }

    private void initView() {
        tv_multi_line = $(R.id.tv_multi_line);
        tv_all_count = $(R.id.tv_all_count);
        tv_customer_count = $(R.id.tv_customer_count);
        selectedLocateId = null;
        pull_refresh = $(R.id.pull_refresh);
        // The pull indicator is closed at once, and a new batch starts only when none is still
        // running.
        pull_refresh.setRefreshListener(new PullRefreshScrollLayout.OnRefreshListener() {
            @Override
            public void refreshFinished() {
                pull_refresh.refreshFinished();
                if (isRefreshing)
                    toast("正在刷新中,请勿重复刷新");
                else
                    refreshStaticsQuery();
            }
        });

        tv_show_time = $(R.id.tv_show_time);
        tv_show_locate = $(R.id.tv_show_locate);
        tv_show_locate.setText("所有建筑");
        tv_show_time.setText(Dates.dateToString(new Date(), "yyyy.MM.dd"));

        // Bounds of the current day, used by the first batch before any date is picked.
        startTime = DateUtils.getDayStartMilli(System.currentTimeMillis());
        endTime = DateUtils.getDayEndMilli(System.currentTimeMillis());

        final ImageView img_choice_building = $(R.id.img_choice_building);
        // The presenter's place query leads to showPlaceInfo, which opens the building selection
        // dialog.
        img_choice_building.setOnClickListener(view ->
                getPresenter().placeQuery()
        );

        final ImageView img_date = $(R.id.img_date);
        img_date.setOnClickListener(view ->
                DialogUtils.showDateSelectedDialog(getActivity(), "yyyy年MM月dd日", new DialogCallbackListener.DateSelect() {
                    @Override
                    public void onSelect(long startTime, long endTime, String startTimeStr, String endTimeStr) {
                        // A pick made during a refresh is dropped. A single-day pick shows one
                        // date, and a range shows the start and end on two lines.
                        if (isRefreshing)
                            toast("请等待上一次查询完毕");
                        else {
                            if (startTimeStr != null && endTimeStr != null) {
                                if (startTimeStr.equals(endTimeStr))
                                    tv_show_time.setText(startTimeStr);
                                else
                                    tv_show_time.setText(startTimeStr + "\n" + endTimeStr);
                                // The fields need the qualified form because the callback's
                                // parameters of the same names shadow them.
                                ChartStaticsFragment.this.startTime = startTime;
                                ChartStaticsFragment.this.endTime = endTime;
                                refreshStaticsQuery();
                                System.out.println(startTime + " " + endTime + " " + startTimeStr + "  " + endTimeStr);
                            } else {
                                toast("时间选择错误");
                            }
                        }
                    }
                })
        );

        ll_statics_count = $(R.id.ll_statics_count);
        screw_person_type = $(R.id.screw_person_type);
        //设置人员类型列表
        initPersonTypeList();

        circle_done = findViewById(R.id.circle_done);
        circle_no_deal = findViewById(R.id.circle_no_deal);
        circle_time_out = findViewById(R.id.circle_time_out);

        alarm_statics = $(R.id.alarm_statics);
    }

    /**
     * 执行各个请求
     */
    final void refreshStaticsQuery() {
        // Guards against overlapping batches. A second call during a refresh only shows a toast
        // and leaves the counter untouched.
        if (isRefreshing) {
            toast("请等待上一次查询完毕");
            return;
        } else
            isRefreshing = true;

        // Stays null when no building is selected. Otherwise it holds the single chosen code.
        List<Integer> placeCodeSet = null;
        if (selectedLocateId != null) {
            placeCodeSet = new ArrayList<>();
            placeCodeSet.add(selectedLocateId);
        }
        //第一张图
        getPresenter().alertStaticsQuery(new AlertStaticsParameter("day", startTime, endTime, true, false, placeCodeSet, true), 1);
        // Both alert requests share the range and the place filter. They differ only in the two
        // boolean flags and in the trailing tag, 1 or 2, which is passed along with each request.
        getPresenter().alertStaticsQuery(new AlertStaticsParameter("day", startTime, endTime, false, true, placeCodeSet, true), 2);

        //第二张图
        StaticsBean staticsBean = new StaticsBean();
        // The hour unit is chosen when start and end fall on the same calendar date, as with
        // today's default bounds. A range spanning several days uses day units.
        if (Dates.dateToString(new Date(startTime), "yyyy.MM.dd").equals(Dates.dateToString(new Date(endTime), "yyyy.MM.dd")))
            staticsBean.setTimeUnit("hour");
        else
            staticsBean.setTimeUnit("day");
        staticsBean.setDistinctPosType(true);
        staticsBean.setStartTime(startTime);
        staticsBean.setEndTime(endTime);
        staticsBean.setDistinctPersonId(true);
        staticsBean.setPlaceSet(selectedLocateId);

        staticsBean.setPosTypeSet(1);
        getPresenter().faceCaptureStatics(staticsBean);

        //第三张图
        StaticsBean quantityStatics = new StaticsBean();
        // The person-type count is always grouped by day, whatever the length of the range.
        quantityStatics.setTimeUnit("day");
        quantityStatics.setDistinctPersonType(true);
        quantityStatics.setStartTime(startTime);
        quantityStatics.setEndTime(endTime);
        quantityStatics.setPlaceSet(selectedLocateId);
        getPresenter().staticsCountByPersonType(quantityStatics);
    }

    private void initPersonTypeList() {
        RecyclerView personTypeList = $(R.id.person_type_list);

        // The adapter is built over personTypeDataList, and showPersonTypeChart later refills that
        // same list instance in place.
        mPersonTypeAdapter = SimpleRvAdapter2.<ScrewViewBean>builder().dataSource(personTypeDataList).and()
                .itemLayout(R.layout.item_age_desc)
                .itemApply((item, position) -> true)
                .itemOverrideWidth(Constant.OVER_WIDTH)
                .itemConvert((adapt, holder, item, position) -> {
                    TextView tv_desc = holder.getView(R.id.tv_desc);
                    tv_desc.setText(item.getDesc());
                    tv_desc.setTextColor(getResources().getColor(item.getColorId()));
                    TextView tv_radio = holder.getView(R.id.tv_radio);
                    // Shows the count without decimals and the ratio as a percentage with one
                    // decimal. For example, data 12.0 and radio 0.256 give "12/25.6%".
                    tv_radio.setText(String.format("%.0f", item.getData()) + "/"
                            + String.format("%.1f", item.getRadio() * 100) + "%");
                })
                .build();
        personTypeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        personTypeList.setAdapter(mPersonTypeAdapter);
    }

    @Override
    public void showCustomerCount(int flowCount, int personCount) {
        // Fills the total and the distinct counts, so flowCount 120 and personCount 45 show "120"
        // and "/45". This callback does not advance refreshDataCount.
        tv_all_count.setText(String.format("%s", flowCount));
        tv_customer_count.setText(String.format("/%s", personCount));
    }

    @Override
    public void showMultiLineChart(List<MutiLineItem> list, int timeType) {
        // Counted before the null check, so an empty result still completes its part of the batch.
        refreshDataCount();

        if (list == null) {
            // A null list shows the placeholder text and hides the chart container.
            tv_multi_line.setVisibility(View.VISIBLE);
            ll_statics_count.setVisibility(View.GONE);
        } else {
            tv_multi_line.setVisibility(View.GONE);
            ll_statics_count.setVisibility(View.VISIBLE);

            // Clears the old chart so that each result replaces it with a newly built chart.
            ll_statics_count.removeAllViews();
            MutiLineStaticsChart chart = new MutiLineStaticsChart(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // A timeType of DATE_DAY draws day-spaced ticks, and any other value draws hourly ticks.
            if (ChartStaticsContract.DATE_DAY == timeType)
                chart.setData(list, MutiLineStaticsChart.TimePeriod.DAY_DISTANCE);
            else
                chart.setData(list, MutiLineStaticsChart.TimePeriod.HOUR);

            ll_statics_count.addView(chart, params);
        }
    }

    @Override
    public void showPersonTypeChart(List<ScrewViewBean> list) {
        refreshDataCount();

        //更改人员类型列表数据
        screw_person_type.setOnDataChangeListener(new ScrewView.OnDataChangeListener() {
            @Override
            public void onDataChange(List<ScrewViewBean> list) {
                // Cleared and refilled in place rather than reassigned, so the adapter keeps
                // working on the same list object.
                personTypeDataList.clear();
                personTypeDataList.addAll(list);
                mPersonTypeAdapter.notifyDataSetChanged();
            }
        });
        screw_person_type.setDataAndDraw(list);
    }

    @Override
    public void showAlertDeal(CircleTextBean circleDone, CircleTextBean circleNoDeal, CircleTextBean circleTimeOut) {
        // Each circle receives its own bean in the order the presenter passes them: done, not
        // dealt with, timed out.
        circle_done.setData(circleDone);
        circle_no_deal.setData(circleNoDeal);
        circle_time_out.setData(circleTimeOut);

        refreshDataCount();
    }

    @Override
    public void showAlertType(List<BaseChartBean> alertTypeList) {
        alarm_statics.setData(alertTypeList);

        refreshDataCount();
    }

    @Override
    public void refreshDataCount() {
        // Called once by each of the four chart callbacks. On the fourth call, the counter returns
        // to 0 and isRefreshing is cleared, so the next refresh is allowed. Until four calls
        // arrive, the flag stays set.
        ++staticsCount;
        if (staticsCount >= 4) {
            staticsCount = 0;
            //刷新完毕
            isRefreshing = false;
        }
    }

    @Override
    public void showPlaceInfo(List<BuildingLocate> list) {
        // A new dialog is created for every place list the presenter delivers.
        final LevelSelectDialog dialog = new LevelSelectDialog(getActivity(), R.style.locate_select_dialog);
        dialog.setLevelSelectListener(new DialogCallbackListener.LevelSelect() {
            @Override
            public void onSelect(String level1, String level2, String level3, int locateCode) {
                // Selections made while a batch is running are ignored, and the previous filter
                // and label stay in place.
                if (isRefreshing)
                    toast("请等待上一次查询完毕");
                else {
                    // The chosen code becomes the single place filter for this batch and every
                    // later one. The label joins the three level names without separators.
                    selectedLocateId = locateCode;
                    tv_show_locate.setText(level1 + level2 + level3);
                    System.out.println(level1 + " " + level2 + " " + level3 + " " + locateCode);
                    refreshStaticsQuery();
                }
            }
        });
        dialog.showLocateSelect(list);
    }

    @Override
    public void showLoading(String message) {
        showLoadingDialog(message);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag when the fragment is destroyed, so a batch that is still unfinished
        // leaves no blocked state on this instance.
        isRefreshing = false;
    }
}

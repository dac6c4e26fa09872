/*
 * Shows a paged, filterable list of alert records and lets the user mark each alert as handled.
 * The current filter is kept in fields: a time range, an alert type and a place id. Each filter
 * change sets offsetIndex to 0 and asks the presenter for the first page, while load-more reuses
 * the current offset. The presenter answers through showAlertInformation, which replaces the list
 * at offset 0 and appends to it otherwise. showAlertHandle updates one row and the launcher badge.
 * The place list is fetched only when its icon is tapped, and showPlaceInfo then opens the
 * chooser.
 */
package cn.soldaro.minshcampus.notification.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mirotix.ib_component.component.recyclerview.adapter.SimpleRvAdapter2;
import cn.mirotix.ib_component.component.recyclerview.common.viewholder.ViewHolder;
import cn.soldaro.lib_common.soldaro_base.mvp.PresenterFragment;
import cn.soldaro.lib_common.soldaro_base.util.Dates;
import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.interfaces.DialogCallbackListener;
import cn.soldaro.minshcampus.common.uicomponent.LevelSelectDialog;
import cn.soldaro.minshcampus.common.uicomponent.pullrefresh.PullRefreshLayout;
import cn.soldaro.minshcampus.common.utils.ConvertType;
import cn.soldaro.minshcampus.common.utils.DateUtils;
import cn.soldaro.minshcampus.common.utils.DialogUtils;
import cn.soldaro.minshcampus.common.utils.GlideUtils;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.notification.contract.AlertNotificationContract;
import cn.soldaro.minshcampus.notification.entity.AlertPerson;
import cn.soldaro.minshcampus.notification.entity.BuildingLocate;
import cn.soldaro.minshcampus.notification.presenter.AlertNotificationPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class AlertNotificationFragment extends PresenterFragment<AlertNotificationContract.Presenter> implements AlertNotificationContract.View, View.OnClickListener {


    private SimpleRvAdapter2<AlertPerson> mAdapter;
    /**
     * The adapter is built over this list. Every change to it is followed by a notify call on
     * mAdapter, so the rows stay in step.
     */
    private List<AlertPerson> mDataSource = new ArrayList<>();
    TextView tv_show_time;
    private TextView tv_show_locate;
    private PullRefreshLayout refresh_layout;
    /**
     * Number of records already in mDataSource, sent as the next page offset. A value of 0 makes
     * the next reply replace the list instead of appending to it.
     */
    int offsetIndex;
    /**
     * Millisecond bounds of the queried range; initView sets them to the start and end of today.
     */
    long startTime;
    long endTime;
    /**
     * null means every alert type is queried.
     */
    String alertTypeId;
    /**
     * An Integer so that null can stand for "all buildings", the state the locate label starts in.
     */
    Integer selectedLocateId;
    private RecyclerView alert_list;

    @Override
    protected void onCreateRootView(@Nullable Bundle savedInstanceState) {
        // initView must run first because it sets startTime and endTime; without it the first
        // query would go out with both set to 0.
        initView();
        getPresenter().queryAlertRecordByCondition(startTime, endTime, selectedLocateId, alertTypeId, offsetIndex);
    }

    private void initView() {
        offsetIndex = 0;
        alertTypeId = null;
        selectedLocateId = null;
        tv_show_time = $(R.id.tv_show_time);
        tv_show_locate = $(R.id.tv_show_locate);
        // This label matches selectedLocateId being null, that is, no place filter.
        tv_show_locate.setText("所有建筑");
        selectedLocateId = null;
        refresh_layout = $(R.id.refresh_layout);
        refresh_layout.setRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void refreshFinished() {
                // Pull-to-refresh goes back to offset 0, so the reply replaces the whole list.
                refresh_layout.refreshFinished();
                offsetIndex = 0;
                getPresenter().queryAlertRecordByCondition(startTime, endTime, selectedLocateId, alertTypeId, offsetIndex);
            }

            @Override
            public void loadMoreFinished() {
                refresh_layout.loadMoreFinished();
                // Load-more keeps offsetIndex, which equals the number of loaded rows, so the next
                // page starts right after the last row.
                getPresenter().queryAlertRecordByCondition(startTime, endTime, selectedLocateId, alertTypeId, offsetIndex);
            }
        });
        // The default range is today: the label shows today's date and the bounds cover from the
        // start to the end of the current day.
        tv_show_time.setText(Dates.dateToString(new Date(), "yyyy.MM.dd"));
        startTime = DateUtils.getDayStartMilli(System.currentTimeMillis());
        endTime = DateUtils.getDayEndMilli(System.currentTimeMillis());

        // The place list is requested fresh on each tap; the chooser itself opens later, in
        // showPlaceInfo.
        $(R.id.img_choice_locate).setOnClickListener(v -> getPresenter().placeQuery());//选择地点
        $(R.id.img_date).setOnClickListener(v -> DialogUtils.showDateSelectedDialog(getActivity(),"yyyy年MM月dd日", new DialogCallbackListener.DateSelect() {
            @Override
            public void onSelect(long startTime, long endTime, String startDateText, String endDateText) {
                // A null date text counts as a failed pick: the filter and the list stay as they
                // were.
                if (startDateText == null || endDateText == null) {
                    toast("时间选择错误");
                } else {
                    // A one-day pick shows one date; a range shows its two ends on two lines.
                    if (startDateText.equals(endDateText)) {
                        tv_show_time.setText(startDateText);
                    } else {
                        tv_show_time.setText(startDateText + "\n" + endDateText);
                    }
                    // The fields must be named through the class because the callback parameters
                    // of the same name hide them.
                    AlertNotificationFragment.this.startTime = startTime;
                    AlertNotificationFragment.this.endTime = endTime;
                    offsetIndex = 0;
                    getPresenter().queryAlertRecordByCondition(startTime, endTime, selectedLocateId, alertTypeId, offsetIndex);
                }
            }
        }));

        initAlertList();

        $(R.id.img_choice_person_type).setOnClickListener(v -> {
            // The last entry, "所有", clears the type filter; ConvertType turns every other label
            // into an alert type id.
            String[] types = new String[]{"黑名单", "尾随", "设备故障", "晚归", "未归", "久未出门", "所有"};
            DialogUtils.showChoiceItemDialog(getActivity(),"请选择报警类型",types, new DialogCallbackListener.TypeSelect() {
                @Override
                public void onSelect(String selectedTypeStr, int selectedIndex) {
                    // Putting the literal first keeps the comparison from throwing if the selected
                    // text is null.
                    if ("所有".equals(selectedTypeStr)) {
                        alertTypeId = null;
                    } else {
                        alertTypeId = ConvertType.strToAlertTypeId(selectedTypeStr);
                    }

                    offsetIndex = 0;
                    getPresenter().queryAlertRecordByCondition(startTime, endTime, selectedLocateId, alertTypeId, offsetIndex);
                }
            });
        });

    }

    private void initAlertList() {

        alert_list = $(R.id.alert_list);
        mAdapter = SimpleRvAdapter2.<AlertPerson>builder()
                .dataSource(mDataSource).and()
                .itemLayout(R.layout.item_alert_person)
                .itemApply((data, position) -> true)
                .itemConvert(new SimpleRvAdapter2.Converter<AlertPerson>() {
                    @Override
                    public void convert(RecyclerView.Adapter<ViewHolder> adapter, ViewHolder viewHolder, AlertPerson data, int position) {
                        // Name text is passed to constraintStr with a limit of 7, and place and
                        // device text with 8, along with the fallback "未知".
                        viewHolder.setText(R.id.tv_name, "姓名:" + SystemUtils.constraintStr(data.getPersonName(), 7, "未知"));
                        viewHolder.setText(R.id.tv_person_type, "人员类型:" + ConvertType.personTypeToStr(data.getPersonTypeId()));
                        viewHolder.setText(R.id.tv_locate, "位置:" + SystemUtils.constraintStr(data.getPlaceName(), 8,"未知"));
                        viewHolder.setText(R.id.tv_device, "设备:" + SystemUtils.constraintStr(data.getDeviceName(), 8,"未知"));
                        viewHolder.setText(R.id.tv_alert_type, ConvertType.alertTypeToStr(data.getAlertTypeId()));
                        TextView tv_deal = viewHolder.getView(R.id.tv_deal);
                        tv_deal.setText(ConvertType.handleStatusToStr(data.getHandleStatus()));
                        //按处理状态设置文字颜色
                        if (data.getHandleStatus() == 1) {
                            tv_deal.setTextColor(getResources().getColor(R.color.green));
                        } else if (data.getHandleStatus() == 2) {
                            tv_deal.setTextColor(getResources().getColor(R.color.orange));
                        } else if (data.getHandleStatus() == 0) {
                            tv_deal.setTextColor(getResources().getColor(R.color.red));
                        }
                        // An alert time of 0 is shown as an unknown time and is not formatted as a
                        // date.
                        if (data.getAlertTime() == 0) {
                            viewHolder.setText(R.id.tv_alert_time, "未知时间");
                        } else {
                            viewHolder.setText(R.id.tv_alert_time, Dates.dateToString(new Date(data.getAlertTime()), "yyyy-MM-dd HH:mm:ss"));
                        }
                        ImageView imageView = viewHolder.getView(R.id.img_portrait);
                        // Device-offline alerts get a fixed icon. A missing uri hides the portrait
                        // but keeps its space. Otherwise the portrait is loaded from the alert
                        // URL. Visibility is set in every branch because rows are reused.
                        if("device_offline".equals(data.getAlertTypeId())){
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.mipmap.ing_monitor_caution);
                        }else if(data.getUri() == null){
                            imageView.setVisibility(View.INVISIBLE);
                        }else {
                            imageView.setVisibility(View.VISIBLE);
                            GlideUtils.displayImageRect(SystemUtils.getAlertPortraitUrl(data.getUri()),imageView);
                        }

                    }

                })
                .itemOnClickListener(new SimpleRvAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter<ViewHolder> adapter, View view, int position) {

                        // The two choices are mapped to a status code by
                        // ConvertType.handleStrToStatus.
                        DialogUtils.showChoiceItemDialog(getActivity(),"报警处理", new String[]{"已知悉", "误报"}, new DialogCallbackListener.TypeSelect() {
                            @Override
                            public void onSelect(String selectStr, int selectIndex) {
                                int status = ConvertType.handleStrToStatus(selectStr);
                                // When the mapping returns -1001, nothing is sent to the
                                // presenter.
                                if (status == -1001){
                                    return;
                                }
                                // Sends the clicked row's alert type, its position, the chosen
                                // status and that row's single id as the varargs ids. The reply
                                // arrives in showAlertHandle with the same position.
                                getPresenter().alertHandle(mDataSource.get(position).getAlertTypeId(), position, status,mDataSource.get(position).getId());
                            }
                        });
                    }
                })
                .build();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        alert_list.setLayoutManager(linearLayoutManager);
        alert_list.setAdapter(mAdapter);

    }

    @Override
    public void showAlertInformation(List<AlertPerson> list) {
        // At offset 0 the list is replaced; an empty or null reply hides the list and shows a "no
        // data" toast.
        if (offsetIndex == 0) {
            mDataSource.clear();
            if (list == null || list.size() == 0) {
                alert_list.setVisibility(View.GONE);
                toast("暂无数据");
            } else {
                alert_list.setVisibility(View.VISIBLE);
                mDataSource.addAll(list);
            }
            // After a replace, the offset equals the row count; for example, 20 rows gives offset
            // 20 for the next load-more.
            offsetIndex = mDataSource.size();
            mAdapter.notifyDataSetChanged();
        } else {
            if (list != null && list.size() != 0) {
                // offsetIndex first holds the old size, which is used as the insert start. For
                // example, 20 existing rows plus 20 new ones inserts at 20 with a count of 20, and
                // leaves the offset at 40.
                offsetIndex = mDataSource.size();
                mDataSource.addAll(list);
                mAdapter.notifyItemRangeInserted(offsetIndex, list.size());
                offsetIndex = mDataSource.size();
            } else {
                // An empty page leaves offsetIndex unchanged, so another load-more asks for the
                // same offset again.
                toast("无更多数据");
            }
        }
    }

    @Override
    public void showPlaceInfo(List<BuildingLocate> list) {
        // Adds an "all buildings" entry with id 0 to the list it was given. The listener below
        // turns id 0 back into a null place filter. A null list would throw here.
        BuildingLocate buildingLocate = new BuildingLocate();
        buildingLocate.setId(0);
        buildingLocate.setName("所有建筑");
        list.add(buildingLocate);

        LevelSelectDialog dialog = new LevelSelectDialog(getActivity(), R.style.locate_select_dialog);
        dialog.setLevelSelectListener(new DialogCallbackListener.LevelSelect() {
            @Override
            public void onSelect(String selected1, String selected2, String selected3, int secondLevelId) {
                if (secondLevelId == 0) {
                    selectedLocateId = null;
                } else {
                    selectedLocateId = secondLevelId;
                }
                offsetIndex = 0;
                // The label joins the three chosen level names with no separator.
                tv_show_locate.setText(selected1 + selected2 + selected3);
                getPresenter().queryAlertRecordByCondition(startTime, endTime, selectedLocateId, alertTypeId, offsetIndex);
            }
        });
        dialog.showLocateSelect(list);

    }

    @Override
    public void showAlertHandle(int position, int status) {
        // The new status is written to the local record and only that row is redrawn, without
        // querying again.
        mDataSource.get(position).setHandleStatus(status);
        mAdapter.notifyItemChanged(position);
        // Sets the launcher badge to the count returned by the application's removeMessageCount.
        ShortcutBadger.applyCount(SoldaroApplication.getmInstance(),SoldaroApplication.getmInstance().removeMessageCount());
        toast("处理完成");
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notification;
    }

    @Override
    @NonNull
    protected AlertNotificationContract.Presenter onCreatePresenter() {
        // The presenter is created with this fragment as its view.
        return new AlertNotificationPresenter(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showLoading(String loadingInfo) {
        // Both loading methods hand off to the base fragment's loading dialog.
        showLoadingDialog(loadingInfo);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

}

/*
 * Shows a paged list of face-capture records, filtered by a time range, a place and a person type.
 * The filters and the paging offset are held in fields. Every filter change resets offsetIndex to
 * 0 and calls faceCaptureQuery with all four filters; pull-to-refresh does the same, and load-more
 * reuses the current offset. The presenter answers through showCaptureList, which either replaces
 * or extends mDataSource, and through showPlaceInfo, which opens the place picker after
 * placeQuery. The adapter is built over mDataSource itself, so the list is always changed in
 * place.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mirotix.ib_component.component.recyclerview.adapter.SimpleRvAdapter2;
import cn.mirotix.ib_component.component.recyclerview.common.viewholder.ViewHolder;
import cn.soldaro.lib_common.soldaro_base.mvp.PresenterActivity;
import cn.soldaro.lib_common.soldaro_base.util.Dates;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.interfaces.DialogCallbackListener;
import cn.soldaro.minshcampus.common.uicomponent.LevelSelectDialog;
import cn.soldaro.minshcampus.common.uicomponent.pullrefresh.PullRefreshLayout;
import cn.soldaro.minshcampus.common.utils.ConvertType;
import cn.soldaro.minshcampus.common.utils.DateUtils;
import cn.soldaro.minshcampus.common.utils.DialogUtils;
import cn.soldaro.minshcampus.common.utils.GlideUtils;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.manage.contract.FaceCaptureRecordContract;
import cn.soldaro.minshcampus.manage.entity.FaceCapture;
import cn.soldaro.minshcampus.manage.presenter.FaceCapturePresenter;
import cn.soldaro.minshcampus.notification.entity.BuildingLocate;

import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FaceCaptureRecordActivity extends PresenterActivity<FaceCaptureRecordContract.Presenter>
                                    implements FaceCaptureRecordContract.View, View.OnClickListener {

    TextView tv_show_time;
    private TextView tv_show_locate;
    private RecyclerView face_capture_list;
    private PullRefreshLayout refresh_layout;
    private SimpleRvAdapter2<FaceCapture> mAdapter;

    //默认查询offset；
    int offsetIndex;
    //默认查询时间
    long startTime;
    /**
     * Both bounds are in milliseconds; initView sets them to the start and end of the current day
     * before the first query runs.
     */
    long endTime;
    //默认查询位置
    Integer selectedLocateId;
    //默认查询人员类型
    String personType;
    //数据列表
    private List<FaceCapture> mDataSource = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_capture);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        // initView must run before the first query, since it sets offsetIndex, the filters and the
        // default time range that the query sends.
        initView();
        getPresenter().faceCaptureQuery(startTime, endTime,
                selectedLocateId, personType, offsetIndex);
    }

    @NonNull
    @Override
    protected FaceCaptureRecordContract.Presenter onCreatePresenter() {
        return new FaceCapturePresenter(this);
    }

    private void initView() {
        SystemUtils.setTitle(this,"捕捉记录");
        initList();

        // A null person type and a null place id both mean no filter; the "all" choices in the
        // dialogs below map back to null.
        offsetIndex = 0;
        personType = null;
        selectedLocateId = null;

        tv_show_time = $(R.id.tv_show_time);
        tv_show_locate = $(R.id.tv_show_locate);
        tv_show_locate.setText("所有建筑");
        selectedLocateId = null;

        refresh_layout = $(R.id.pull_refresh_alert);
        refresh_layout.setRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void refreshFinished() {
                // On pull-down the refresh indicator is dismissed at once rather than when the
                // response arrives. offsetIndex goes back to 0 so that showCaptureList replaces
                // the list.
                refresh_layout.refreshFinished();
                offsetIndex = 0;
                getPresenter().faceCaptureQuery(startTime, endTime,
                        selectedLocateId, personType, offsetIndex);
            }

            @Override
            public void loadMoreFinished() {
                refresh_layout.loadMoreFinished();
                // Load-more sends the current offsetIndex, which showCaptureList keeps equal to
                // the number of rows already loaded, so the query asks for the rows after them.
                getPresenter().faceCaptureQuery(startTime, endTime,
                        selectedLocateId, personType, offsetIndex);
            }
        });

        // The default range is today: the label shows today's date, and the time bounds cover the
        // whole current day.
        tv_show_time.setText(Dates.dateToString(new Date(),"yyyy.MM.dd"));
        startTime = DateUtils.getDayStartMilli(System.currentTimeMillis());
        endTime = DateUtils.getDayEndMilli(System.currentTimeMillis());

        // Choosing a place takes two steps: placeQuery fetches the places, and the presenter then
        // calls showPlaceInfo, which opens the dialog.
        $(R.id.img_choice_locate).setOnClickListener((View v) -> getPresenter().placeQuery());

        $(R.id.img_date).setOnClickListener(v ->{
            DialogUtils.showDateSelectedDialog(FaceCaptureRecordActivity.this,
                    "yyyy年MM月dd日", new DialogCallbackListener.DateSelect() {
                        @Override
                        public void onSelect(long startUTC, long endUTC, String startDateStr, String endDateStr) {

                            // A missing date string aborts the change and keeps the previous range
                            // and label.
                            if (startDateStr == null || endDateStr == null) {
                                toast("时间选择错误");
                                return;
                            }

                            // A single day shows one date, while a range shows both dates on two
                            // lines.
                            if (startDateStr.equals(endDateStr)) {
                                tv_show_time.setText(startDateStr);
                            } else {
                                tv_show_time.setText(startDateStr + "\n" + endDateStr);
                            }

                            startTime = startUTC;
                            endTime = endUTC;
                            // A new range starts again from the first page.
                            offsetIndex = 0;

                            getPresenter().faceCaptureQuery(startTime, endTime,
                                    selectedLocateId, personType, offsetIndex);
                        }
                    });
        });

        $(R.id.img_choice_person_type).setOnClickListener(v ->{
            String title = "请选择人员类型";
            DialogUtils.showChoiceItemDialog(FaceCaptureRecordActivity.this, title,
                    new String[]{"学生", "教职工", "后勤保障", "访客", "所有"}, new DialogCallbackListener.TypeSelect() {
                        @Override
                        public void onSelect(String personTypeStr, int which) {

                            // The "all" entry clears the filter; any other label is turned into a
                            // query value by ConvertType.strToPersonType.
                            if ("所有".equals(personTypeStr)) {
                                personType = null;
                            } else {
                                personType = ConvertType.strToPersonType(personTypeStr);
                            }

                            offsetIndex = 0;
                            getPresenter().faceCaptureQuery(startTime, endTime,
                                    selectedLocateId, personType, offsetIndex);
                        }
                    });
        });
    }

    private void initList() {
        face_capture_list = $(R.id.face_capture_list);
        mAdapter = SimpleRvAdapter2.<FaceCapture>builder()
                .dataSource(mDataSource).and()
                .itemLayout(R.layout.item_face_capture).itemApply((FaceCapture t, int p) -> {
            // Every item uses the same layout, so the apply check always accepts.
            return true;
        }).itemConvert(new SimpleRvAdapter2.Converter<FaceCapture>() {
            @Override
            public void convert(RecyclerView.Adapter<ViewHolder> adapter, ViewHolder holder, FaceCapture faceCapture, int position) {
                //图片
                ImageView img_head = holder.getView(R.id.img_head);
                img_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The full-screen dialog gets the tapped position together with the whole
                        // mDataSource, not just the one record.
                        DialogUtils.showFullScreenDialog(position, mDataSource, FaceCaptureRecordActivity.this);
                    }
                });

                // The image address is built by SystemUtils.getFaceCapturePort from the capture's
                // uri.
                GlideUtils.displayImageRect(SystemUtils.getFaceCapturePort(faceCapture.getUri()), img_head);

                //安装位置
                holder.setText(R.id.tv_building_name, SystemUtils.constraintStr(faceCapture.getPlaceName(), 10, ""));

                //场所设备名称
                if (faceCapture.getLocationType() == null || faceCapture.getLocationType() == ConvertType.UNKOWN_LOCAL) {
                    holder.setText(R.id.tv_device_name, faceCapture.getDeviceName());
                } else {
                    // A null or 0 location type shows the device name alone; any other type has
                    // its text label appended directly, with no separator.
                    String locationTypeName = ConvertType.locationTypeToStr(faceCapture.getLocationType());
                    holder.setText(R.id.tv_device_name, faceCapture.getDeviceName() + locationTypeName);
                }

                //捕获时间
                if (faceCapture.getCaptureTimestamp() != null) {
                    holder.setText(R.id.tv_time, Dates.dateToString(new Date(faceCapture.getCaptureTimestamp()), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    // No timestamp leaves the time empty, not the time of the row's earlier record.
                    holder.setText(R.id.tv_time, "");
                }

                //人员等级(学生/教职工/后勤保障/访客)
                TextView tv_level = holder.getView(R.id.tv_level);
                // Visibility is reset first because view holders are recycled: a row hidden for a
                // missing or unknown type would otherwise stay hidden when it is reused for a
                // known type.
                tv_level.setVisibility(View.VISIBLE);

                // Maps the person type id to a label and background; a null or unrecognised id
                // hides the badge.
                if (faceCapture.getPersonTypeId() == null) {
                    tv_level.setVisibility(View.INVISIBLE);
                } else if (faceCapture.getPersonTypeId().equals(ConvertType.STUDENT)) {
                    tv_level.setText("学生");
                    tv_level.setBackgroundResource(R.drawable.shape_student);
                } else if (faceCapture.getPersonTypeId().equals(ConvertType.EMPLOYEE)) {
                    tv_level.setText("教职工");
                    tv_level.setBackgroundResource(R.drawable.shape_employee);
                } else if (faceCapture.getPersonTypeId().equals(ConvertType.LOGISTICS_SUPPORT)) {
                    tv_level.setText("后勤保障");
                    tv_level.setBackgroundResource(R.drawable.shape_person_default);
                } else if (faceCapture.getPersonTypeId().equals(ConvertType.VISITOR)) {
                    tv_level.setText("访客");
                    tv_level.setBackgroundResource(R.drawable.shape_passager);
                } else {
                    tv_level.setVisibility(View.INVISIBLE);
                }

                //姓名， 性别，年龄
                TextView tv_name_sex_and_age = holder.getView(R.id.tv_name_sex_and_age);

                // Builds "name/gender/age", skipping any part that is missing. When the parts
                // before it are empty the gender or the age starts the string with no leading
                // slash, and an empty gender text is left out.
                String nameSexAge = faceCapture.getPersonName();

                if (faceCapture.getPersonGender() != null) {
                    String genderStr = ConvertType.genderToStr(faceCapture.getPersonGender());
                    if (!TextUtils.isEmpty(genderStr)) {
                        if (TextUtils.isEmpty(nameSexAge)) {
                            nameSexAge = ConvertType.genderToStr(faceCapture.getPersonGender());
                        } else {
                            nameSexAge += "/" + ConvertType.genderToStr(faceCapture.getPersonGender());
                        }
                    }
                }

                if (faceCapture.getPersonAge() != null) {
                    nameSexAge = TextUtils.isEmpty(nameSexAge) ? String.valueOf(faceCapture.getPersonAge()) : nameSexAge + "/" + faceCapture.getPersonAge();
                }

                // The combined text goes through SystemUtils.constraintStr with a limit of 12,
                // just as the place name above uses 10.
                nameSexAge = SystemUtils.constraintStr(nameSexAge, 12, "");
                tv_name_sex_and_age.setText(nameSexAge);
            }
        }).itemOnClickListener(new SimpleRvAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter<ViewHolder> adapter, View v, int position) {
                // Opens the person detail screen for the person id of the tapped row.
                PersonDetailActivity.startPersonDetailActivity(FaceCaptureRecordActivity.this, mDataSource.get(position).getPersonId());
            }
        }).build();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        face_capture_list.setLayoutManager(layoutManager);
        face_capture_list.setAdapter(mAdapter);
    }

    public static void startActivity(Context context){
        Intent intent = new Intent(context, FaceCaptureRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showCaptureList(List<FaceCapture> faceCaptures) {
        // Offset 0 means a fresh query, so the result replaces the list rather than extending it.
        if (offsetIndex == 0) {
            mDataSource.clear();
            if(faceCaptures==null || faceCaptures.size()==0){
                // An empty first page hides the list and shows a "no data" toast.
                face_capture_list.setVisibility(View.GONE);
                toast("暂无数据");
            }else{
                face_capture_list.setVisibility(View.VISIBLE);
                mDataSource.addAll(faceCaptures);
            }

            // offsetIndex becomes the row count, so that the next load-more continues after it.
            // For example, 20 rows give an offset of 20.
            offsetIndex = mDataSource.size();
            mAdapter.notifyDataSetChanged();
        } else {
            if(faceCaptures==null || faceCaptures.size()==0){
                // An empty extra page leaves offsetIndex unchanged, so the next load-more asks for
                // the same offset again.
                toast("无更多数据");
            }else{
                // The count before appending is the insert position for notifyItemRangeInserted,
                // and the offset is then advanced. For example, with 20 rows loaded and 15
                // arriving, the adapter inserts at 20 with count 15 and offsetIndex becomes 35.
                offsetIndex = mDataSource.size();
                mDataSource.addAll(faceCaptures);
                mAdapter.notifyItemRangeInserted(offsetIndex,faceCaptures.size());
                offsetIndex = mDataSource.size();
            }
        }
    }

    @Override
    public void showPlaceInfo(List<BuildingLocate> buildingLocateList) {
        //加载所有建筑选项,以获取全部捕捉记录
        BuildingLocate all = new BuildingLocate();
        // Id 0 is the "all buildings" entry, which onSelect turns back into a null place filter.
        // It is appended to the list the presenter passed in.
        all.setId(0);
        all.setName("所有建筑");
        buildingLocateList.add(all);

        //弹出选择窗口
        LevelSelectDialog dialog = new LevelSelectDialog(FaceCaptureRecordActivity.this,R.style.locate_select_dialog);
        dialog.setLevelSelectListener(new DialogCallbackListener.LevelSelect() {
            @Override
            public void onSelect(String building_name, String floor_name, String room_name, int locationId) {
                // Choosing the id 0 entry clears the place filter; any other id filters by that
                // location.
                if(locationId==0){
                    selectedLocateId = null;
                }else{
                    selectedLocateId = locationId;
                }

                offsetIndex = 0;
                // The label joins the building, floor and room names with no separator.
                tv_show_locate.setText(building_name + floor_name + room_name);
                getPresenter().faceCaptureQuery(startTime, endTime,
                        selectedLocateId, personType, offsetIndex);
            }
        });
        dialog.showLocateSelect(buildingLocateList);
    }

    @Override
    public void onClick(View v) {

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

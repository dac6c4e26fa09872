/*
 * Lets the user pick or photograph a face image, fill in optional person filters (name, gender, ID
 * number, entry date range) and choose face groups, then asks the presenter to upload the image
 * with those filters and shows the 1:N matches in a two-column grid. Face groups are loaded lazily
 * through the presenter. initPersonGroup splits them into two lists by usage type, then either
 * reopens the dropdown that asked for them or reruns checkAndSearch. The picked image file, chosen
 * group ids and date bounds stay in fields between user actions and are read only when the search
 * is submitted. Results replace the contents of dataSource, which both the adapter and the detail
 * dialog read.
 */
package cn.soldaro.minshcampus.deploycontrol.fragment.subfragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mirotix.ib_component.component.recyclerview.adapter.SimpleRvAdapter2;
import cn.mirotix.ib_component.component.recyclerview.common.viewholder.ViewHolder;
import cn.soldaro.lib_common.soldaro_base.mvp.PresenterFragment;
import cn.soldaro.lib_common.soldaro_base.util.Dates;
import cn.soldaro.lib_common.soldaro_base.util.Glides;
import cn.soldaro.lib_common.soldaro_base.util.Windows;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.interfaces.ChoicePictureOnClickListener;
import cn.soldaro.minshcampus.common.interfaces.DialogCallbackListener;
import cn.soldaro.minshcampus.common.utils.ChoicePictureUtils;
import cn.soldaro.minshcampus.common.utils.ConvertType;
import cn.soldaro.minshcampus.common.utils.DialogUtils;
import cn.soldaro.minshcampus.common.utils.DrawListUtils;
import cn.soldaro.minshcampus.common.utils.GlideUtils;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.deploycontrol.contract.Face1vnSearchContract;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1vnResult;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1vnSearch;
import cn.soldaro.minshcampus.deploycontrol.entity.FaceGroup;
import cn.soldaro.minshcampus.deploycontrol.presenter.Face1vnSearchPresenter;
import cn.soldaro.minshcampus.manage.entity.Person;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the contract's view: the presenter calls back into showSearchResult, initPersonGroup and
 * the loading methods, and this fragment calls the presenter's queryFaceGroupSet and
 * uploadFaceImage.
 */
public class Face1vnSearchFragment extends PresenterFragment<Face1vnSearchContract.Presenter>
        implements Face1vnSearchContract.View, View.OnClickListener {

    // 相册选图与拍照的请求码
    private static final int REQ_CHOOSE_PIC = 10001;
    private static final int REQ_TAKE_PHOTO = 10002;

    EditText ed_enter_date;
    // 用于输入开始时间和结束时间
    Long startTime;
    /**
     * Both stay null until the date dialog reports a choice, and checkAndSearch sets the storage
     * times only when they are non-null, so an untouched picker sends no date filter.
     */
    Long endTime;
    // 显示抓拍目标
    private ImageView img_show_person;
    // 查询结果展示列表
    private RecyclerView person_list;
    // 查询结果展示Adapter
    private SimpleRvAdapter2<Face1vnResult.Face1vnInfo> mAdpater;
    // 结果数据源
    private List<Face1vnResult.Face1vnInfo> dataSource = new ArrayList<>();
    // 该提示TextView仅在没有查询到结果（1：N）时才显示
    private TextView tv_tips;
    // 查询的基本信息
    private EditText ed_name;
    private EditText ed_sex;
    private EditText ed_id_card;
    private EditText ed_person_db;
    private EditText ed_other_db;
    private CheckBox cb_face_db;
    private CheckBox cb_other_db;
    /**
     * Set only in onActivityResult, so it is null until an image has been chosen or captured, and
     * it is passed to uploadFaceImage as it stands.
     */
    private File imgPath;

    // 比对基本信息配置
    private List<FaceGroup> allFaceDb = new ArrayList<>();
    /**
     * allFaceDb holds every group whose usage type is not "Device" and visitorFaceDb holds the
     * "Device" ones, both refilled by initPersonGroup. An empty list is read as "not loaded yet"
     * and triggers a presenter query.
     */
    private List<FaceGroup> visitorFaceDb = new ArrayList<>();
    // 选中的是人像库
    private Integer selectPersonDbId;
    // 选中的是访客库
    private Integer selectVisitorDbId;

    @Override
    protected void onCreateRootView(@Nullable Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_1vn_search;
    }

    public void initView() {
        // 标题设置
        SystemUtils.setTitle(getRootView(), "上传照片进行人脸检索");

        // 初始化展示图片的位置
        img_show_person = $(R.id.img_show_person);
        //选择照片的点击事件
        ((FrameLayout) $(R.id.fl_choice_picture)).setOnClickListener(this);
        // 提交点击事件
        ((TextView) $(R.id.tv_commit)).setOnClickListener(this);

        tv_tips = $(R.id.tv_tips);
        // 初始化中间的1：N检索列表
        init1vnSearchList();
        // 检索基础数据
        ed_name = $(R.id.ed_name);
        ed_sex = $(R.id.ed_sex);
        // The gender field opens a fixed two-entry dropdown through the same helper the group
        // pickers use; checkAndSearch later turns the text into an int via
        // ConvertType.genderToInt.
        ed_sex.setOnClickListener(v -> showFaceDbDrawList(ed_sex));
        ed_id_card = $(R.id.ed_id_card);
        ed_person_db = $(R.id.ed_person_db);
        ed_other_db = $(R.id.ed_other_db);
        ed_enter_date = $(R.id.ed_enter_date);
        // When the list is empty, this view's id is passed as the flag, so initPersonGroup opens
        // this dropdown once the groups arrive instead of starting a search.
        ed_person_db.setOnClickListener(v -> {
            if (allFaceDb == null || allFaceDb.size() == 0) {
                getPresenter().queryFaceGroupSet(null, R.id.ed_person_db);
            } else {
                showFaceDbDrawList(ed_person_db);
            }
        });
        ed_other_db.setOnClickListener(v -> {
            if (visitorFaceDb == null || visitorFaceDb.size() == 0){
                getPresenter().queryFaceGroupSet(null, R.id.ed_other_db);
            } else {
                showFaceDbDrawList(ed_other_db);
            }
        });
        cb_face_db = $(R.id.cb_face_db);
        // Checking "whole library" clears the single-group field and disables it.
        // getGroupIdSetByChoice detects a single selection by that field's text, so the cleared
        // text keeps a stale id out of the group set.
        cb_face_db.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ed_person_db.setText("");
                ed_person_db.setEnabled(false);
                selectPersonDbId = null;
            } else {
                ed_person_db.setEnabled(true);
            }
        });
        cb_other_db = $(R.id.cb_other_db);
        cb_other_db.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectVisitorDbId = null;
                ed_other_db.setText("");
                ed_other_db.setEnabled(false);
            } else {
                ed_other_db.setEnabled(true);
            }
        });
        // Must stay after ed_enter_date is bound above, because it attaches the click listener to
        // that field.
        initDate();
    }

    private void initDate() {
        ed_enter_date.setOnClickListener(v -> DialogUtils.showDateSelectedDialog(getActivity(), "yyyy年MM月dd日",
                new DialogCallbackListener.DateSelect() {
            @Override
            public void onSelect(long start, long end, String startDate, String endDate) {

                if (startDate == null || endDate == null) {
                    toast("时间选择错误");
                    return;
                }
                // 相等表示没有选择时间范围，只显示一个时间即可
                if (startDate.equals(endDate)) {
                    ed_enter_date.setText(startDate);
                } else {
                    ed_enter_date.setText(startDate + "-" + endDate);
                }
                // The millisecond bounds are stored even when both strings are equal, so a single
                // picked day still sends both a start and a stop time.
                startTime = start;
                endTime = end;
            }
        }));
    }

    /**
     * Builds the entry names from the list that matches the clicked view's id. The selection
     * callback looks up the id by position in that same live list, so dropdown order and list
     * order line up only while the list is unchanged.
     */
    private void showFaceDbDrawList(View view) {
        List<String> drawContent = new ArrayList<>();
        if (view.getId() == R.id.ed_person_db) {
            for (FaceGroup item : allFaceDb) {
                drawContent.add(item.getName());
            }
            DrawListUtils.simpleDrawList(getActivity(), view, drawContent, android.R.layout.simple_list_item_1, 220,
                    ViewGroup.LayoutParams.WRAP_CONTENT, (string, position) -> {
                ed_person_db.setText(string);
                selectPersonDbId = allFaceDb.get(position).getId();
            });
        } else if (view.getId() == R.id.ed_other_db) {
            for (FaceGroup item : visitorFaceDb) {
                drawContent.add(item.getName());
            }
            DrawListUtils.simpleDrawList(getActivity(), view, drawContent, android.R.layout.simple_list_item_1, 220,
                    ViewGroup.LayoutParams.WRAP_CONTENT, (string, position) -> {
                ed_other_db.setText(string);
                selectVisitorDbId = visitorFaceDb.get(position).getId();
            });
        } else if (view.getId() == R.id.ed_sex) {
            drawContent.add("男");
            drawContent.add("女");
            DrawListUtils.simpleDrawList(getActivity(), view, drawContent, android.R.layout.simple_list_item_1, 150,
                    ViewGroup.LayoutParams.WRAP_CONTENT, (string, position) -> ed_sex.setText(string));
        }
    }

    private void init1vnSearchList() {
        person_list = $(R.id.person_list);
        int screenWidth = Windows.getScreenWidth(getActivity());
        // itemApply always returns true, so every item uses the one layout. Each item is half the
        // screen wide to fill the two-column grid, e.g. a 1080 px screen gives 540 px items.
        mAdpater = SimpleRvAdapter2.<Face1vnResult.Face1vnInfo>builder()
                .dataSource(dataSource).and()
                .itemLayout(R.layout.item_1vn_search)
                .itemApply((info, position) -> true)
                .itemOverrideWidth(screenWidth / 2)
                .itemConvert((adapter, holder, info, position) -> {
                    ImageView img_head = holder.getView(R.id.img_head);
                    Person person = info.getPerson();
                    if (person == null) {
                        holder.setText(R.id.tv_name, "暂无姓名");
                    } else {
                        // A missing person or a null name both fall back to the placeholder;
                        // otherwise the name goes through SystemUtils.constraintStr with limit 4
                        // and suffix "...".
                        holder.setText(R.id.tv_name, info.getPerson().getName() != null ?
                                SystemUtils.constraintStr(info.getPerson().getName(), 4, "...") : "暂无姓名");
                    }

                    // Each group name is followed by a ".", so ["A", "B"] becomes "A.B." before
                    // being passed to constraintStr with limit 5.
                    if (info.getFaceGroupNames() != null && info.getFaceGroupNames().size() > 0) {
                        StringBuilder personGroup = new StringBuilder();
                        for (String groupName : info.getFaceGroupNames()) {
                            personGroup.append(groupName).append(".");
                        }
                        String formatGroupName = personGroup.toString();
                        holder.setText(R.id.tv_person_group, SystemUtils.constraintStr(formatGroupName, 5, "..."));
                    } else {
                        holder.setText(R.id.tv_person_group, "暂无分组信息");
                    }

                    if (info.getCreateTime() != null) {
                        // The create time is passed to new Date(long), so it is read as epoch
                        // milliseconds and shown as year.month.day.
                        holder.setText(R.id.tv_time, Dates.dateToString(new Date(info.getCreateTime()), "yyyy.MM.dd"));
                    } else {
                        holder.setText(R.id.tv_time, "暂无时间信息");
                    }
                    // Similarity is shown with two decimals, e.g. 0.8567 becomes "0.86".
                    holder.setText(R.id.tv_score, String.format("%.2f", info.getSimilarity()));
                    GlideUtils.displayImageRect(SystemUtils.getFaceImageUrl(info.getUri()), img_head);
                }).itemOnClickListener(new SimpleRvAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter<ViewHolder> adapter, View view, int position) {
                // The dialog receives the whole shared result list plus the clicked index, so it
                // reads the same data the grid shows.
                DialogUtils.showCompareDetailDialog(position, dataSource, getActivity());
            }
        }).build();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        person_list.setLayoutManager(layoutManager);
        person_list.setAdapter(mAdpater);
    }

    /**
     * 视图点击事件处理
     * @param v 目的视图
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_choice_picture: {// 点击选择本地图片
                showPictureDialog();
                break;
            }
            case R.id.tv_commit: {// 点击进行人脸检索
                checkAndSearch();
                break;
            }

        }
    }

    /**
     * Blank fields are left unset on the search object, so only filled-in filters are sent.
     */
    private void checkAndSearch() {
        String name = ed_name.getText().toString();
        String sex = ed_sex.getText().toString();
        String idCard = ed_id_card.getText().toString();
        // 准备查询基本信息
        Face1vnSearch search = new Face1vnSearch();
        if (!TextUtils.isEmpty(name)) {
            search.setName(name);
        }
        if (!TextUtils.isEmpty(sex)) {
            search.setGender(ConvertType.genderToInt(sex));
        }
        if (!TextUtils.isEmpty(idCard)) {
            search.setIdentityCode(idCard);
        }
        if (startTime != null) {
            search.setStorageStartTime(startTime);
        }
        if (endTime != null) {
            search.setStorageStopTime(endTime);
        }
        //准备查询比对人脸库列表
        List<Integer> groupIdSet = getGroupIdSetByChoice();
        // 图片是以File的形式传递的
        if (groupIdSet == null) { // 表示仅选择 “全库比对”
            getPresenter().uploadFaceImage(imgPath, search);
        } else if (groupIdSet.size() == 0) {
            // An empty set with both lists empty means the groups were never loaded. The null flag
            // makes initPersonGroup call this method again once they arrive, so the search reruns
            // without another tap.
            if (allFaceDb.size() == 0 && visitorFaceDb.size() == 0) {
                getPresenter().queryFaceGroupSet(null, null);
            } else {
                toast("请选择要比对的人像库");
            }

        } else {
            search.setFaceGroupSet(groupIdSet);
            getPresenter().uploadFaceImage(imgPath, search);
        }
    }

    /**
     * Returns the group ids for the current checkbox state. Example: face box checked, other box
     * unchecked, allFaceDb ids [3, 7] and visitor group 12 picked gives [3, 7, 12]. With neither
     * box checked, only the single picks are added, and with none picked the list is empty. Null
     * comes back only when both boxes are checked.
     */
    private List<Integer> getGroupIdSetByChoice() {
        List<Integer> groupIdSet = new ArrayList<>();
        if (cb_face_db.isChecked() && !cb_other_db.isChecked()) {
            for (FaceGroup item : allFaceDb) {
                groupIdSet.add(item.getId());
            }
            if (!TextUtils.isEmpty(ed_other_db.getText().toString())) {
                groupIdSet.add(selectVisitorDbId);
            }
        } else if (!cb_face_db.isChecked() && cb_other_db.isChecked()) {
            for (FaceGroup item : visitorFaceDb) {
                groupIdSet.add(item.getId());
            }
            if (!TextUtils.isEmpty(ed_person_db.getText().toString())) {
                groupIdSet.add(selectPersonDbId);
            }
        } else if (!cb_face_db.isChecked() && !cb_other_db.isChecked()) {
            if (!TextUtils.isEmpty(ed_other_db.getText().toString())) {
                groupIdSet.add(selectVisitorDbId);
            }
            if (!TextUtils.isEmpty(ed_person_db.getText().toString())) {
                groupIdSet.add(selectPersonDbId);
            }
        } else if (cb_face_db.isChecked() && cb_other_db.isChecked()) {
            groupIdSet = null;
        }
        return groupIdSet;
    }

    /**
     * Album and camera use different request codes, so onActivityResult can tell where the image
     * came from.
     */
    private void showPictureDialog() {
        DialogUtils.showChoicePicture(getActivity(), new ChoicePictureOnClickListener() {
            @Override
            public void choiceAlbum() {
                ChoicePictureUtils.choiceAlbumBySupportFragment(Face1vnSearchFragment.this, REQ_CHOOSE_PIC);
            }

            @Override
            public void capturePhoto() {
                ChoicePictureUtils.capturePhotoBySupportFragment(getActivity(), Face1vnSearchFragment.this, REQ_TAKE_PHOTO);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancel, keeps the previous preview and imgPath.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQ_TAKE_PHOTO) {
            // The camera target comes from the static ChoicePictureUtils.captureImageFile. It is
            // reset to null after use so a later result cannot reuse the same file.
            if (ChoicePictureUtils.captureImageFile != null) {
                img_show_person.setVisibility(View.VISIBLE);
                Glides.displayImg(ChoicePictureUtils.captureImageFile.getPath(), img_show_person);
                imgPath = new File(ChoicePictureUtils.captureImageFile.getPath());
                ChoicePictureUtils.captureImageFile = null;
            }
        } else if (requestCode == REQ_CHOOSE_PIC) {
            Uri uri = data.getData();
            if (uri == null || TextUtils.isEmpty(uri.getPath())) return;
            String imagePath = uri.getPath();
            // Only paths containing "/external" are resolved through getRealFilePath; any other
            // path from the Uri is used directly.
            if (imagePath.contains("/external")) {//content类型的Uri
                imagePath = ChoicePictureUtils.getRealFilePath(getActivity(), uri);
            }
            // Strips a leading "/raw/" prefix so the rest is used as a file path. For example,
            // "/raw/storage/a.jpg" becomes "storage/a.jpg". The contains check guarantees the path
            // has at least 5 characters before substring(0, 5). Only the leading "/raw/" is
            // removed, so a folder named raw further on stays.
            if (imagePath.contains("/raw/")) {
                if (imagePath.substring(0, 5).equals("/raw/")) {
                    imagePath = imagePath.substring(5);
                }
            }
            imgPath= new File(imagePath);
            //显示图片
            img_show_person.setVisibility(View.VISIBLE);
            Glides.displayImg(imagePath, img_show_person);
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showSearchResult(List<Face1vnResult.Face1vnInfo> infos) {
        // Cleared before either branch, so a search with no matches also empties the grid. The
        // list is cleared and refilled rather than replaced because the adapter and detail dialog
        // hold this same instance.
        dataSource.clear();
        if (infos == null || infos.size() == 0){
            toast("该张照片没有匹配到对应人脸");
            this.person_list.setVisibility(View.GONE);
            tv_tips.setVisibility(View.VISIBLE);
        } else {
            toast("匹配到人脸数量:" + infos.size());
            dataSource.addAll(infos);
            this.person_list.setVisibility(View.VISIBLE);
            tv_tips.setVisibility(View.GONE);
        }
        // The adapter is notified after both branches, so the grid redraws for empty and non-empty
        // results alike.
        if (mAdpater != null) mAdpater.notifyDataSetChanged();
    }

    @Override
    public void initPersonGroup(List<FaceGroup> groups, Integer flagNeedToBeDrawDialog) {
        // Both lists are cleared first, so each call fully replaces earlier group data instead of
        // adding duplicates.
        allFaceDb.clear();
        visitorFaceDb.clear();
        for (FaceGroup item : groups) {
            if ("Device".equals(item.getUsageType())) {
                visitorFaceDb.add(item);
            } else {
                allFaceDb.add(item);
            }
        }
        // 按照情况进行判断
        if (flagNeedToBeDrawDialog == null) {
            // 准备进行查询
            checkAndSearch();
        } else {
            // The Integer flag is unboxed when compared with the int id, so this compares values.
            // Any other non-null id only refreshes the lists.
            if (flagNeedToBeDrawDialog == R.id.ed_person_db) {
                showFaceDbDrawList(ed_person_db);
            } else if (flagNeedToBeDrawDialog == R.id.ed_other_db) {
                showFaceDbDrawList(ed_other_db);
            }
        }
    }

    @NonNull
    @Override
    protected Face1vnSearchContract.Presenter onCreatePresenter() {
        // The presenter is built with this fragment as its view, which is how results reach
        // showSearchResult and initPersonGroup.
        return new Face1vnSearchPresenter(this);
    }
}

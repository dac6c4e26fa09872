/*
 * Shows one person's face-capture images as a horizontally scrolling three-row grid and pages more
 * in as the user reaches the end. onCreateRootView reads stage and person_id from the arguments
 * set by newInstance and requests offset 0. showFaceCapture either replaces the list (offset 0) or
 * appends to it. The scroll listener assumes pages of 20 records and asks for the next page only
 * while every earlier page came back full. The offset field is shared by the scroll listener and
 * showFaceCapture to tell a first load from an append.
 */
package cn.soldaro.minshcampus.manage.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.mirotix.ib_component.component.recyclerview.adapter.SimpleRvAdapter2;
import cn.soldaro.lib_common.soldaro_base.mvp.PresenterFragment;
import cn.soldaro.lib_common.soldaro_base.util.Dates;
import cn.soldaro.lib_common.soldaro_base.util.Windows;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.utils.DialogUtils;
import cn.soldaro.minshcampus.common.utils.GlideUtils;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.manage.contract.CaptureRecordContract;
import cn.soldaro.minshcampus.manage.entity.FaceCapture;
import cn.soldaro.minshcampus.manage.presenter.CaptureRecordPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * description： 抓拍图片
 */

public class CaptureRecordFragment extends PresenterFragment<CaptureRecordContract.Presenter> implements CaptureRecordContract.View {


    /**
     * These two values are passed through newInstance as the stage argument and forwarded
     * unchanged to the presenter.
     */
    public static final int LATEST_RECORD = 1; //最近记录
    public static final int RECENTLY_RECORD = 2;//最新记录

    private RecyclerView capture_record_list;
    private List<FaceCapture> dataSource = new ArrayList<>();

    private SimpleRvAdapter2<FaceCapture> mAdpater;

    /**
     * offset is 0 before the first load, and afterwards it is the number of records held in
     * dataSource.
     */
    private int offset;

    private Integer stage; //最新记录  最近记录
    private Integer personId;
    /**
     * latestCount counts the follow-up pages requested so far, so a full run of pages gives
     * dataSource.size() == (latestCount + 1) * 20.
     */
    private int latestCount = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_capture_record;
    }

    @NonNull
    @Override
    protected CaptureRecordContract.Presenter onCreatePresenter() {
        return new CaptureRecordPresenter(this);
    }

    @Override
    protected void onCreateRootView(@Nullable Bundle savedInstanceState) {
        initView();


        // Without arguments there is no person or stage to query, so nothing is loaded.
        if (getArguments() == null) {
            toast("本地参数错误");
            return;
        }

        stage = getArguments().getInt("stage");
        personId = getArguments().getInt("person_id");

        if (stage != null && personId != null) {

            // Resetting offset to 0 makes showFaceCapture treat the response as a fresh first
            // page.
            offset = 0;
            getPresenter().queryPerson(personId, offset, stage);

        } else
            toast("本地参数错误");
    }

    private void initView() {
        capture_record_list = $(R.id.capture_record_list);
        int screenWidth = Windows.getScreenWidth(getActivity());

        mAdpater = SimpleRvAdapter2.<FaceCapture>builder()
                .dataSource(dataSource)
                .and()
                .itemLayout(R.layout.item_person_detail)
                .itemApply((item, position) -> true)
                .itemOverrideWidth(screenWidth / 3)
                .itemConvert((adapter, holder, capture, position) -> {
                    ImageView imgHead = holder.getView(R.id.img_head);
                    imgHead.setOnClickListener(view -> DialogUtils.showFullScreenDialog(position, dataSource, getActivity()));
                    GlideUtils.displayImageRect(SystemUtils.getFaceCapturePort(capture.getUri()), imgHead);
                    holder.setText(R.id.tv_location, SystemUtils.constraintStr(capture.getPlaceName(), 5, ""));
                    holder.setText(R.id.tv_date, Dates.dateToString(new Date(capture.getCaptureTimestamp()), "yyyy-MM-dd HH:mm:ss"));
                }).build();

        // With HORIZONTAL orientation the 3 spans become three rows, and the list scrolls
        // sideways.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        capture_record_list.setLayoutManager(manager);
        capture_record_list.setAdapter(mAdpater);


        //滑动到底部的时候执行加载 下一页数据
        capture_record_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int scrollOffset = recyclerView.computeHorizontalScrollOffset();
                int scrollExtent = recyclerView.computeHorizontalScrollExtent();
                int scrollRange = recyclerView.computeHorizontalScrollRange();

                // At scroll position 0 the user has not moved yet, for example during the first
                // layout callback, so no paging starts.
                if (scrollOffset == 0) {
                    return;
                }
                // The end is reached only once the visible extent covers the remaining range, for
                // example offset 700 + extent 300 >= range 1000.
                if (scrollOffset + scrollExtent < scrollRange) //最后一条 未全露出
                    return;

                show_message(getString(R.string.loading_wait));

                // A short page means there is nothing more to fetch. For example, after a first
                // page of 15, 15 != (0+1)*20, so the listener stops and reports that there is no
                // more data.
                if (dataSource.size() != (latestCount + 1) * 20) {
                    offset = dataSource.size();
                    show_message(getString(R.string.have_no));//没有更多数据
                    return;
                }

                // With a full first page of 20 and latestCount 0, latestCount becomes 1 and the
                // request asks for offset 20.
                offset = (++latestCount) * 20;
                getPresenter().queryPerson(personId, offset, stage);
            }
        });

    }


    /**
     * Puts the stage and person id into the argument bundle under the keys that onCreateRootView
     * reads back.
     */
    public static CaptureRecordFragment newInstance(int stage, int id) {

        Bundle args = new Bundle();
        CaptureRecordFragment fragment = new CaptureRecordFragment();
        args.putInt("stage", stage);
        args.putInt("person_id", id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void showFaceCapture(List<FaceCapture> list) {

        // On a first load, old items are cleared, and an empty result hides the grid instead of
        // showing an empty list.
        if (offset == 0) {
            dataSource.clear();
            if (list == null || list.size() == 0) {
                capture_record_list.setVisibility(View.GONE);
                toast("暂无数据");
            } else {
                capture_record_list.setVisibility(View.VISIBLE);
                dataSource.addAll(list);
            }


            offset = dataSource.size();
            mAdpater.notifyDataSetChanged();
        } else { //加载下一页面

            if (list == null || list.size() == 0) {
                toast("无更多数据");
            } else {

                // Records the insert position before adding. For example, with 20 existing and 20
                // new items, it notifies inserted at index 20 with count 20, and offset then
                // becomes 40.
                offset = dataSource.size();
                dataSource.addAll(list);
                mAdpater.notifyItemRangeInserted(offset, list.size());
                offset = dataSource.size();

            }
        }

    }

    @Override
    public void showLoading(String s) {
        showLoadingDialog(s);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

}

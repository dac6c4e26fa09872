/*
 * Lists the people already on the blacklist watch in a RecyclerView, with a fixed add item at
 * index 0 that opens the add page through MainActivity. initView builds the list and then asks
 * DeployControlPresenter for the first page; refresh and load more call the same query with
 * offsetIndex. The presenter answers through showBlackList, which replaces the rows when
 * offsetIndex is 0 and appends them otherwise, keeping offsetIndex equal to the number of server
 * rows held. The refresh callbacks show the loading dialog, and the presenter hides it.
 */
package cn.soldaro.minshcampus.deploycontrol.fragment.subfragment.subfragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.soldaro.lib_common.soldaro_base.mvp.PresenterFragment;
import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.uicomponent.pullrefresh.PullRefreshLayout;
import cn.soldaro.minshcampus.deploycontrol.adapter.BlackListAddAdapter;
import cn.soldaro.minshcampus.deploycontrol.contract.DeployControlContract;
import cn.soldaro.minshcampus.deploycontrol.entity.DeployPerson;
import cn.soldaro.minshcampus.deploycontrol.presenter.DeployControlPresenter;
import cn.soldaro.minshcampus.manage.adpater.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HasMountPersonFragment extends PresenterFragment<DeployControlContract.Presenter> implements DeployControlContract.View {
    private RecyclerView recy_black_list;
    /**
     * Backing list shared with BlackListAddAdapter; index 0 always holds the add item from
     * getEndItem, and server rows follow it.
     */
    private List<DeployPerson> mDataSource = new ArrayList<>();

    private BlackListAddAdapter mAdapter;

    private PullRefreshLayout refresh_layout;
    /**
     * Count of members already shown, used as the offset of the next page; the end item is not counted.
     */
    private int offsetIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_has_mount_person;
    }


    @Override
    protected void onCreateRootView(@Nullable Bundle savedInstanceState) {
        initView();
    }


    public void initView() {
        offsetIndex = 0;
        initBlackList();
        refresh_layout = $(R.id.refresh_layout);
        refresh_layout.setRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void refreshFinished() {
                showLoading("正在刷新数据...");
                refresh_layout.refreshFinished();
                // Resetting to 0 makes showBlackList clear and rebuild the list instead of
                // appending to it.
                offsetIndex = 0;
                getPresenter().queryBlackList(offsetIndex);
            }

            @Override
            public void loadMoreFinished() {
                showLoading("正在加载数据...");
                refresh_layout.loadMoreFinished();
                // There is no reset here: offsetIndex already counts the rows held, so the next
                // page starts after them.
                getPresenter().queryBlackList(offsetIndex);
            }
        });
        getPresenter().queryBlackList(offsetIndex);
    }

    private void initBlackList() {
         // The size check keeps a single add item if the view is rebuilt while the mDataSource
         // field still holds rows.
         if (mDataSource.size() == 0) {
            mDataSource.add(getEndItem());
        }
        recy_black_list = $(R.id.recy_black_list);
        mAdapter = new BlackListAddAdapter(getActivity(), mDataSource);
        mAdapter.setItemClickListener(new BlackListAddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter<BaseViewHolder> adapter, View v, int position) {
               // the end item opens the add-blacklist page
               if (mDataSource.get(position).getViewHoldType()==BlackListAddAdapter.ADD_NEW_BLACK_LIST) {
                  ((MainActivity)getActivity()).toolsFragmentTransform(1);
              }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recy_black_list.setLayoutManager(manager);
        recy_black_list.setAdapter(mAdapter);
    }

    @NonNull
    @Override
    protected DeployControlContract.Presenter onCreatePresenter() {
        return new DeployControlPresenter(this);
    }


    @Override
    public void showBlackList(List<DeployPerson> data) {
        // An offset of 0 means a first load or a refresh, so everything except a new add item is
        // dropped before the new rows go in.
        if (offsetIndex == 0) {
            mDataSource.clear();
            mDataSource.add(getEndItem());
            if (data == null || data.size() == 0) {
                toast("暂无数据");
            } else {
                mDataSource.addAll(data);
            }
            // The end item is not a server row, so 20 results give an offset of 20 for the next page.
            offsetIndex = mDataSource.size() - 1;
            mAdapter.notifyDataSetChanged();
        } else {
            if (data == null || data.size() == 0) {
                toast("无更多数据");
            } else {
                // Before the append, the size is the insert position: with the add item plus 20
                // rows the size is 21, so 20 new rows land at positions 21 to 40 and offsetIndex
                // then becomes 40.
                offsetIndex = mDataSource.size();
                mDataSource.addAll(data);
                mAdapter.notifyItemRangeInserted(offsetIndex, data.size());
                offsetIndex = mDataSource.size() - 1;
            }
        }
    }

    /**
     * Builds a placeholder row with only its view type set; ADD_NEW_BLACK_LIST lets the adapter
     * and the click listener tell it apart from real rows.
     */
    private DeployPerson getEndItem() {
        DeployPerson deployPerson = new DeployPerson();
        deployPerson.setViewHoldType(BlackListAddAdapter.ADD_NEW_BLACK_LIST);
        return deployPerson;
    }
    @Override
    public void showLoading(String tips) {
        showLoadingDialog(tips);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }
}

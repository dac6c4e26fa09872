/*
 * Paged list of people on the control list. queryBlackList is called with offsetIndex, the number
 * of items already shown. The presenter answers through showBlackList, which replaces the list
 * when the offset is 0 and appends to it otherwise. Pull-to-refresh resets the offset to 0, while
 * load-more reuses the current offset. mDataSource is the same list the adapter renders, so every
 * change to it is followed by an adapter notification. Tapping a row opens that person's detail
 * screen, and the add button opens DeployAddBlackListActivity.
 */
package cn.soldaro.minshcampus.deploycontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.mirotix.ib_component.component.recyclerview.adapter.SimpleRvAdapter2;
import cn.mirotix.ib_component.component.recyclerview.common.viewholder.ViewHolder;
import cn.soldaro.lib_common.soldaro_base.mvp.PresenterActivity;
import cn.soldaro.lib_common.soldaro_base.util.Dates;
import cn.soldaro.lib_common.soldaro_base.util.Glides;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.uicomponent.pullrefresh.PullRefreshLayout;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.config.Constant;
import cn.soldaro.minshcampus.deploycontrol.contract.DeployControlContract;
import cn.soldaro.minshcampus.deploycontrol.entity.DeployPerson;
import cn.soldaro.minshcampus.deploycontrol.presenter.DeployControlPresenter;
import cn.soldaro.minshcampus.manage.activity.PersonDetailActivity;

import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 人像管控名单列表
 */
public class DeployControlActivity extends PresenterActivity<DeployControlContract.Presenter> implements DeployControlContract.View {
    private RecyclerView recy_black_list;
    /**
     * Offset for the next query. It equals mDataSource.size() after each non-empty response, and a
     * value of 0 means the next response replaces the list.
     */
    private int offsetIndex;
    private PullRefreshLayout refresh_layout;
    private List<DeployPerson> mDataSource = new ArrayList<>();
    private SimpleRvAdapter2<DeployPerson> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list_record);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.statusBar), true);
        initView();
    }

    public void initView() {
        ImageView add_deploy_person = $(R.id.add_deploy_person);
        add_deploy_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeployAddBlackListActivity.startDeployActivity(DeployControlActivity.this);
            }
        });
        offsetIndex = 0;
        // The adapter must exist before the first query is sent, because showBlackList notifies
        // it.
        initBlackList();
        refresh_layout = $(R.id.refresh_layout);
        refresh_layout.setRefreshListener(new PullRefreshLayout.OnRefreshListener() {

            @Override
            public void refreshFinished() {
                // The refresh indicator is closed right away, before the query result arrives.
                refresh_layout.refreshFinished();
                offsetIndex = 0;
                getPresenter().queryBlackList(offsetIndex);
            }

            @Override
            public void loadMoreFinished() {
                refresh_layout.loadMoreFinished();
                getPresenter().queryBlackList(offsetIndex);
            }
        });

        getPresenter().queryBlackList(offsetIndex);
    }

    private void initBlackList() {
        recy_black_list = $(R.id.recy_black_list);
        mAdapter = SimpleRvAdapter2.builder()
                .dataSource(mDataSource)
                .and()
                .itemLayout(R.layout.item_black_list)
                /**
                 * apply方法中返回true代表该position的item使用itemLayout指定的默认布局
                 * 返回false代表使用applyItemLayout中指定的不同的布局
                 */
                .itemApply((t, position) -> true)
                .itemConvert(new SimpleRvAdapter2.Converter<DeployPerson>() {
                    @Override
                    public void convert(RecyclerView.Adapter<ViewHolder> adapter, ViewHolder holder, DeployPerson deployPerson, int position) {
                        holder.setText(R.id.tv_name, "姓名:" + SystemUtils.constraintStr(deployPerson.getName(), 7, "未知"));

                        // A missing extraInfo gives an empty note string, which is then passed to
                        // constraintStr together with the fallback text.
                        String note = deployPerson.getExtraInfo() != null ? deployPerson.getExtraInfo().getComment() : "";
                        holder.setText(R.id.tv_note, "备注:" + SystemUtils.constraintStr(note, 14, "暂无"));

                        // getCreateTime is passed to Date(long), so it is read as milliseconds
                        // since the epoch.
                        holder.setText(R.id.tv_time, "时间:"+Dates.dateToString(new Date(deployPerson.getCreateTime()),Constant.TIME_FORMAT));

                        ImageView img_portrait = holder.getView(R.id.img_portrait);
                        String portraitUrl = SystemUtils.getPersonPortraitUrl(deployPerson.getUri());
                        Glides.displayImg(portraitUrl, img_portrait);
                    }
                })
                .itemOnClickListener(new SimpleRvAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter<ViewHolder> adapter, View convertView, int position) {
                        // position indexes mDataSource directly. This stays in step with the rows
                        // because the adapter was built on that same list.
                        PersonDetailActivity.startPersonDetailActivity(DeployControlActivity.this, mDataSource.get(position).getId());
                    }
                })
                .build();
        recy_black_list.setLayoutManager(new LinearLayoutManager(this));
        recy_black_list.setAdapter(mAdapter);
    }

    @NonNull
    @Override
    protected DeployControlContract.Presenter onCreatePresenter() {
        return new DeployControlPresenter(this);
    }

    @Override
    public void showBlackList(List<DeployPerson> deployPeopleList) {
        if (offsetIndex == 0) {
            mDataSource.clear();
            // An empty first page hides the list. offsetIndex then stays 0, so a following
            // load-more asks for the first page again.
            if (deployPeopleList == null || deployPeopleList.size() == 0) {
                recy_black_list.setVisibility(View.GONE);
                toast("暂无数据");
            } else {
                recy_black_list.setVisibility(View.VISIBLE);
                mDataSource.addAll(deployPeopleList);
            }
            offsetIndex = mDataSource.size();
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty later page leaves both the list and the offset as they are.
            if (deployPeopleList == null || deployPeopleList.size() == 0) {
                toast("无更多数据");
            } else {
                // The old size marks where the new rows start. For example, with 20 rows shown and
                // 20 received, 20 rows are inserted at index 20 and the offset becomes 40.
                offsetIndex = mDataSource.size();
                mDataSource.addAll(deployPeopleList);
                mAdapter.notifyItemRangeInserted(offsetIndex, deployPeopleList.size());
                offsetIndex = mDataSource.size();
            }
        }
    }

    @Override
    public void showLoading(String message) {
        showLoadingDialog(message);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Does nothing when context is null.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, DeployControlActivity.class);
            context.startActivity(intent);
        }
    }
}

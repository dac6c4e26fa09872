/*
 * Lists buildings in a RecyclerView and hosts a tree view, both supplied by
 * BuildingManagerPresenter. onCreate sets up the list and adapter, then asks the presenter for
 * buildings. The presenter answers through showBuildings, showAndroidTreeView and the loading
 * callbacks. mDataSource is the list handed to the adapter builder; showBuildings appends rows to
 * it before notifying the adapter.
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
import android.widget.LinearLayout;

import cn.mirotix.ib_component.component.recyclerview.adapter.SimpleRvAdapter2;
import cn.mirotix.ib_component.component.recyclerview.common.viewholder.ViewHolder;
import cn.soldaro.lib_common.soldaro_base.mvp.PresenterActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.manage.contract.BuildingManagerContract;
import cn.soldaro.minshcampus.manage.entity.Building;
import cn.soldaro.minshcampus.manage.presenter.BuildingManagerPresenter;

import com.githang.statusbar.StatusBarCompat;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

public class BuildManagerActivity extends PresenterActivity<BuildingManagerContract.Presenter> implements BuildingManagerContract.View {

    private LinearLayout ll_container;
    /**
     * Created at field initialization so that the same list instance is given to the adapter
     * builder and later filled by showBuildings.
     */
    private List<Building> mDataSource = new ArrayList<>();
    private SimpleRvAdapter2<Building> mAdapter;

    @NonNull
    @Override
    protected BuildingManagerContract.Presenter onCreatePresenter() {
        return new BuildingManagerPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_manager);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        initView();
        // Must follow initView, since the presenter's callbacks use mAdapter and ll_container.
        getPresenter().queryBuilding();
    }

    private void initView() {
        ll_container = $(R.id.ll_container);
        SystemUtils.setTitle(this, "建筑管理");
        RecyclerView list_building = $(R.id.list_building);
        mAdapter = SimpleRvAdapter2.<Building>builder()
                .dataSource(mDataSource)
                .and()
                .itemLayout(R.layout.item_building)
                .itemApply((building, position) -> true)
                .itemConvert(new SimpleRvAdapter2.Converter<Building>() {
                    @Override
                    public void convert(RecyclerView.Adapter<ViewHolder> adapter, ViewHolder holder, Building building, int position) {
                        holder.setText(R.id.tv_store_name,building.getName());
                        // Builds the address from province, city, region and street in that order,
                        // skipping null or empty parts and adding no separators; a building with
                        // only a city and a street shows those two strings joined directly.
                        StringBuffer sb=new StringBuffer();
                        if (!TextUtils.isEmpty(building.getProvince())){
                            sb.append(building.getProvince());
                        }
                        if (!TextUtils.isEmpty(building.getCity())){
                            sb.append(building.getCity());
                        }
                        if (!TextUtils.isEmpty(building.getRegion())){
                            sb.append(building.getRegion());
                        }
                        if (!TextUtils.isEmpty(building.getStreetAddress())){
                            sb.append(building.getStreetAddress());
                        }
                        holder.setText(R.id.tv_address,sb.toString());
                    }
                }).build();

        list_building.setLayoutManager(new LinearLayoutManager(this));
        list_building.setAdapter(mAdapter);
    }

    /**
     * Starts the screen with no extras, since it loads its own data in onCreate.
     */
    public static void startBuildingManagerActivity(Context context) {
        context.startActivity(new Intent(context, BuildManagerActivity.class));
    }

    @Override
    public void showBuildings(List<Building> buildings) {
        // Null and empty results are treated alike: a toast, with the list left as it was.
        if (buildings == null || buildings.size() == 0) {
            toast("暂无建筑信息");
            return;
        }
        // Appends rather than replaces, so each non-empty call adds its buildings after any shown
        // earlier.
        mDataSource.addAll(buildings);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAndroidTreeView(AndroidTreeView androidTreeView) {
        androidTreeView.setDefaultAnimation(true);
        androidTreeView.setUse2dScroll(false);
        // Each call adds one more tree view to the container.
        ll_container.addView(androidTreeView.getView());

    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }
}

/*
 * Shows the campus devices grouped by the place they are installed in, as an expandable list.
 * onCreate binds an ExpandRecyclerAdapter to locationDataList and then asks the presenter to query
 * devices. The presenter answers through showPlace, which rebuilds that same list in place and
 * tells the adapter to refresh. The adapter keeps a reference to the list object, so the list is
 * cleared and refilled rather than replaced.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.soldaro.lib_common.soldaro_base.mvp.PresenterActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.http.response.ResultsResponse;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.manage.adpater.ExpandRecyclerAdapter;
import cn.soldaro.minshcampus.manage.contract.DeviceManagerContract;
import cn.soldaro.minshcampus.manage.entity.Device;
import cn.soldaro.minshcampus.manage.entity.Place;
import cn.soldaro.minshcampus.manage.entity.PlaceDevice;
import cn.soldaro.minshcampus.manage.presenter.DeviceManagerPresenter;

import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerActivity extends PresenterActivity<DeviceManagerContract.Presenter> implements DeviceManagerContract.View {
    /**
     * Handed to ExpandRecyclerAdapter in initPlaceList, so it must be mutated and not reassigned
     * for the adapter to see new groups.
     */
    private List<PlaceDevice> locationDataList = new ArrayList<>();
    private ExpandRecyclerAdapter mPlaceAdapter;
    private ResultsResponse<Device> resultsResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        SystemUtils.setTitle(this, "设备管理");
        // The adapter has to exist before the query starts, because showPlace calls mPlaceAdapter
        // when the result arrives.
        initPlaceList();
        getPresenter().queryDevice();
    }

    @NonNull
    @Override
    protected DeviceManagerContract.Presenter onCreatePresenter() {
        return new DeviceManagerPresenter(this);
    }

    /**
     * 初始化设备列表
     */
    private void initPlaceList() {
        RecyclerView place_list = $(R.id.place_list);
        mPlaceAdapter = new ExpandRecyclerAdapter(DeviceManagerActivity.this, locationDataList);
        place_list.setLayoutManager(new LinearLayoutManager(DeviceManagerActivity.this));
        place_list.setAdapter(mPlaceAdapter);
    }

    @Override
    public void showPlace(List<Device> deviceList) {

        // Cleared before the empty check, so groups from an earlier result are dropped even when
        // the new result is empty.
        locationDataList.clear();

        if(deviceList==null || deviceList.size()==0){
            toast("暂无设备列表");
            return;
        }

        List<Place> placeList = new ArrayList<>();

        for (Device device : deviceList) {
            // Devices with place id 0 are left out of every group.
            if(device.getPlaceId()==0){
                continue;
            }

            Place place =new Place(device.getPlaceId(),device.getPlace());

            // Only the first device seen for a place builds its group; later devices of a place
            // already in placeList are skipped because the inner loop has already collected them.
            // For devices with place ids 3, 5, 3 this gives two groups: place 3 with two devices
            // and place 5 with one. Whether two Place objects match depends on Place.equals.
            if (!placeList.contains(place)) {
                placeList.add(place);
            } else {
                continue;
            }

            List<Device> devices = new ArrayList<>();
            PlaceDevice label = new PlaceDevice();

            // Scans the whole device list again for each new place, so every device of that place
            // ends up in the group.
            for (Device tmpDevice : deviceList) {
                if (tmpDevice.getPlaceId() == place.getPlaceId()) {
                    devices.add(tmpDevice);
                }
            }

            label.setType(1);
            label.setDeviceList(devices);
            label.setPlace(place);

            locationDataList.add(label);
        }

        // One refresh after all groups are built, not one per group.
        mPlaceAdapter.manualNotifyDataChange();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DeviceManagerActivity.class);
        context.startActivity(intent);
    }
}

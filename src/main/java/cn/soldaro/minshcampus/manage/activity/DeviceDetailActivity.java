/*
 * Shows one device's details and a paged list of its state-change log, with pull-to-refresh and
 * load-more. The device id comes from the "device_id" extra written by startDeviceDetailActivity.
 * onCreate then asks DeviceDetailPresenter for the device and for the first page of logs.
 * offsetLog holds how many log rows are loaded and is the offset sent with each log query. A
 * refresh resets it to zero, and showDeviceStateLog uses that zero to choose between replacing the
 * list and appending to it. deviceDetailInfo fills the device fields independently of the log
 * list.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import cn.soldaro.lib_common.soldaro_base.mvp.PresenterActivity;
import cn.soldaro.lib_common.soldaro_base.util.Dates;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.uicomponent.pullrefresh.PullRefreshLayout;
import cn.soldaro.minshcampus.common.utils.ConvertType;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.manage.contract.DeviceDetailContract;
import cn.soldaro.minshcampus.manage.entity.Device;
import cn.soldaro.minshcampus.manage.entity.DeviceStateLog;
import cn.soldaro.minshcampus.manage.presenter.DeviceDetailPresenter;

import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceDetailActivity extends PresenterActivity<DeviceDetailContract.Presenter> implements DeviceDetailContract.View {

    private TextView tv_device;
    private TextView tv_type;
    private TextView tv_device_ip;
    private TextView tv_local;
    private PullRefreshLayout pull_refresh;
    private RecyclerView recycler_device_status_detail;
    private SimpleRvAdapter2<DeviceStateLog> mAdapter;
    private List<DeviceStateLog> mDataSource = new ArrayList<>();
    /**
     * Count of loaded log rows; while it is zero, the next showDeviceStateLog result replaces the
     * list.
     */
    private int offsetLog;
    /**
     * Holds -1 when the extra is missing, which onCreate checks.
     */
    private int deviceId;


    @NonNull
    @Override
    protected DeviceDetailContract.Presenter onCreatePresenter() {
        return new DeviceDetailPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        // Runs before the id check, so the views exist even when the screen closes at once.
        initView();
        deviceId = getIntent().getIntExtra("device_id", -1);
        if (deviceId == -1) {
            toast("设备ID出错");
            finish();
            // Returning keeps both queries from running with the invalid id after finish.
            return;
        }
        offsetLog = 0;
        getPresenter().queryDevice(deviceId);
        getPresenter().queryDeviceStateChangeLog(deviceId, offsetLog);
    }

    private void initView() {
        SystemUtils.setTitle(this, "设备详情");
        pull_refresh = $(R.id.pull_refresh);
        tv_device = $(R.id.tv_device);
        tv_type = $(R.id.tv_type);
        tv_device_ip = $(R.id.tv_device_ip);
        tv_local = $(R.id.tv_local);
        recycler_device_status_detail = $(R.id.recycler_device_status_detail);
        mAdapter = SimpleRvAdapter2.<DeviceStateLog>builder()
                .dataSource(mDataSource)
                .and()
                .itemLayout(R.layout.item_device_log_view)
                .itemApply((deviceStateLog, position) -> true)
                .itemConvert(new SimpleRvAdapter2.Converter<DeviceStateLog>() {
                    @Override
                    public void convert(RecyclerView.Adapter<ViewHolder> adapter, ViewHolder holder, DeviceStateLog deviceStateLog, int position) {
                        ImageView img_head = holder.getView(R.id.img_head);
                        if (deviceStateLog.getToState() == ConvertType.DEVICE_ONLINE) {
                            img_head.setImageResource(R.mipmap.img_monitor_online);
                        } else if (deviceStateLog.getToState() == ConvertType.DEVICE_OFFLINE) {
                            img_head.setImageResource(R.mipmap.ing_monitor_caution);
                        } else {
                            // another state has no icon, also on a recycled row
                            img_head.setImageDrawable(null);
                        }
                        holder.setText(R.id.tv_describe, ConvertType.deviceStateToStr(deviceStateLog.getToState()));
                        // Zero is shown as an unknown time; any other value is read by Date as
                        // milliseconds since the epoch.
                        if (deviceStateLog.getDeviceTimestamp() == 0) {
                            holder.setText(R.id.tv_time, "未知时间");
                        } else {
                            holder.setText(R.id.tv_time, Dates.dateToString(new Date(deviceStateLog.getDeviceTimestamp()), "yyyy-MM-dd HH:mm:ss"));
                        }
                    }
                }).build();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_device_status_detail.setLayoutManager(layoutManager);
        recycler_device_status_detail.setAdapter(mAdapter);
        pull_refresh.setRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void refreshFinished() {

                // The pull indicator is ended at once, before the presenter answers.
                pull_refresh.refreshFinished();
                // Resetting to zero makes showDeviceStateLog clear the list and show only the
                // first page.
                offsetLog = 0;
                getPresenter().queryDeviceStateChangeLog(deviceId, offsetLog);
            }

            @Override
            public void loadMoreFinished() {

                pull_refresh.loadMoreFinished();
                // Requests the page that follows the rows already shown; offsetLog changes only
                // when that page arrives.
                getPresenter().queryDeviceStateChangeLog(deviceId, offsetLog);
            }
        });
    }

    /**
     * Writes the extra under the same "device_id" key that onCreate reads.
     */
    public static void startDeviceDetailActivity(Context context, int deviceId) {
        Intent intent = new Intent(context, DeviceDetailActivity.class);
        intent.putExtra("device_id", deviceId);
        context.startActivity(intent);
    }

    @Override
    public void deviceDetailInfo(Device device) {
        if (device == null) {
            toast("不存在该设备信息");
            return;
        }
        tv_device.setText("设备名称：" + device.getName());
        tv_type.setText("设备型号:" + device.getProductName());
        // With no extra info, the IP field keeps whatever text it already had.
        if (device.getExtraInfo() != null) {
            String url = device.getExtraInfo().getDeviceUrl();
            if (url != null && url.startsWith("http://")) {
                String ip = Uri.parse(url).getEncodedAuthority();
                tv_device_ip.setText("设备IP:" + ip);
            } else {
                tv_device_ip.setText("设备IP:该设备无IP地址");
            }
        }
        tv_local.setText(device.getPlace());
    }

    @Override
    public void showDeviceStateLog(List<DeviceStateLog> deviceStateLogs) {
        if (offsetLog == 0) {
            mDataSource.clear();
            // An empty first page hides the list and leaves offsetLog at zero, so a later
            // load-more also asks for the first page and takes this same branch.
            if (deviceStateLogs == null || deviceStateLogs.size() == 0) {
                recycler_device_status_detail.setVisibility(View.GONE);
                toast("暂无设备状态日志信息");
            } else {
                recycler_device_status_detail.setVisibility(View.VISIBLE);
                mDataSource.addAll(deviceStateLogs);
            }
            // After a first page of 20 rows, the next request uses offset 20.
            offsetLog = mDataSource.size();
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty later page only shows a toast, and offsetLog stays where it was.
            if (deviceStateLogs == null || deviceStateLogs.size() == 0) {
                toast("无更多数据");
            } else {
                // The insert position is taken before appending. With 20 rows and a page of 15,
                // rows 20 to 34 are reported as inserted and offsetLog becomes 35.
                offsetLog = mDataSource.size();
                mDataSource.addAll(deviceStateLogs);
                mAdapter.notifyItemRangeInserted(offsetLog, deviceStateLogs.size());
                offsetLog = mDataSource.size();
            }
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
}

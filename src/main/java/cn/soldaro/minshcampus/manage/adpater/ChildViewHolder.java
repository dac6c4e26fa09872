/*
 * Binds one device row under a place. It shows the device's name, product name, online state and
 * preview address, and it wires taps on the icon to the device detail screen and taps on the
 * status label to the web camera preview. Views are looked up again on every bind, and each bind
 * resets text, colour, visibility and enabled state, so a recycled row shows only the new device.
 */
package cn.soldaro.minshcampus.manage.adpater;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.utils.ConvertType;
import cn.soldaro.minshcampus.manage.activity.DeviceDetailActivity;
import cn.soldaro.minshcampus.manage.activity.WebPreviewCameraActivity;
import cn.soldaro.minshcampus.manage.entity.Device;
import cn.soldaro.minshcampus.manage.entity.PlaceDevice;

public class ChildViewHolder extends BaseViewHolder {

    private View view;

    public ChildViewHolder(View view) {
        super(view);
        this.view = view;
    }

    public void bindView(final PlaceDevice placeDevice) {
        final Device device = placeDevice.getDevice();
        ImageView img_head = view.findViewById(R.id.img_head);
        TextView tv_device_name = view.findViewById(R.id.tv_device_name);
        TextView tv_type = view.findViewById(R.id.tv_type);
        TextView tv_status = view.findViewById(R.id.tv_status);
        TextView tv_ip = view.findViewById(R.id.tv_ip);

        // The captured device id decides which detail screen opens, not the adapter position.
        img_head.setOnClickListener(v -> DeviceDetailActivity.startDeviceDetailActivity(view.getContext(), device.getId()));

        // state: 2在线 3不在线
        if (device.getState() == ConvertType.DEVICE_ONLINE) {
            img_head.setImageResource(R.mipmap.img_monitor_online);
            tv_status.setText("在线");
            tv_status.setTextColor(Color.BLUE);
        } else if (device.getState() == ConvertType.DEVICE_OFFLINE) {
            img_head.setImageResource(R.mipmap.ing_monitor_caution);
            tv_status.setText("离线");
            tv_status.setTextColor(Color.RED);
        } else {
            img_head.setImageResource(R.mipmap.ing_monitor_caution);
            tv_status.setText("离线");
            tv_status.setTextColor(Color.RED);
        }

        // Set visible on every bind, so the label shows whatever the holder displayed before.
        tv_status.setVisibility(View.VISIBLE);

        tv_device_name.setText(device.getName());
        // Without extra info there is no preview address, so the status label is disabled and
        // shows nothing as an address; with it the label is enabled again, also on a recycled row.
        if (device.getExtraInfo() != null) {
            tv_status.setEnabled(true);
            tv_ip.setText(device.getExtraInfo().getPreviewWebUrl());
            tv_status.setOnClickListener(v -> {
                // 摄像机可以按状态预览
                if (device.getExtraInfo() == null || device.getExtraInfo().getPreviewWebUrl() == null) {
                    Toast.makeText(view.getContext(),"该设备无法预览",Toast.LENGTH_SHORT).show();
                    return ;
                }
                WebPreviewCameraActivity.startWebPreviewCameraActivity(SoldaroApplication.getmInstance(),device.getExtraInfo().getPreviewWebUrl());
            });
        } else {
            tv_ip.setText("");
            tv_status.setEnabled(false);
        }
        tv_type.setText(device.getProductName());
    }
}

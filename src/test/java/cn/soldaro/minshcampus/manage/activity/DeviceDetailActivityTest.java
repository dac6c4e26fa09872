/*
 * Drives the device detail screen for device 4, opened by its own starter, and checks the header
 * fields and the list of state changes. Rows are read through Screens.row, which lays the list out
 * tall enough for all five to have holders. Dragging the pull view then checks loading more and
 * refreshing. After that, the screen's show methods are called directly with hand-made data to
 * check a reused row and an address that has a path. Last, an intent without a device id is
 * checked.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.manage.Screens;
import cn.soldaro.minshcampus.manage.entity.Device;
import cn.soldaro.minshcampus.manage.entity.DeviceStateLog;

import static cn.soldaro.minshcampus.manage.Screens.count;
import static cn.soldaro.minshcampus.manage.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest {
    @Test
    public void showsDeviceAndItsStateChangesNewestFirst() {
        DeviceDetailActivity a = Screens.launch(c -> DeviceDetailActivity.startDeviceDetailActivity(c, 4));
        View root = a.getWindow().getDecorView();
        // Waits for both the five log rows and the place text before reading any field.
        CampusTests.await(() -> count(root, R.id.recycler_device_status_detail) == 5 && text(a, R.id.tv_local).length() > 0);
        assertEquals("设备名称：宿舍后门相机", text(a, R.id.tv_device));
        assertEquals("设备型号:FD-310 门禁相机", text(a, R.id.tv_type));
        assertEquals("设备IP:" + CampusTests.server().baseUrl().substring(7), text(a, R.id.tv_device_ip));
        assertEquals("宿舍1层", text(a, R.id.tv_local));
        // Newest first: back offline 3 minutes ago, then online, offline, online, offline.
        String[] states = {"设备离线", "设备在线", "设备离线", "设备在线", "设备离线"};
        for (int i = 0; i < 5; i++) {
            assertEquals(states[i], text(Screens.row(root, R.id.recycler_device_status_detail, i), R.id.tv_describe));
            // Times are compared as text, so row i-1 must sort at or after row i; this matches
            // time order only while every row uses the same fixed-width format.
            if (i > 0) assertTrue(text(Screens.row(root, R.id.recycler_device_status_detail, i - 1), R.id.tv_time)
                    .compareTo(text(Screens.row(root, R.id.recycler_device_status_detail, i), R.id.tv_time)) >= 0);
        }
        ViewGroup pull = a.findViewById(R.id.pull_refresh);
        // Dragging up asks for more; the five rows are all there are, so a toast says so and the
        // count stays 5.
        Screens.drag(pull, -400);
        CampusTests.await(() -> "无更多数据".equals(Screens.toast()));
        assertEquals(5, count(root, R.id.recycler_device_status_detail));
        // Clears the last toast, so the check after the refresh sees only whether a new one
        // appeared.
        ShadowToast.reset();
        Screens.drag(pull, 400);
        // Waits for the loading dialog to close, so the refreshed list is in place before it is
        // read.
        Screens.settle();
        assertNull(Screens.toast());
        assertEquals(5, count(root, R.id.recycler_device_status_detail));
        assertEquals("设备离线", text(Screens.row(root, R.id.recycler_device_status_detail, 0), R.id.tv_describe));

        // a row that showed an offline state reused for another state; an address with a path
        RecyclerView list = a.findViewById(R.id.recycler_device_status_detail);
        // Appends one log with toState 1 after the five loaded, so it sits at position 5.
        a.showDeviceStateLog(new Gson().fromJson("[{toState:1}]", new TypeToken<List<DeviceStateLog>>() {
        }.getType()));
        RecyclerView.ViewHolder reused = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(reused, 0);
        list.getAdapter().bindViewHolder(reused, 5);
        // A holder first bound to the offline row at 0 must have its head image cleared when
        // rebound to the state 1 row.
        assertNull(((ImageView) reused.itemView.findViewById(R.id.img_head)).getDrawable());
        // Only host and port of the device URL are kept; the scheme and the path are dropped.
        a.deviceDetailInfo(new Gson().fromJson("{extraInfo:{deviceUrl:'http://10.0.0.7:8080/api/device'}}", Device.class));
        assertEquals("设备IP:10.0.0.7:8080", text(a, R.id.tv_device_ip));

        // The intent carries no device id, so the screen toasts an error and finishes itself.
        DeviceDetailActivity none = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)).setup().get();
        assertEquals("设备ID出错", Screens.toast());
        assertTrue(none.isFinishing());
    }
}

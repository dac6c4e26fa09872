/*
 * Tests the device list grouped by place, reached both by a tap on the manage tab's device entry
 * and by the activity's own starter. Place headers expand in place when their container is tapped,
 * so the row count grows by that place's devices and the positions after it shift. On a device
 * row, the head image asks for the detail screen and the status text asks for the camera preview.
 * Both are checked through the intents that Screens.next takes, without starting them.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.manage.Screens;
import cn.soldaro.minshcampus.manage.adpater.ChildViewHolder;
import cn.soldaro.minshcampus.manage.entity.Device;
import cn.soldaro.minshcampus.manage.entity.PlaceDevice;

import static cn.soldaro.minshcampus.manage.Screens.count;
import static cn.soldaro.minshcampus.manage.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerActivityTest {
    /**
     * Header and device rows share this list, so a position can be either kind.
     */
    private static View row(DeviceManagerActivity a, int position) {
        return Screens.row(a.getWindow().getDecorView(), R.id.place_list, position);
    }

    @Test
    public void devicesGroupedByPlaceOpenDetailAndPreview() {
        DeviceManagerActivity a = Screens.open(Screens.manageTab().findViewById(R.id.rl_device));
        View root = a.getWindow().getDecorView();
        // Devices 6 (no place) and 7 (hidden) are left out: places 4, 5, 6 and 9 remain, collapsed.
        CampusTests.await(() -> count(root, R.id.place_list) == 4);
        assertEquals("A栋1层", text(row(a, 0), R.id.tv_location));
        assertEquals("图书馆1层", text(row(a, 3), R.id.tv_location));
        // Opening the third place inserts its two devices at positions 3 and 4, making 6 rows.
        row(a, 2).findViewById(R.id.ll_container).performClick();
        assertEquals(6, count(root, R.id.place_list));
        assertEquals("宿舍门禁相机", text(row(a, 3), R.id.tv_device_name));
        assertEquals("在线", text(row(a, 3), R.id.tv_status));
        assertEquals("宿舍后门相机", text(row(a, 4), R.id.tv_device_name));
        assertEquals("离线", text(row(a, 4), R.id.tv_status));
        assertEquals("FD-310 门禁相机", text(row(a, 4), R.id.tv_type));

        // Device 3's head image asks for its detail screen, with the id in the device_id extra.
        row(a, 3).findViewById(R.id.img_head).performClick();
        Intent detail = Screens.next();
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("device_id", -1));
        // Its status asks for the preview screen, with the device's preview address served by the
        // stub server.
        row(a, 3).findViewById(R.id.tv_status).performClick();
        Intent preview = Screens.next();
        assertEquals(WebPreviewCameraActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(CampusTests.server().baseUrl() + "/stub/camera/3", preview.getStringExtra("camera_preview_url"));

        // A second tap on the same header collapses it, back to 4 rows.
        row(a, 2).findViewById(R.id.ll_container).performClick();
        assertEquals(4, count(root, R.id.place_list));
        // The library floor holds the hidden device 7 too; only device 5 shows.
        row(a, 3).findViewById(R.id.ll_container).performClick();
        // One device row joins after the header at 3, so the list holds 5 rows and the device is
        // at 4.
        assertEquals(5, count(root, R.id.place_list));
        assertEquals("图书馆入口相机", text(row(a, 4), R.id.tv_device_name));
    }

    @Test
    public void groupingLeavesOutNoPlaceDevicesAndPreviewNeedsAnAddress() {
        DeviceManagerActivity a = Screens.launch(DeviceManagerActivity::startActivity);
        View root = a.getWindow().getDecorView();
        CampusTests.await(() -> count(root, R.id.place_list) == 4);
        // Four devices: ids 1 and 3 at place 3, id 2 at place 5, and id 4 with placeId 0, which is
        // dropped; this leaves the headers P3 and P5.
        List<Device> devices = new Gson().fromJson("[{id:1,placeId:3,place:'P3',state:2,extraInfo:{}},{id:2,placeId:5,place:'P5',state:3},"
                + "{id:3,placeId:3,place:'P3',state:3,extraInfo:{previewWebUrl:'u'}},{id:4,placeId:0,place:'none',state:2}]", new TypeToken<List<Device>>() {
        }.getType());
        a.showPlace(devices);
        assertEquals(2, count(root, R.id.place_list));
        assertEquals("P3", text(row(a, 0), R.id.tv_location));
        // Opening P3 puts devices 1 and 3 at positions 1 and 2, which moves P5 to 3.
        row(a, 0).findViewById(R.id.ll_container).performClick();
        assertEquals(4, count(root, R.id.place_list));
        // Device 1 has extra info but no preview address, so a tap on its status gives a toast
        // instead of an intent.
        row(a, 1).findViewById(R.id.tv_status).performClick();
        assertEquals("该设备无法预览", Screens.toast());
        // Opening P5 puts device 2 at position 4; it has no extra info, and its status is
        // disabled.
        row(a, 3).findViewById(R.id.ll_container).performClick();
        assertFalse(row(a, 4).findViewById(R.id.tv_status).isEnabled());
        // a row shown for a device without extra info, then reused for an offline one with a preview address
        ChildViewHolder reused = new ChildViewHolder(LayoutInflater.from(a).inflate(R.layout.item_child_device_view, null));
        reused.bindView(new PlaceDevice(null, devices.get(1), 2));
        reused.bindView(new PlaceDevice(null, devices.get(2), 2));
        // Binding must turn the status back on after the previous device left it disabled.
        assertTrue(reused.itemView.findViewById(R.id.tv_status).isEnabled());

        // An empty device list is reported by a toast.
        a.showPlace(new ArrayList<>());
        assertEquals("暂无设备列表", Screens.toast());
    }
}

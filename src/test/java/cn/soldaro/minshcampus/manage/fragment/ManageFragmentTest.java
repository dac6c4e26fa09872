/*
 * Checks the manage tab's summary. Device counts arrive from the server, and the person-type chart
 * fills its list when drawn. Then each entry view is clicked in turn and must start its own
 * screen, while one entry only shows a toast. Screens.next reads the started intent after each
 * click, so the loop checks one click at a time.
 */
package cn.soldaro.minshcampus.manage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.anim.base.EnterAnimLayout;
import cn.soldaro.minshcampus.manage.Screens;
import cn.soldaro.minshcampus.manage.activity.BuildManagerActivity;
import cn.soldaro.minshcampus.manage.activity.DeviceManagerActivity;
import cn.soldaro.minshcampus.manage.activity.FaceCaptureRecordActivity;
import cn.soldaro.minshcampus.manage.activity.PersonManageActivity;
import cn.soldaro.minshcampus.manage.activity.SettingActivity;

import static cn.soldaro.minshcampus.manage.Screens.count;
import static cn.soldaro.minshcampus.manage.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ManageFragmentTest {
    @Test
    public void summaryShowsDeviceCountsAndPersonTypesAndOpensTheScreens() {
        MainActivity main = Screens.manageTab();
        // The counts arrive asynchronously, so the test polls until both the normal count and the
        // total show the seeded values.
        CampusTests.await(() -> text(main, R.id.tv_device_normal).equals("4") && text(main, R.id.tv_total).equals("10"));
        // Devices 1..7: state 2 (online) four, state 3 (offline) two, one hidden (-1) counted in the total only.
        assertEquals("2", text(main, R.id.tv_device_exception));
        assertEquals("/7", text(main, R.id.tv_device_total));
        assertEquals("/7", text(main, R.id.tv_device_total2));
        // 12 persons: 4 students, 2 staff, 2 logistics, 2 visitors; the 2 of type "other" are left out of the chart.
        // The list under the chart fills when the chart is drawn through its EnterAnimLayout (the wheel animation's layout).
        EnterAnimLayout wheel = (EnterAnimLayout) main.findViewById(R.id.screw_view).getParent();
        // Drawing onto an offscreen bitmap canvas runs the layout's draw pass without a visible
        // window.
        wheel.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        // Four rows, one for each charted type.
        assertEquals(4, count(main.getWindow().getDecorView(), R.id.person_type_list));
        View student = Screens.row(main.getWindow().getDecorView(), R.id.person_type_list, 0);
        assertEquals("学生", text(student, R.id.tv_desc));
        // The two "other" persons are left out, so 4 of the remaining 10 gives 40.0%, shown after
        // the count.
        assertEquals("4/40.0%", text(student, R.id.tv_radio));
        // Row index 2 holds 访客, so the rows don't follow the order of the count list in the
        // comment above.
        assertEquals("访客", text(Screens.row(main.getWindow().getDecorView(), R.id.person_type_list, 2), R.id.tv_desc));

        // entries and screens are parallel arrays: clicking entries[i] must start screens[i]. Both
        // the chart view and the person-manager text open PersonManageActivity.
        int[] entries = {R.id.rl_device, R.id.tv_store_mange, R.id.tv_capture, R.id.tv_setting, R.id.tv_toPersonManager, R.id.screw_view};
        Class<?>[] screens = {DeviceManagerActivity.class, BuildManagerActivity.class, FaceCaptureRecordActivity.class,
                SettingActivity.class, PersonManageActivity.class, PersonManageActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), Screens.next().getComponent().getClassName());
        }
        // This entry starts no activity and only shows a toast.
        main.findViewById(R.id.rl_staff_manager).performClick();
        assertEquals("该功能暂未开放，敬请期待", Screens.toast());
    }
}

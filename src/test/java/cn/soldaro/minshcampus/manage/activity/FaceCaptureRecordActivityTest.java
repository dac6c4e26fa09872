/*
 * Tests the face capture record screen. By default it lists today's captures for all buildings. To
 * keep counts steady, the tests narrow the window to the days before today by setting startTime
 * and endTime and pulling to refresh, so captures that other tests add today don't change them.
 * Expected counts come from the stub server's data file through Screens.data, filtered as the
 * answers are expected to be: status 1, dated before today, and, for the filter test, a person id
 * and a set of devices. Paging, the full-screen pager dialog, a person's detail screen and a
 * reused row holder are checked on the same screen.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.utils.DateUtils;
import cn.soldaro.minshcampus.common.utils.DialogUtils;
import cn.soldaro.minshcampus.manage.Screens;
import cn.soldaro.minshcampus.manage.entity.FaceCapture;

import static cn.soldaro.minshcampus.manage.Screens.count;
import static cn.soldaro.minshcampus.manage.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceCaptureRecordActivityTest {
    private static View row(FaceCaptureRecordActivity a, int i) {
        return Screens.row(a.getWindow().getDecorView(), R.id.face_capture_list, i);
    }

    /**
     * Times are compared as text, so each row must sort at or after the next one.
     */
    private static void newestFirst(FaceCaptureRecordActivity a) {
        for (int i = 1; i < count(a.getWindow().getDecorView(), R.id.face_capture_list); i++)
            assertTrue(text(row(a, i - 1), R.id.tv_time).compareTo(text(row(a, i), R.id.tv_time)) >= 0);
    }

    /** Days before today only, so alerts raised by other tests today do not count; then a pull to refresh. */
    private static void untilYesterday(FaceCaptureRecordActivity a) {
        // The fields are set directly and take effect only on the refresh the drag below starts; 0
        // means from the epoch, and the end is one millisecond before today's start.
        a.startTime = 0;
        a.endTime = DateUtils.getDayStartMilli(System.currentTimeMillis()) - 1;
        Screens.drag((ViewGroup) a.findViewById(R.id.pull_refresh_alert), 400);
        Screens.settle();
    }

    @Test
    public void capturesOfTheDaysNewestFirstWithPagingPagerAndPersonDetail() {
        FaceCaptureRecordActivity a = Screens.launch(FaceCaptureRecordActivity::startActivity);
        assertEquals("所有建筑", text(a, R.id.tv_show_locate));
        Screens.settle();
        for (int i = 0; i < count(a.getWindow().getDecorView(), R.id.face_capture_list); i++)
            assertTrue(text(row(a, i), R.id.tv_time).startsWith(Screens.today()));
        newestFirst(a);

        untilYesterday(a);
        // Counts the status 1 captures that the data file dates before today.
        long earlier = Screens.data("faceCaptures").stream().filter(c -> c.get("status").getAsInt() == 1 && Screens.beforeToday(c)).count();
        // The first page holds 20 rows, so the data must hold at least 20 such captures.
        assertEquals(20, count(a.getWindow().getDecorView(), R.id.face_capture_list));
        // Dragging up loads a second page: the count becomes 40, or every earlier capture when
        // fewer remain; for example 33 earlier captures give 33.
        Screens.drag((ViewGroup) a.findViewById(R.id.pull_refresh_alert), -400);
        Screens.settle();
        assertEquals(Math.min(40, earlier), count(a.getWindow().getDecorView(), R.id.face_capture_list));
        newestFirst(a);

        // The head image of the second row opens the pager dialog, and its page at index 1 reads
        // "2/" plus the number of rows loaded.
        row(a, 1).findViewById(R.id.img_head).performClick();
        Dialog pager = ShadowDialog.getLatestDialog();
        View page = Screens.row(pager.getWindow().getDecorView(), R.id.recycler_info, 1);
        assertEquals("2/" + Math.min(40, earlier), text(page, R.id.tv_page));

        int named = 0;
        while (text(row(a, named), R.id.tv_name_sex_and_age).isEmpty()) named++;
        // The field holds name, gender and age split by slashes; the text before the first slash
        // is the name, which the detail screen opened by a tap on the row must show.
        String name = text(row(a, named), R.id.tv_name_sex_and_age).split("/")[0];
        row(a, named).performClick();
        Intent detail = Screens.next();
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        PersonDetailActivity person = Screens.start(detail);
        CampusTests.await(() -> text(person, R.id.tv_name).equals(name));

        // a record with no time, name or gender but an age, on a row that showed another record
        RecyclerView list = a.findViewById(R.id.face_capture_list);
        // Taken before the append, so the new record lands at position n.
        int n = count(a.getWindow().getDecorView(), R.id.face_capture_list);
        // Appends a record with only a picture and an age.
        a.showCaptureList(new Gson().fromJson("[{uri:'faces/stranger.jpg',personAge:30}]", new TypeToken<List<FaceCapture>>() {
        }.getType()));
        RecyclerView.ViewHolder reused = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(reused, 0);
        // Rebinding the holder from row 0 to this record must blank the time and leave only the
        // age in the name field.
        list.getAdapter().bindViewHolder(reused, n);
        assertEquals("", text(reused.itemView, R.id.tv_time));
        assertEquals("30", text(reused.itemView, R.id.tv_name_sex_and_age));
        // and its full-screen page too
        DialogUtils.showFullScreenDialog(0, new Gson().fromJson("[{uri:'faces/stranger.jpg',captureTimestamp:0,locationType:0,personAge:30}]", new TypeToken<List<FaceCapture>>() {
        }.getType()), a);
        // The pager page for the same kind of record ends its description with the age on its own
        // line.
        assertTrue(text(Screens.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.recycler_info, 0), R.id.tv_desc).endsWith("\n30"));
    }

    @Test
    public void personTypeAndPlaceFiltersKeepOnlyMatchingShownCaptures() {
        FaceCaptureRecordActivity a = Screens.launch(FaceCaptureRecordActivity::startActivity);
        Screens.settle();
        a.findViewById(R.id.img_choice_person_type).performClick();
        // Item 0 of the person type dialog narrows the list to students, as the row checks below
        // confirm.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Screens.settle();
        // Set directly; like the window, it applies on the refresh untilYesterday starts.
        a.selectedLocateId = 2;
        untilYesterday(a);
        // Students (persons 1, 2, 3, 12) at the places under 教学楼A (devices 1 and 2); status 0 captures are not shown.
        Set<Integer> students = new HashSet<>(Arrays.asList(1, 2, 3, 12)), devices = new HashSet<>(Arrays.asList(1, 2));
        // Status 1 captures before today by those persons at those devices; captures without a
        // personId are left out.
        long expected = Screens.data("faceCaptures").stream().filter(c -> c.get("status").getAsInt() == 1 && Screens.beforeToday(c)
                && c.has("personId") && students.contains(c.get("personId").getAsInt()) && devices.contains(c.get("deviceId").getAsInt())).count();
        assertEquals(expected, count(a.getWindow().getDecorView(), R.id.face_capture_list));
        for (int i = 0; i < expected; i++) {
            assertEquals("学生", text(row(a, i), R.id.tv_level));
            assertTrue(text(row(a, i), R.id.tv_building_name).startsWith("A栋"));
        }
        a.findViewById(R.id.img_choice_person_type).performClick();
        // Item 4 of the same dialog gives more rows than the student count, with the place and the
        // window kept.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
        Screens.settle();
        assertTrue(count(a.getWindow().getDecorView(), R.id.face_capture_list) > expected);
    }
}

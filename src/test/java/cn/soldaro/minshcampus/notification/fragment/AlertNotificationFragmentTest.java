/*
 * Exercises the alert list tab through Robolectric. The tab is opened the way a notification tap
 * opens MainActivity, and a date range is picked in the calendar dialog. The list is then paged,
 * refreshed, filtered by type and place, and single alerts are handled. Shared steps are static
 * helpers: loading() treats a showing LoadingDialog as a request still waiting, settle() advances
 * the main looper, and pull() drives the refresh layout with synthetic touches. Steps wait for
 * loading to end before asserting, because the list changes only when the server answers.
 */
package cn.soldaro.minshcampus.notification.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.soldaro.lib_common.soldaro_base.widget.LoadingDialog;
import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.common.uicomponent.LevelSelectDialog;
import cn.soldaro.minshcampus.common.uicomponent.datelib.MNCalendarVertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertNotificationFragmentTest {

    /** Lets the main looper run and lays out what changed (frames need the clock to move). */
    static void settle() {
        // Idling for 50 ms, instead of only running pending tasks, moves the clock so that delayed
        // posts and frame callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Loads the alerts tab as a notification tap does and waits for its first answer. */
    static AlertNotificationFragment alertsTab() {
        CampusTests.loggedIn();
        // The notification extra of 1 makes MainActivity show the alerts fragment in fl_layout,
        // which the cast below relies on.
        Intent intent = new Intent(SoldaroApplication.getmInstance(), MainActivity.class).putExtra("notification", 1);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AlertNotificationFragment f = (AlertNotificationFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
        CampusTests.await(() -> !loading());
        return f;
    }

    /** The screen's loading dialog shows from a request until its answer. */
    static boolean loading() {
        // A dismissed dialog stays in the shown list but fails isShowing, so only a currently open
        // loading dialog counts.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof LoadingDialog && d.isShowing()) return true;
        return false;
    }

    /** Taps the first day on screen that takes a tap; with last, the last such day. */
    static void tapDay(RecyclerView rv, boolean last) {
        settle();
        View day = null;
        for (int i = 0; i < rv.getChildCount(); i++)
            if (rv.getChildAt(i).hasOnClickListeners() && (last || day == null)) day = rv.getChildAt(i);
        day.performClick();
    }

    /** Picks the whole calendar: its first day, then (back on this month) today. */
    static void chooseAllDays(AlertNotificationFragment f) {
        f.getView().findViewById(R.id.img_date).performClick();
        // The calendar lives in the most recently shown dialog, which the click above opened.
        MNCalendarVertical calendar = ShadowDialog.getLatestDialog().findViewById(R.id.date_choice);
        RecyclerView rv = find(calendar, RecyclerView.class);
        // Scrolling to position 0 puts the earliest days on screen before the first tap starts the
        // range.
        rv.scrollToPosition(0);
        tapDay(rv, false);
        // localTodyPosition brings the current month back into view, where the last clickable day
        // ends the range.
        calendar.localTodyPosition();
        tapDay(rv, true);
        CampusTests.await(() -> !loading());
    }

    /** Drags the list down (dy > 0) or up, as a pull on the screen. */
    static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the centre of the layout.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four MOVE events, 10 ms apart, each cover a further quarter of dy. For example, dy -300
        // gives offsets -75, -150, -225 and -300, and UP lands at the full distance 50 ms after
        // DOWN.
        for (int i = 1; i <= 4; i++)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        CampusTests.await(() -> !loading());
        settle();
    }

    /** Texts of one view in each row on screen. */
    static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    static void assertNewestFirst(RecyclerView list) {
        List<String> times = column(list, R.id.tv_alert_time);
        // At least two rows are needed for the order check to test anything.
        assertTrue(times.size() > 1);
        // The times are compared as strings, so the check relies on their fixed-width,
        // most-significant-first text format.
        for (int i = 1; i < times.size(); i++) assertTrue(times.get(i - 1).compareTo(times.get(i)) >= 0);
    }

    @Test
    public void alertsOfTheChosenDaysPlaceAndTypeNewestFirstInPagesOf20() {
        AlertNotificationFragment f = alertsTab();
        View root = f.getView();
        RecyclerView list = root.findViewById(R.id.alert_list);
        chooseAllDays(f);
        // A multi-day choice shows its start and end on two lines, hence the newline.
        assertTrue(((TextView) root.findViewById(R.id.tv_show_time)).getText().toString().contains("\n"));
        assertEquals(20, list.getAdapter().getItemCount());
        assertNewestFirst(list);

        // Scrolled to the last loaded row, an upward pull loads the next page, so the count passes
        // 20 by at most one more page.
        list.scrollToPosition(19);
        settle();
        pull(root.findViewById(R.id.refresh_layout), -300);
        int all = list.getAdapter().getItemCount();
        assertTrue(all > 20 && all <= 40);
        list.scrollToPosition(0);
        settle();
        // From the top, a downward pull reloads, and the list falls back to a single page.
        pull(root.findViewById(R.id.refresh_layout), 300);
        assertEquals(20, list.getAdapter().getItemCount());

        root.findViewById(R.id.img_choice_person_type).performClick();
        settle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        CampusTests.await(() -> !loading());
        settle();
        assertNewestFirst(list);
        for (String type : column(list, R.id.tv_alert_type)) assertEquals("黑名单", type);
        // This black-list count is kept to check that choosing all buildings later restores it.
        int blackList = list.getAdapter().getItemCount();

        // 西校区 narrows the black-list rows to one device. 所有建筑 then has to bring back exactly the
        // count from before the place filter.
        for (String place : new String[]{"西校区", "所有建筑"}) {
            root.findViewById(R.id.img_choice_locate).performClick();
            CampusTests.await(() -> ShadowDialog.getLatestDialog() instanceof LevelSelectDialog && !loading());
            settle();
            Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView first = d.findViewById(R.id.first_level);
            assertEquals("[东校区, 西校区, 所有建筑]", column(first, R.id.tv_building_name).toString());
            // The first-level list holds the three places in the order asserted above, so index 1
            // is 西校区 and index 2 is 所有建筑.
            first.getChildAt(place.equals("西校区") ? 1 : 2).performClick();
            d.findViewById(R.id.tv_select).performClick();
            CampusTests.await(() -> !loading());
            settle();
            assertEquals(place, ((TextView) root.findViewById(R.id.tv_show_locate)).getText().toString());
            if (place.equals("西校区")) {
                assertTrue(list.getAdapter().getItemCount() < blackList);
                // Only rows on screen are checked, as column() reads attached children.
                for (String device : column(list, R.id.tv_device)) assertEquals("设备:图书馆入口相机", device);
            }
        }
        assertEquals(blackList, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingARowAndChoosingSendsTheHandleCallAndTheRowShowsIt() {
        AlertNotificationFragment f = alertsTab();
        RecyclerView list = f.getView().findViewById(R.id.alert_list);
        chooseAllDays(f);
        settle();
        // choices[c] is the dialog item clicked and shown[c] is the status the row then displays,
        // so both arrays are read by the same index.
        String[] choices = {"已知悉", "误报"}, shown = {"正常报警", "误报"};
        for (int c = 0; c < 2; c++) {
            // Each round takes the first row on screen that still shows 未处理. Once a row has been
            // handled, the second round picks a different one.
            int row = column(list, R.id.tv_deal).indexOf("未处理");
            list.getChildAt(row).performClick();
            settle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog lists its choices in the same order as the choices array, so item c is
            // the one clicked.
            assertEquals(choices[c], dialog.getListView().getAdapter().getItem(c));
            shadowOf(dialog).clickOnItem(c);
            String status = shown[c];
            // The view is settled on every poll because the row is redrawn on the main looper
            // after the answer arrives.
            CampusTests.await(() -> {
                settle();
                return status.equals(column(list, R.id.tv_deal).get(row));
            });
            assertEquals("处理完成", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match of the class, or null if there is none.
     */
    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        return null;
    }
}

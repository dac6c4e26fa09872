/*
 * Robolectric tests that open MainActivity logged in, wait for the statistics fragment in
 * fl_layout to finish loading, and then check each chart against values that ReportTests computes
 * from the same server data. The charts checked are the three handling circles, the alert-type
 * bars, the capture flow and the person-type pie with its list. start() must run first because it
 * sets f, which the refresh waits in pickRange and pullToRefreshReloads read. pickRange opens the
 * date dialog and clicks two calendar cells through pickDay. The range test then also picks a
 * place, and the refresh test raises a new alert on the server and drags the view down.
 */
package cn.soldaro.minshcampus.reportForms.fragment;

import android.app.Dialog;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.reportForms.ReportTests;

import static cn.soldaro.minshcampus.reportForms.ReportTests.dayStart;
import static cn.soldaro.minshcampus.reportForms.ReportTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The statistics tab (MainActivity's first tab) against the replacement server: each chart against the server's rows. */
@RunWith(RobolectricTestRunner.class)
public class ChartStaticsFragmentTest {
    /**
     * pickDay passes a days-ago count to dayStart, so dayStart(-1) is the start of tomorrow.
     * TONIGHT is therefore the last millisecond of today, and TODAY..TONIGHT is an inclusive range
     * over today.
     */
    private static final long TODAY = dayStart(0), TONIGHT = dayStart(-1) - 1;
    private ChartStaticsFragment f;

    private View start() {
        CampusTests.loggedIn();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both the fragment and its view, because the fragment can be found before its
        // view exists; the cast and getView() below need both.
        CampusTests.await(() -> a.getSupportFragmentManager().findFragmentById(R.id.fl_layout) != null
                && a.getSupportFragmentManager().findFragmentById(R.id.fl_layout).getView() != null);
        f = (ChartStaticsFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
        // Assertions must not run until the fragment reports it is no longer refreshing, or the
        // charts may still show the data from before the load.
        CampusTests.await(() -> !f.isRefreshing);
        return f.getView();
    }

    private void assertCircles(View v, List<JsonObject> alerts) {
        // The three expected counts are used in the order done, not handled, timed out; each
        // circle shows its count first and its label second.
        List<String> want = ReportTests.statuses(alerts);
        assertEquals(Arrays.asList(want.get(0), "已处理"), texts(v.findViewById(R.id.circle_done)));
        assertEquals(Arrays.asList(want.get(1), "未处理"), texts(v.findViewById(R.id.circle_no_deal)));
        assertEquals(Arrays.asList(want.get(2), "超时未处理"), texts(v.findViewById(R.id.circle_time_out)));
    }

    /** Bars left to right: the labels below them and the value over each (drawn where its bar starts, none for 0). */
    private void assertTypes(View v, List<JsonObject> alerts) {
        ShadowCanvas c = shadowOf(ReportTests.drawn(v.findViewById(R.id.alarm_statics)));
        List<String> labels = new ArrayList<>();
        List<Integer> bars = new ArrayList<>();
        // The seven type labels are the last seven texts drawn, and every earlier text is a bar
        // value. For example, with 10 texts drawn, indices 3 to 9 are labels and 0 to 2 are
        // values.
        for (int i = c.getTextHistoryCount() - 7; i < c.getTextHistoryCount(); i++) labels.add(c.getDrawnTextEvent(i).text);
        for (int b = 0; b < c.getRectPaintHistoryCount(); b++) {
            int value = 0;
            // A bar's value is the value text whose x equals the bar's left edge. When no text
            // matches, the value stays 0, because the chart draws no number for 0. When several
            // texts match, the last one wins.
            for (int i = 0; i < c.getTextHistoryCount() - 7; i++)
                if (c.getDrawnTextEvent(i).x == c.getDrawnRect(b).left) value = Integer.parseInt(c.getDrawnTextEvent(i).text);
            bars.add(value);
        }
        assertEquals(Arrays.asList("黑名单", "晚归", "未归", "久未出门", "尾随", "人流过大", "设备故障"), labels);
        assertEquals(ReportTests.types(alerts), bars);
    }

    /** The chart draws the period labels, then the capture counts, then the people counts. */
    private void assertFlow(View v, List<JsonObject> captures, String pattern) {
        Map<String, String> want = ReportTests.flow(captures, pattern), shown = new TreeMap<>();
        ViewGroup chart = v.findViewById(R.id.ll_statics_count);
        // The two header counts must equal ReportTests.totals in order: all captures first, then
        // people.
        assertEquals(ReportTests.totals(captures), Arrays.asList(((TextView) v.findViewById(R.id.tv_all_count)).getText().toString(),
                ((TextView) v.findViewById(R.id.tv_customer_count)).getText().toString()));
        assertEquals(want.isEmpty() ? View.VISIBLE : View.GONE, v.findViewById(R.id.tv_multi_line).getVisibility());
        assertEquals(want.isEmpty() ? View.GONE : View.VISIBLE, chart.getVisibility());
        // With no expected data, only the placeholder is shown and the chart has no children to
        // read.
        if (want.isEmpty()) return;
        assertEquals(1, chart.getChildCount());
        List<String> t = texts(chart.getChildAt(0));
        // The chart's texts come in three equal runs: labels, capture counts, people counts. For
        // example, 24 hourly labels give 72 texts, n = 24, and label i maps to "t[24+i]/t[48+i]".
        int n = t.size() / 3;
        for (int i = 0; i < n; i++) shown.put(t.get(i), t.get(n + i) + "/" + t.get(2 * n + i));
        assertEquals(want, shown);
    }

    /** Each row shows count/share%; the pie draws one slice a type that was seen, 360 degrees in all. */
    private void assertPersonTypes(View v, List<JsonObject> captures) {
        Map<String, Integer> want = ReportTests.personTypes(captures);
        ShadowCanvas pie = shadowOf(ReportTests.drawn(v.findViewById(R.id.screw_person_type)));
        // Runs the work posted to the main thread before the list rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        int total = 0, seen = 0;
        for (int n : want.values()) {
            total += n;
            // Each type with a count above 0 gets exactly one slice. The sweeps must add up to 360
            // when anything was seen, and to 0 when nothing was.
            seen += n > 0 ? 1 : 0;
        }
        float sweep = 0;
        for (int i = 0; i < pie.getArcPaintHistoryCount(); i++) sweep += pie.getDrawnArc(i).sweepAngle;
        assertEquals(seen, pie.getArcPaintHistoryCount());
        assertEquals(total > 0 ? 360 : 0, sweep, 0.01);
        RecyclerView list = v.findViewById(R.id.person_type_list);
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            String desc = ((TextView) list.getChildAt(i).findViewById(R.id.tv_desc)).getText().toString();
            String[] radio = ((TextView) list.getChildAt(i).findViewById(R.id.tv_radio)).getText().toString().split("/");
            // remove() makes a row fail if its label is not an expected type, through unboxing
            // null. It also makes a repeated label fail, because the first match has already been
            // removed.
            int n = want.remove(desc);
            assertEquals(desc, String.valueOf(n), radio[0]);
            // The 0.11 tolerance accepts a share shown to one decimal place; for example, 1 of 3
            // may show as 33.3 against 33.33.
            assertEquals(desc, total == 0 ? 0 : 100.0 * n / total, Double.parseDouble(radio[1].replace("%", "")), 0.11);
        }
    }

    /** Clicks the calendar cell of the day daysAgo days before today, checking that it stands under its weekday. */
    private static void pickDay(RecyclerView rv, int daysAgo) {
        Date day = new Date(dayStart(daysAgo));
        String month = new SimpleDateFormat("yyyy年M月").format(day), dom = new SimpleDateFormat("d").format(day);
        RecyclerView.ViewHolder scratch = rv.getAdapter().createViewHolder(rv, 0);
        int p = 0;
        // Binds each adapter position into a scratch holder to read its text without laying it
        // out. It first finds the month header "yyyy年M月" and then the first cell after it with the
        // day number, because the same number also appears under other months. The loop has no
        // bound and ends only when it finds the day.
        for (boolean inMonth = false; ; p++) {
            rv.getAdapter().bindViewHolder(scratch, p);
            String text = ((TextView) scratch.itemView).getText().toString();
            if (text.equals(month)) inMonth = true;
            else if (inMonth && text.equals(dom)) break;
        }
        // Scrolling and idling lay out the cell, so findViewHolderForAdapterPosition does not
        // return null for it.
        rv.scrollToPosition(p);
        shadowOf(Looper.getMainLooper()).idle();
        View cell = rv.findViewHolderForAdapterPosition(p).itemView;
        // the day takes a seventh of the row, under its weekday in the header (日 一 … 六)
        View weekday = ((ViewGroup) ((ViewGroup) rv.getParent()).getChildAt(0)).getChildAt(Integer.parseInt(new SimpleDateFormat("u").format(day)) % 7);
        assertEquals(weekday.getLeft(), cell.getLeft());
        // A tolerance of 1 px allows for rounding when the row is split into sevenths.
        assertEquals(weekday.getWidth(), cell.getWidth(), 1);
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View pickRange(View v, int fromDaysAgo, int toDaysAgo) {
        v.findViewById(R.id.img_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The calendar list is child 1 of date_choice; pickDay reads child 0 of the same parent as
        // the weekday header.
        RecyclerView rv = (RecyclerView) ((ViewGroup) d.findViewById(R.id.date_choice)).getChildAt(1);
        pickDay(rv, fromDaysAgo);
        pickDay(rv, toDaysAgo);
        // The second click must close the dialog by itself.
        assertFalse(d.isShowing());
        CampusTests.await(() -> !f.isRefreshing);
        return v;
    }

    @Test
    public void alertHandlingCircles() {
        assertCircles(start(), ReportTests.alerts(TODAY, TONIGHT, null));
    }

    @Test
    public void alertTypesHistogram() {
        assertTypes(start(), ReportTests.alerts(TODAY, TONIGHT, null));
    }

    @Test
    public void faceCaptureFlowPerHour() {
        assertFlow(start(), ReportTests.captures(TODAY, TONIGHT, null), "HH:00");
    }

    @Test
    public void personTypesWithShares() {
        assertPersonTypes(start(), ReportTests.captures(TODAY, TONIGHT, null));
    }

    @Test
    public void dateRangeAndPlaceChangeAllFour() {
        // The range runs from six days ago through today, seven days in all, so the flow is
        // labelled by day ("MM-dd") instead of by hour.
        View v = pickRange(start(), 6, 0);
        long from = dayStart(6);
        // The shown range is the start date and the end date on two lines, both zero-padded.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(from)) + "\n" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date(TODAY)),
                ((TextView) v.findViewById(R.id.tv_show_time)).getText().toString());
        assertCircles(v, ReportTests.alerts(from, TONIGHT, null));
        assertTypes(v, ReportTests.alerts(from, TONIGHT, null));
        assertFlow(v, ReportTests.captures(from, TONIGHT, null), "MM-dd");
        assertPersonTypes(v, ReportTests.captures(from, TONIGHT, null));

        v.findViewById(R.id.img_choice_building).performClick();
        CampusTests.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.first_level) != null);
        Dialog place = ShadowDialog.getLatestDialog();
        RecyclerView first = place.findViewById(R.id.first_level);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the rows the list has laid out are searched, so 西校区 must be visible in the first
        // level.
        for (int i = 0; i < first.getChildCount(); i++)
            if (((TextView) first.getChildAt(i).findViewById(R.id.tv_building_name)).getText().toString().equals("西校区")) first.getChildAt(i).performClick();
        place.findViewById(R.id.tv_select).performClick();
        CampusTests.await(() -> !f.isRefreshing);
        assertEquals("西校区", ((TextView) v.findViewById(R.id.tv_show_locate)).getText().toString());
        // After the place change, all four charts must match only the rows whose place is in
        // ReportTests.subtree(7).
        Set<Integer> west = ReportTests.subtree(7);
        assertCircles(v, ReportTests.alerts(from, TONIGHT, west));
        assertTypes(v, ReportTests.alerts(from, TONIGHT, west));
        assertFlow(v, ReportTests.captures(from, TONIGHT, west), "MM-dd");
        assertPersonTypes(v, ReportTests.captures(from, TONIGHT, west));
    }

    @Test
    public void dayWithoutDataShowsPlaceholder() {
        // A single day twenty days back is expected to have no data, and a one-day range uses
        // hourly labels.
        View v = pickRange(start(), 20, 20);
        assertCircles(v, new ArrayList<>());
        assertTypes(v, new ArrayList<>());
        assertFlow(v, new ArrayList<>(), "HH:00");
        assertPersonTypes(v, new ArrayList<>());
    }

    @Test
    public void pullToRefreshReloads() {
        View v = start();
        String before = texts(v.findViewById(R.id.circle_no_deal)).get(0);
        // Records a new alert with no person on device 1. The stub sets its handleStatus to 0, so
        // the "未处理" count must change after the reload.
        CampusTests.server().raiseAlert("crowded", null, 1);
        View pull = v.findViewById(R.id.pull_refresh);
        long t = SystemClock.uptimeMillis();
        // A downward drag at x 100 from y 50 through 250 to 450, released at 450, with every event
        // sharing one time.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 450}, {MotionEvent.ACTION_UP, 450}})
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        // The refresh must already be running when the gesture ends, before anything is idled or
        // awaited.
        assertTrue(f.isRefreshing);
        CampusTests.await(() -> !f.isRefreshing);
        assertNotEquals(before, texts(v.findViewById(R.id.circle_no_deal)).get(0));
        assertCircles(v, ReportTests.alerts(TODAY, TONIGHT, null));
        assertTypes(v, ReportTests.alerts(TODAY, TONIGHT, null));
    }
}

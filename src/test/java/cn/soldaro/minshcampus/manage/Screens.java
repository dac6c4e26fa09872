package cn.soldaro.minshcampus.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import cn.soldaro.lib_common.soldaro_base.widget.LoadingDialog;
import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.utils.DateUtils;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the manage tab tests: the app logged in on its manage tab, and screens opened as the app opens them. */
public final class Screens {
    private Screens() {
    }

    /** MainActivity after a past login, switched to its fourth (manage) tab by a tap. */
    public static MainActivity manageTab() {
        CampusTests.loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_manager).performClick();
        return main;
    }

    /** Clicks the view and starts the activity the click asked for, with the intent the app built. */
    public static <T extends Activity> T open(View clicked) {
        clicked.performClick();
        return start(next());
    }

    /** Runs the app's own launcher from a host activity (after a past login) and starts what it asked for. */
    public static <T extends Activity> T launch(Consumer<Activity> launcher) {
        CampusTests.loggedIn();
        launcher.accept(Robolectric.buildActivity(Activity.class).setup().get());
        return start(next());
    }

    public static Intent next() {
        CampusTests.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static int count(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    /** Lays the list out tall enough for every row and gives the row view at position. */
    public static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drag over the view by dy pixels: down, two moves, up (pull down to refresh, up for more). */
    public static void drag(ViewGroup view, float dy) {
        View list = view.getChildAt(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : 10 - dy;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** Rows of a table of the server's data file, to count what an answer must hold. */
    public static List<JsonObject> data(String table) {
        try {
            JsonArray a = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/campus.json")), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray(table);
            List<JsonObject> rows = new ArrayList<>();
            a.forEach(e -> rows.add(e.getAsJsonObject()));
            return rows;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a row's time (minutesAgo in the data file) falls before today. */
    public static boolean beforeToday(JsonObject row) {
        return System.currentTimeMillis() - row.get("minutesAgo").getAsLong() * 60000 < DateUtils.getDayStartMilli(System.currentTimeMillis());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Waits until no loading dialog of the app shows (its requests answered). */
    public static void settle() {
        CampusTests.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

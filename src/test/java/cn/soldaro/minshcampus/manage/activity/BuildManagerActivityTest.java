/*
 * Checks the place tree screen, opened through its own starter, by walking the view tree instead
 * of the list adapter. nodes collects the visible name labels depth-first, and node picks one of
 * them by its text. From that label, tap and indent climb upward: tap to the nearest ancestor that
 * has a click listener, indent to the nearest ancestor with left padding. Each tap then idles the
 * main looper for a second, so the expand or collapse has run before the next count is taken.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.utils.ConvertSize;
import cn.soldaro.minshcampus.manage.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuildManagerActivityTest {
    /** The shown node rows of the tree (name views), in screen order. */
    private static List<TextView> nodes(View view, List<TextView> out) {
        // A hidden view ends the walk for its whole subtree, so the children of a collapsed branch
        // are never counted even while still attached.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Pre-order, a view before its children, so the labels come out in the order they show on
        // screen.
        if (view.getId() == R.id.tv_store_name) out.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) nodes(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private static TextView node(BuildManagerActivity a, String name) {
        for (TextView t : nodes(a.findViewById(R.id.ll_container), new ArrayList<>())) if (t.getText().toString().equals(name)) return t;
        // Fails the test with the missing name rather than returning null.
        throw new AssertionError("no node " + name);
    }

    private static void tap(BuildManagerActivity a, String name) {
        // The label has no listener of its own; the climb stops at the first ancestor that has
        // one, which is the row the tap is meant for.
        View row = node(a, name);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // Lets posted work, such as adding the child rows, run before the caller counts nodes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int indent(BuildManagerActivity a, String name) {
        // The first ancestor padded on the left carries the indent of the node's level.
        View row = node(a, name);
        while (row.getPaddingLeft() == 0) row = (View) row.getParent();
        return row.getPaddingLeft();
    }

    @Test
    public void threeLevelPlaceTreeExpandsParentsAndLeafSaysSo() {
        BuildManagerActivity a = Screens.launch(BuildManagerActivity::startBuildingManagerActivity);
        // Only the two campuses show at first.
        CampusTests.await(() -> nodes(a.findViewById(R.id.ll_container), new ArrayList<>()).size() == 2);
        assertEquals("东校区", nodes(a.findViewById(R.id.ll_container), new ArrayList<>()).get(0).getText().toString());
        tap(a, "西校区");
        tap(a, "图书馆");
        // Two campuses, 图书馆 under 西校区, and 图书馆1层 under it: 2 + 1 + 1 = 4.
        assertEquals(4, nodes(a.findViewById(R.id.ll_container), new ArrayList<>()).size());
        // Levels indent by 10, 20 and 40 dp.
        assertEquals(ConvertSize.dp2px(a, 10), indent(a, "西校区"));
        assertEquals(ConvertSize.dp2px(a, 20), indent(a, "图书馆"));
        assertEquals(ConvertSize.dp2px(a, 40), indent(a, "图书馆1层"));
        tap(a, "图书馆1层");
        // A leaf answers a tap with a toast instead of opening.
        assertEquals("暂无子条目", Screens.toast());
        tap(a, "东校区");
        tap(a, "教学楼A");
        tap(a, "学生宿舍1号楼");
        assertEquals(9, nodes(a.findViewById(R.id.ll_container), new ArrayList<>()).size());
        tap(a, "东校区");
        // Collapsing 东校区 hides its whole opened subtree, while the 西校区 branch stays open, so the
        // count returns to 4.
        assertEquals(4, nodes(a.findViewById(R.id.ll_container), new ArrayList<>()).size());
    }
}

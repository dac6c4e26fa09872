/*
 * Drives SlideMenuView with a 280-pixel menu beside a 480-pixel content view in a 480x800 frame.
 * Closed, the view is scrolled by the menu width; open, it scrolls to a 20 dp offset, which is
 * also applied to the menu as a translation. Releasing a drag snaps the view open or closed
 * depending on how far it moved, but only once scrolling is enabled. A new layout while open
 * closes it.
 */
package cn.soldaro.lib_common.soldaro_base.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuViewTest {

    @Test
    public void opensAndClosesByCallsAndByReleasedDrags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlideMenuView slide = new SlideMenuView(activity);
        LinearLayout inner = new LinearLayout(activity);
        View menu = new View(activity);
        inner.addView(menu, new LinearLayout.LayoutParams(280, 800));
        inner.addView(new View(activity), new LinearLayout.LayoutParams(480, 800));
        slide.addView(inner);
        activity.setContentView(slide);
        slide.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        slide.layout(0, 0, 480, 800);
        // 20 dp in pixels, rounded to nearest; at density 1 this is 20, the scroll position when
        // open.
        int open = (int) (20 * activity.getResources().getDisplayMetrics().density + 0.5f);

        // Starts closed, scrolled by the full menu width of 280 so only the content shows.
        assertEquals(280, slide.getScrollX());
        slide.openMenu();
        assertEquals(open, slide.getScrollX());
        assertEquals(open, (int) menu.getTranslationX());
        slide.closeMenu();
        assertEquals(280, slide.getScrollX());

        slide.scrollTo(100, 0);
        // Scrolling is not enabled yet, so releasing leaves the scroll at 100 with no snap.
        release(slide);
        assertEquals(100, slide.getScrollX());
        slide.setScrollEnable(true);
        release(slide); // 从关闭拖过 13/14 后松手: 打开
        slide.closeMenu();
        assertEquals(280, slide.getScrollX());
        slide.scrollTo(270, 0);
        release(slide); // 拖动不足: 仍关闭
        slide.openMenu();
        assertEquals(open, slide.getScrollX());
        slide.scrollTo(open + 30, 0);
        // Scrolling stays enabled, so each release snaps; openMenu and closeMenu reset the start
        // state between drags.
        release(slide); // 从打开拖过 1/14 后松手: 关闭
        slide.openMenu();
        assertEquals(open, slide.getScrollX());

        slide.layout(0, 0, 480, 700); // 打开时重新布局: 关上, 之后还能打开
        assertEquals(280, slide.getScrollX());
        slide.openMenu();
        assertEquals(open, slide.getScrollX());
    }

    /**
     * Sends only ACTION_UP; the drag position is set beforehand with scrollTo, so no move events
     * are needed.
     */
    private static void release(View v) {
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}

/*
 * Checks LeftToRightWipeAnim on an EnterAnimLayout holding a red child: half way through its
 * one-second run the left side shows red while the right is still clear, and once the run is over
 * the whole width is red. The main looper is paused and moved on in 20 ms steps, and each check
 * redraws the layout into a fresh 200 x 100 bitmap.
 */
package cn.soldaro.minshcampus.common.anim.style;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import cn.soldaro.minshcampus.common.anim.base.EnterAnimLayout;

import static cn.soldaro.minshcampus.common.uicomponent.Draws.draw;
import static cn.soldaro.minshcampus.common.uicomponent.Draws.exactly;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeftToRightWipeAnimTest {

    /**
     * Each step moves the looper clock 20 ms, which with the paused choreographer gives one frame
     * per step.
     */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void wipeRevealsTheChildFromTheLeftThenWhole() {
        // One frame each time the clock moves, so the animation can be caught half way.
        ShadowChoreographer.setPaused(true);
        EnterAnimLayout layout = new EnterAnimLayout(RuntimeEnvironment.getApplication());
        View child = new View(layout.getContext());
        child.setBackgroundColor(Color.RED);
        layout.addView(child);
        // This first draw lays the layout out at 200 x 100 before the animation starts.
        draw(layout, exactly(200), exactly(100));

        new LeftToRightWipeAnim(layout).startAnimation(1000);
        // 25 frames of 20 ms are 500 ms, half of the 1000 ms run: x 20 must already be red, x 180
        // still transparent.
        frames(25);
        Bitmap b = draw(layout, exactly(200), exactly(100));
        assertEquals(Color.RED, b.getPixel(20, 50));
        assertEquals(0, b.getPixel(180, 50));

        // 30 more frames bring the clock to 1100 ms, past the end, so the far right must be red
        // too.
        frames(30);
        assertEquals(Color.RED, draw(layout, exactly(200), exactly(100)).getPixel(180, 50));
    }
}

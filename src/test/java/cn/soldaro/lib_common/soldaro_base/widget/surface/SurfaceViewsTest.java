/*
 * Checks the two surface view bases without a real display. DiligentSurfaceView redraws at a set
 * frame interval on its own thread from surfaceCreated until surfaceDestroyed. LazySurfaceView
 * draws posted data or clears on its own thread, and ignores posts made before the surface exists
 * or after it is destroyed. Both subclasses return a proxy holder whose lockCanvas gives a plain
 * Canvas, and they record the drawing thread so the test can check it is not the main one.
 */
package cn.soldaro.lib_common.soldaro_base.widget.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SurfaceViewsTest {

    /** Robolectric 的 SurfaceHolder 不给画布; 这里给一块 */
    private static SurfaceHolder canvasHolder() {
        // Every method other than lockCanvas gets null back, so only methods returning void or an
        // object can be called on this holder; one returning a primitive would fail on unboxing.
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class[]{SurfaceHolder.class},
                (p, m, a) -> m.getName().equals("lockCanvas") ? new Canvas() : null);
    }

    static class Diligent extends DiligentSurfaceView {
        /**
         * Atomic and volatile fields, because the drawing thread writes them while the test thread
         * reads them.
         */
        final AtomicInteger frames = new AtomicInteger();
        volatile Thread thread;

        Diligent(Context c) {
            super(c);
        }

        @Override
        public SurfaceHolder getHolder() {
            return canvasHolder();
        }

        @Override
        public void onFrameDraw(Canvas canvas) {
            thread = Thread.currentThread();
            frames.incrementAndGet();
        }
    }

    static class Lazy extends LazySurfaceView {
        /**
         * A copy-on-write list, so the drawing thread can add while the test thread reads its size
         * and contents.
         */
        final List<Object> drawn = new CopyOnWriteArrayList<>();
        volatile Thread thread;

        Lazy(Context c) {
            super(c);
        }

        @Override
        public SurfaceHolder getHolder() {
            return canvasHolder();
        }

        @Override
        public void onThreadDraw(Canvas canvas, Object data) {
            thread = Thread.currentThread();
            drawn.add(String.valueOf(data));
        }

        @Override
        protected void onClearCanvas(Canvas canvas) {
            // Keeps the base clearing and appends a marker, so clears show up in the recorded
            // order.
            super.onClearCanvas(canvas);
            drawn.add("clear");
        }
    }

    /**
     * Polls every 50 ms up to 100 times, about five seconds, then asserts, so a condition that
     * never holds fails instead of hanging.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void diligentViewDrawsFramesOnItsThreadWhileSurfaceLives() throws Exception {
        Diligent view = new Diligent(RuntimeEnvironment.getApplication());
        // A 5 ms interval makes three frames arrive quickly.
        view.setFrameInterval(5);
        view.surfaceCreated(view.getHolder());
        await(() -> view.frames.get() >= 3);
        assertNotSame(Looper.getMainLooper().getThread(), view.thread);
        Thread first = view.thread;
        view.surfaceDestroyed(view.getHolder());
        view.surfaceCreated(view.getHolder()); // 新的 surface: 旧线程已结束, 只有新线程在画
        await(() -> view.thread != first);
        assertFalse(first.isAlive());
        view.surfaceDestroyed(view.getHolder());
        // Two equal counts taken 100 ms apart show that drawing has stopped after destroy.
        Thread.sleep(100);
        int frames = view.frames.get();
        Thread.sleep(100);
        assertEquals(frames, view.frames.get());
    }

    @Test
    public void lazyViewDrawsPostedDataOnlyWhileSurfaceLives() throws Exception {
        Lazy view = new Lazy(RuntimeEnvironment.getApplication());
        // Posted before the surface exists, so it is dropped and never appears in drawn.
        view.postDraw("early");
        view.surfaceCreated(view.getHolder());
        view.postDraw("a");
        // null data is still drawn; the subclass records it as the text null.
        view.postDraw(null);
        view.postClear();
        await(() -> view.drawn.size() == 3);
        assertEquals(Arrays.asList("a", "null", "clear"), view.drawn);
        assertNotSame(Looper.getMainLooper().getThread(), view.thread);
        view.surfaceDestroyed(view.getHolder());
        // After destroy this post must not be drawn, so the count stays at 3.
        view.postDraw("late");
        Thread.sleep(100);
        assertEquals(3, view.drawn.size());
    }
}

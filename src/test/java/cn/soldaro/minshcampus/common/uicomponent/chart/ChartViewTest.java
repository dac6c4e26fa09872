/*
 * Pixel and size tests of GapPieChartView, ScrewView and LineChartView, rendered with NATIVE
 * graphics through Draws.draw. The pie and screw views must sort the caller's own list by share,
 * and the pie view must fill in each entry's share and angle. Under an at-most spec each view must
 * take a fixed default size given in dp. point builds LineChartBean items by setting their fields
 * through reflection.
 */
package cn.soldaro.minshcampus.common.uicomponent.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.GapPieChartBean;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.LineChartBean;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.ScrewViewBean;
import cn.soldaro.minshcampus.common.utils.ConvertSize;

import static cn.soldaro.minshcampus.common.uicomponent.Draws.draw;
import static cn.soldaro.minshcampus.common.uicomponent.Draws.exactly;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * At most 2000 px on both axes, so it works like wrap_content and the view picks its own size
     * under that bound.
     */
    private static final int WRAP = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST);

    private int color(int id) {
        return context.getResources().getColor(id);
    }

    @Test
    public void gapPieChartSortsSharesAndDrawsTheLastSliceLarger() {
        // Values 20, 50 and 30 total 100, so the shares are 0.2, 0.5 and 0.3 and the angles 72,
        // 180 and 108 degrees.
        List<GapPieChartBean> data = new ArrayList<>(Arrays.asList(new GapPieChartBean(R.color.rose1, 20, "a"),
                new GapPieChartBean(R.color.rose2, 50, "b"), new GapPieChartBean(R.color.rose4, 30, "c")));
        GapPieChartView view = new GapPieChartView(context);
        // setDataAndDraw reorders this same list, which is why data is read back below.
        view.setDataAndDraw(data);
        Bitmap b = draw(view, exactly(200), exactly(200));

        // b, the largest, must move first, and a, the smallest, last.
        assertEquals("b", data.get(0).getDesc());
        assertEquals(0.5f, data.get(0).getRadio(), 1e-4);
        assertEquals(0.2f, data.get(2).getRadio(), 1e-4);
        assertEquals(180f, data.get(0).getAngle(), 1e-3);
        assertEquals(108f, data.get(1).getAngle(), 1e-3);
        assertEquals(72f, data.get(2).getAngle(), 1e-3);
        // Slices 0-180, 180-288, 288-360 degrees around (100, 100); the inner ones have radius 90, the last 100.
        assertEquals(color(R.color.rose2), b.getPixel(100, 150));
        assertEquals(color(R.color.rose4), b.getPixel(70, 59));
        assertEquals(color(R.color.rose1), b.getPixel(140, 70));
        assertEquals(color(R.color.rose1), b.getPixel(176, 44));
        // (100, 195) is 95 px out in b's slice, past that slice's radius of 90, so nothing is
        // drawn there.
        assertEquals(0, b.getPixel(100, 195));
        // On 300 x 200 the inner oval is inset 15 px left and right: left of it is empty, just inside is slice c.
        b = draw(view, exactly(300), exactly(200));
        // Row 95 is close to the centre height, so x 12 is left of the oval's edge at 15 and x 17
        // is just inside it, near 180 degrees, where c's slice starts.
        assertEquals(0, b.getPixel(12, 95));
        assertEquals(color(R.color.rose4), b.getPixel(17, 95));
        // Under WRAP the width falls back to 120 dp.
        assertEquals(ConvertSize.dp2px(context, 120), draw(view, WRAP, WRAP).getWidth());

        // Fractions below one are sorted as well: b with 0.5 must move ahead of a.
        List<GapPieChartBean> fractions = new ArrayList<>(Arrays.asList(new GapPieChartBean(R.color.rose1, 0.3f, "a"), new GapPieChartBean(R.color.rose2, 0.5f, "b")));
        view.setDataAndDraw(fractions);
        assertEquals("b", fractions.get(0).getDesc());

        // With all values zero the angles must still be numbers: the first gets 0 and the last the
        // full 360.
        List<GapPieChartBean> zeros = new ArrayList<>(Arrays.asList(new GapPieChartBean(R.color.rose1, 0, "a"),
                new GapPieChartBean(R.color.rose2, 0, "b")));
        view.setDataAndDraw(zeros);
        assertEquals(0f, zeros.get(0).getAngle(), 0);
        assertEquals(360f, zeros.get(1).getAngle(), 0);
    }

    @Test
    public void screwSortsFractionsAndTakesItsOwnSizeUnderWrapContent() {
        // Shares 0.3 and 0.5 come in out of order; b must be sorted first.
        List<ScrewViewBean> screw = new ArrayList<>(Arrays.asList(new ScrewViewBean(R.color.rose1, 0, 0.3f, "a"),
                new ScrewViewBean(R.color.rose2, 1, 0.5f, "b")));
        ScrewView screwView = new ScrewView(context);
        screwView.setDataAndDraw(screw);
        assertEquals("b", screw.get(0).getDesc());
        // Under WRAP the screw view must be 200 dp wide.
        assertEquals(ConvertSize.dp2px(context, 200), draw(screwView, WRAP, WRAP).getWidth());
    }

    /**
     * Sets the xData and yData fields through reflection; a renamed field fails here with
     * NoSuchFieldException.
     */
    private static LineChartBean point(String x, float y) throws ReflectiveOperationException {
        LineChartBean bean = new LineChartBean();
        for (Object[] f : new Object[][]{{"xData", x}, {"yData", y}}) {
            Field field = LineChartBean.class.getDeclaredField((String) f[0]);
            field.setAccessible(true);
            field.set(bean, f[1]);
        }
        return bean;
    }

    @Test
    public void lineChartDrawsTheLineAndTheTouchedPointsTip() throws Exception {
        LineChartView view = new LineChartView(context);
        view.setDataAndDraw(Arrays.asList(point("d1", 10), point("d2", 40), point("d3", 20)), LineChartView.DATE_FLAG);
        Bitmap b = draw(view, exactly(400), exactly(300));

        // Axes at x 40-360, y 260; 40 is the top value plus one step of 10, so y = 260 - value * 5.2:
        // the points are (40, 208), (146.7, 52), (253.3, 156).
        int line = 0;
        // Column 93 lies between the first two points, where the line climbs from y 208 to 52 and
        // crosses near y 130; any opaque, strongly red pixel above row 250 counts as the line.
        for (int y = 0; y < 250; y++) {
            int p = b.getPixel(93, y);
            if (Color.alpha(p) == 255 && Color.red(p) > 0xF0) line++;
        }
        assertTrue(line > 0);
        // (93, 100) is above the line there and stays clear, (93, 200) is below it inside the
        // translucent fill, and (100, 40) is empty because nothing has been touched yet.
        assertEquals(0, b.getPixel(93, 100));
        int fill = Color.alpha(b.getPixel(93, 200));
        assertTrue(fill > 0 && fill < 0x80);
        assertEquals(0, b.getPixel(100, 40));

        long now = SystemClock.uptimeMillis();
        // A press at x 150, close to the second point at 146.7, must select that point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 100, 0));
        b = draw(view, exactly(400), exactly(300));
        // The tip box for the second point spans x 96.7-196.7, y 29-49.
        assertEquals(Color.rgb(0xFC, 0xD9, 0x8C), b.getPixel(100, 40));
        assertEquals(Color.rgb(0xFF, 0xC7, 0x60), b.getPixel(147, 52));

        // Under wrap_content the view takes its default size; values below one draw on a scale of 0 to 1.
        view.setDataAndDraw(Arrays.asList(point("d1", 0.5f), point("d2", 0.25f)), LineChartView.DATE_FLAG);
        b = draw(view, WRAP, WRAP);
        // The default size under WRAP is 300 by 150 dp.
        assertEquals(ConvertSize.dp2px(context, 300), b.getWidth());
        assertEquals(ConvertSize.dp2px(context, 150), b.getHeight());
    }
}

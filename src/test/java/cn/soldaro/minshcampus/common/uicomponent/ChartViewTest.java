package cn.soldaro.minshcampus.common.uicomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.ChartDescription;

import static cn.soldaro.minshcampus.common.uicomponent.Draws.draw;
import static cn.soldaro.minshcampus.common.uicomponent.Draws.exactly;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private int color(int id) {
        return context.getResources().getColor(id);
    }

    private static List<ChartDescription> data() {
        return Arrays.asList(new ChartDescription("a", 10), new ChartDescription("b", 20), new ChartDescription("c", 3));
    }

    /** Point at the given angle (degrees, clockwise from 3 o'clock) and radii from (cx, cy). */
    private static int at(Bitmap b, float cx, float cy, float rx, float ry, double deg) {
        double r = Math.toRadians(deg);
        return b.getPixel((int) (cx + rx * Math.cos(r)), (int) (cy + ry * Math.sin(r)));
    }

    @Test
    public void pieChartDrawsSortedSharesOverHalfDiscBackdrop() {
        PieChartView view = new PieChartView(context);
        List<ChartDescription> result = new ArrayList<>();
        view.setChartResultDataListner(result::addAll);
        view.setList(data());
        Bitmap b = draw(view, exactly(400), exactly(400));

        // 20, 10, 3 of 33: 60.6% and 30.3% rounded, the last takes the rest; the largest gets the last colour.
        assertEquals(Arrays.asList("b", "a", "c"), Arrays.asList(result.get(0).getDesc(), result.get(1).getDesc(), result.get(2).getDesc()));
        assertEquals(Arrays.asList("60.6%", "30.3%", "9.1%"), Arrays.asList(result.get(0).getRadio(), result.get(1).getRadio(), result.get(2).getRadio()));
        assertEquals(R.mipmap.chart_item_6, result.get(0).getImageSrc());
        // The pie is the 400 x 290 oval; slices span 0-218, 218-327 and 327-360 degrees.
        assertEquals(color(R.color.rose6), at(b, 200, 145, 100, 72, 109));
        assertEquals(color(R.color.rose5), at(b, 200, 145, 100, 72, 272));
        assertEquals(color(R.color.rose4), at(b, 200, 145, 100, 72, 344));
        assertEquals(color(R.color.blue_bottom), b.getPixel(200, 300));
    }

    @Test
    public void roseChartDrawsEachWedgeSmallerThanTheOneBefore() {
        RoseChartView view = new RoseChartView(context);
        view.setList(data());
        Bitmap b = draw(view, exactly(400), exactly(400));

        assertEquals(color(R.color.rose6), at(b, 200, 200, 100, 100, 109));
        assertEquals(color(R.color.rose5), at(b, 200, 200, 100, 100, 272));
        assertEquals(color(R.color.rose4), at(b, 200, 200, 100, 100, 344));
        // The second wedge's oval is 30 px smaller on every side, so its radius is 170.
        assertEquals(0, at(b, 200, 200, 185, 185, 272));
    }

    @Test
    public void funnelChartDrawsThreePartsOnASquareOfTheOfferedWidth() {
        FunnelChart view = new FunnelChart(context);
        Bitmap b = draw(view, View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST), exactly(500));

        assertEquals(300, b.getHeight());
        int blue = color(R.color.statusBar);
        assertEquals(blue, b.getPixel(40, 10));
        assertEquals(blue, b.getPixel(80, 150));
        assertEquals(blue, b.getPixel(150, 250));
        assertEquals(0, b.getPixel(10, 250));
    }
}

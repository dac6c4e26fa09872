/*
 * Pixel tests of PieChartView, RoseChartView and FunnelChart and of LevelSelectDialog's choices,
 * drawn with NATIVE graphics so real pixels can be read. Draws.draw measures each view with exact
 * or at-most specs and renders it into a bitmap, and at samples a point on an ellipse around a
 * given centre so slice colours can be checked by angle. data gives three entries out of order,
 * 10, 20 and 3, so sorting and share rounding both show.
 */
package cn.soldaro.minshcampus.common.uicomponent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.uicomponent.chart.bean.ChartDescription;
import cn.soldaro.minshcampus.notification.entity.BuildingLocate;

import static cn.soldaro.minshcampus.common.uicomponent.Draws.draw;
import static cn.soldaro.minshcampus.common.uicomponent.Draws.exactly;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resolves a colour resource to its ARGB value for comparison with bitmap pixels.
     */
    private int color(int id) {
        return context.getResources().getColor(id);
    }

    private static List<ChartDescription> data() {
        // Out of order on purpose: the charts must sort them as b 20, a 10, c 3.
        return Arrays.asList(new ChartDescription("a", 10), new ChartDescription("b", 20), new ChartDescription("c", 3));
    }

    /** Point at the given angle (degrees, clockwise from 3 o'clock) and radii from (cx, cy). */
    private static int at(Bitmap b, float cx, float cy, float rx, float ry, double deg) {
        // Angles grow clockwise because screen y grows downward; the cast truncates, so 90 degrees
        // with rx 100 and ry 72 from (200, 145) reads pixel (200, 217).
        double r = Math.toRadians(deg);
        return b.getPixel((int) (cx + rx * Math.cos(r)), (int) (cy + ry * Math.sin(r)));
    }

    @Test
    public void pieChartDrawsSortedSharesOverHalfDiscBackdrop() {
        PieChartView view = new PieChartView(context);
        List<ChartDescription> result = new ArrayList<>();
        // The listener receives the sorted entries with their share text and image already filled
        // in.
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
        // Below the 290 px pie, at y 300, the backdrop must show in blue_bottom.
        assertEquals(color(R.color.blue_bottom), b.getPixel(200, 300));

        // Measured again at 200: the pie is the 200 x 90 oval.
        b = draw(view, exactly(200), exactly(200));
        // Half axes 50 and 22 around (100, 45) stay inside the smaller 100 by 45 oval.
        assertEquals(color(R.color.rose4), at(b, 100, 45, 50, 22, 344));
    }

    @Test
    public void roseChartDrawsEachWedgeSmallerThanTheOneBefore() {
        RoseChartView view = new RoseChartView(context);
        view.setList(data());
        Bitmap b = draw(view, exactly(400), exactly(400));

        // The rose wedges share the centre (200, 200), and each is sampled at radius 100, inside
        // even the third wedge.
        assertEquals(color(R.color.rose6), at(b, 200, 200, 100, 100, 109));
        assertEquals(color(R.color.rose5), at(b, 200, 200, 100, 100, 272));
        assertEquals(color(R.color.rose4), at(b, 200, 200, 100, 100, 344));
        // The second wedge's oval is 30 px smaller on every side, so its radius is 170.
        assertEquals(0, at(b, 200, 200, 185, 185, 272));

        // Measured again at 200, and then six entries on 300 px: the sixth wedge (343-360 degrees) keeps a radius of 25.
        b = draw(view, exactly(200), exactly(200));
        // At 200 px the third wedge must still cover radius 30.
        assertEquals(color(R.color.rose4), at(b, 100, 100, 30, 30, 344));
        view.setList(Arrays.asList(new ChartDescription("a", 6), new ChartDescription("b", 5), new ChartDescription("c", 4),
                new ChartDescription("d", 3), new ChartDescription("e", 2), new ChartDescription("f", 1)));
        b = draw(view, exactly(300), exactly(300));
        // 1 of 21 is about 17 degrees, so 352 falls in the sixth wedge, sampled at radius 12
        // inside the 25 px it keeps.
        assertEquals(color(R.color.rose1), at(b, 150, 150, 12, 12, 352));
    }

    /** Leftmost column with a white pixel in the top 33 rows (the first label's line), or the width if none. */
    private static int firstWhiteColumn(Bitmap b) {
        // The scan goes column by column, so the first hit is the leftmost; a red channel above
        // 0xC0 counts as white.
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < 33; y++)
                if (Color.red(b.getPixel(x, y)) > 0xC0) return x;
        return b.getWidth();
    }

    @Test
    public void funnelChartDrawsThreePartsOnASquareOfTheOfferedWidth() {
        FunnelChart view = new FunnelChart(context);
        // An at-most width of 300 and an exact height of 500 must still give a 300 px high bitmap:
        // the height follows the width.
        Bitmap b = draw(view, View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST), exactly(500));

        assertEquals(300, b.getHeight());
        int blue = color(R.color.statusBar);
        // The first three samples, one for each part going down, must be statusBar blue; (10, 250)
        // lies outside the narrow lower part and stays transparent.
        assertEquals(blue, b.getPixel(40, 10));
        assertEquals(blue, b.getPixel(80, 150));
        assertEquals(blue, b.getPixel(150, 250));
        assertEquals(0, b.getPixel(10, 250));
        // The first label is centred for its own text size from the first draw on, so it starts where it does on a redraw.
        Bitmap again = draw(view, View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST), exactly(500));
        assertEquals(firstWhiteColumn(again), firstWhiteColumn(b));
        // The label must also appear inside the bitmap at all, not just match the width.
        assertTrue(firstWhiteColumn(b) < 300);
    }

    private static List<BuildingLocate> places(String json) {
        // TypeToken keeps the generic List type so Gson builds BuildingLocate items; Gson reads
        // the test JSON's unquoted names and single quotes.
        return new Gson().fromJson(json, new TypeToken<List<BuildingLocate>>() {}.getType());
    }

    @Test
    public void levelSelectDialogShownAgainForgetsTheOldChoiceAndHighlightsATappedLeaf() {
        // A real activity is built so the dialog has a window to attach to.
        LevelSelectDialog dialog = new LevelSelectDialog(Robolectric.buildActivity(Activity.class).setup().get(), R.style.locate_select_dialog);
        List<Object> chosen = new ArrayList<>();
        dialog.setLevelSelectListener((a, b, c, id) -> chosen.addAll(Arrays.asList(a, b, c, id)));
        RecyclerView[] columns = {dialog.findViewById(R.id.first_level), dialog.findViewById(R.id.second_level), dialog.findViewById(R.id.third_level)};
        // One branch three levels deep: A holds B, which holds C.
        String tree = "[{id:1,name:'A',children:[{id:2,name:'B',parentId:1,children:[{id:3,name:'C',parentId:2}]}]}]";
        dialog.showLocateSelect(places(tree));
        // The looper is idled before each tap so the column's rows are laid out; tapping A, B and
        // C picks a full path.
        for (RecyclerView column : columns) {
            shadowOf(Looper.getMainLooper()).idle();
            column.getChildAt(0).performClick();
        }
        // Closed, shown again and chosen at once: nothing is chosen.
        dialog.findViewById(R.id.tv_cancle).performClick();
        dialog.showLocateSelect(places(tree));
        dialog.findViewById(R.id.tv_select).performClick();
        // Three nulls and id 0 mean nothing was chosen: the path tapped before cancel must not
        // carry over.
        assertEquals(Arrays.asList(null, null, null, 0), chosen);

        // A flat list of two top places, with no children.
        dialog.showLocateSelect(places("[{id:1,name:'A'},{id:2,name:'B'}]"));
        shadowOf(Looper.getMainLooper()).idle();
        columns[0].getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped leaf's name view must have a statusBar background.
        assertEquals(color(R.color.statusBar), ((ColorDrawable) columns[0].getChildAt(1).findViewById(R.id.tv_building_name).getBackground()).getColor());
    }
}

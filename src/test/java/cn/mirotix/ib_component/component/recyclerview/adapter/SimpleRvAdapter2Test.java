/*
 * Checks SimpleRvAdapter2 end to end. An adapter built over a mutable list is attached to a
 * RecyclerView, an item is added afterward, and after a forced layout the test reads the bound
 * text, the row height and a click.
 */
package cn.mirotix.ib_component.component.recyclerview.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.soldaro.minshcampus.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SimpleRvAdapter2Test {

    @Test
    public void bindsRowsThroughConverterAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> data = new ArrayList<>(Arrays.asList("a", "b"));
        List<Integer> clicked = new ArrayList<>();
        SimpleRvAdapter2<String> adapter = SimpleRvAdapter2.builder().dataSource(data).and()
                .itemLayout(R.layout.item_age_desc)
                .itemOverrideHeight(50)
                .itemConvert((a, holder, s, position) -> holder.setText(R.id.tv_desc, s + position))
                .itemOnClickListener((a, view, position) -> clicked.add(position))
                .build();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // Added after setAdapter; the test expects three rows, so the adapter must read the list
        // it was given rather than a copy.
        data.add("c");
        adapter.notifyDataSetChanged();
        layout(rv);

        assertEquals(3, rv.getChildCount());
        View row = rv.getChildAt(2);
        // The converter writes the item followed by its position, so row 2, holding item c, shows
        // c2.
        assertEquals("c2", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(50, row.getHeight());
        // Clicking the second row reports position 1 through itemOnClickListener.
        rv.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicked);
    }

    /**
     * Forces a measure and layout pass at an exact 480 by 800 size, so rows are created and bound
     * before the assertions.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }
}

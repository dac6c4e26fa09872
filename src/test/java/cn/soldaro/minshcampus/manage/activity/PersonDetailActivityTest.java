/*
 * Checks the person detail screen for person 8: the header fields, then two fragments, one with
 * today's captures and one with earlier ones. The history count comes from the data file as person
 * 8's captures dated before today, with no status filter. The grid cells are measured so that
 * three fit in a column with their texts whole. An intent without a person id is checked last.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.manage.Screens;

import static cn.soldaro.minshcampus.manage.Screens.count;
import static cn.soldaro.minshcampus.manage.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonDetailActivityTest {
    @Test
    public void personWithTodaysAndEarlierCaptures() {
        PersonDetailActivity a = Screens.launch(c -> PersonDetailActivity.startPersonDetailActivity(c, 8));
        // Waits for the name, so the fields below come from the loaded person.
        CampusTests.await(() -> text(a, R.id.tv_name).equals("周杰"));
        assertEquals("访客", text(a, R.id.tv_level));
        assertEquals("男/30/访客", text(a, R.id.tv_info));
        View latest = a.getSupportFragmentManager().findFragmentById(R.id.fl_latest).getView();
        View history = a.getSupportFragmentManager().findFragmentById(R.id.fl_history).getView();
        long earlier = Screens.data("faceCaptures").stream().filter(c -> c.has("personId") && c.get("personId").getAsInt() == 8 && Screens.beforeToday(c)).count();
        // Waits until the history list holds exactly the earlier captures of the data file.
        CampusTests.await(() -> count(history, R.id.capture_record_list) == earlier);
        // three cells to a column, each with its picture, place and time whole
        View cell = ((RecyclerView) history.findViewById(R.id.capture_record_list)).getChildAt(0);
        // Three cells stacked fit in the history view, and the picture has a height.
        assertTrue(3 * cell.getHeight() <= history.getHeight() && cell.findViewById(R.id.img_head).getHeight() > 0);
        for (int id : new int[]{R.id.tv_location, R.id.tv_date})
            assertTrue(cell.findViewById(id).getHeight() >= ((TextView) cell.findViewById(id)).getLineHeight());
        assertTrue(cell.findViewById(R.id.tv_date).getBottom() <= cell.getHeight() - cell.getPaddingBottom());
        for (int i = 0; i < earlier; i++)
            assertTrue(text(Screens.row(history, R.id.capture_record_list, i), R.id.tv_date).compareTo(Screens.today()) < 0);
        for (int i = 0; i < count(latest, R.id.capture_record_list); i++)
            assertTrue(text(Screens.row(latest, R.id.capture_record_list, i), R.id.tv_date).startsWith(Screens.today()));

        // Without a person id, the screen toasts and finishes itself.
        PersonDetailActivity none = Robolectric.buildActivity(PersonDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class)).setup().get();
        assertEquals("人员id错误", Screens.toast());
        assertTrue(none.isFinishing());
    }
}

/*
 * Tests the person list together with its date window and type filter. timeStart and timeEnd are
 * set directly on the activity and take effect on the next refresh. refresh starts one by a drag
 * and waits until loading ends. The expected ids and counts follow the persons in the stub
 * server's data.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.utils.DateUtils;
import cn.soldaro.minshcampus.manage.Screens;

import static cn.soldaro.minshcampus.manage.Screens.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonManageActivityTest {
    /**
     * Gets a row's person id from the intent the head image asks for, without starting the detail
     * screen.
     */
    private static int personAt(PersonManageActivity a, int i) {
        Screens.row(a.getWindow().getDecorView(), R.id.person_list, i).findViewById(R.id.img_head).performClick();
        Intent detail = Screens.next();
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail.getIntExtra("person_id", -1);
    }

    private static void refresh(PersonManageActivity a, float dy) {
        Screens.drag((ViewGroup) a.findViewById(R.id.pull_refresh), dy);
        Screens.settle();
    }

    @Test
    public void portraitsNewestFirstWithTypeFilterPagingAndDetail() {
        PersonManageActivity a = Screens.launch(PersonManageActivity::startPersonManagerActivity);
        View root = a.getWindow().getDecorView();
        Screens.settle();
        // The 12 persons of the data, or more if other tests added some today.
        assertTrue(count(root, R.id.person_list) >= 12);
        // Persons created up to yesterday only (others may be added today by other tests): the 12 of the data, newest first.
        a.timeEnd = DateUtils.getDayStartMilli(System.currentTimeMillis()) - 1;
        refresh(a, 400);
        assertEquals(12, count(root, R.id.person_list));
        // Newest first: person 12 is first and person 1 is last.
        assertEquals(12, personAt(a, 0));
        assertEquals(1, personAt(a, 11));
        // Dragging up finds nothing more, shows a toast and keeps the 12 rows.
        refresh(a, -400);
        assertEquals("无更多数据", Screens.toast());
        assertEquals(12, count(root, R.id.person_list));

        a.findViewById(R.id.img_choice_person_type).performClick();
        // Item 3 of the type dialog leaves persons 9 and 8, in that order.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        Screens.settle();
        assertEquals(2, count(root, R.id.person_list));
        assertEquals(9, personAt(a, 0));
        assertEquals(8, personAt(a, 1));
    }

    @Test
    public void dateWindowAndTypeFilterTogether() {
        PersonManageActivity a = Screens.launch(PersonManageActivity::startPersonManagerActivity);
        Screens.settle();
        long now = System.currentTimeMillis();
        // Created 14000 to 20000 minutes ago: persons 7, 8, 9 and 10.
        a.timeStart = now - 20000 * 60000L;
        a.timeEnd = now - 14000 * 60000L;
        refresh(a, 400);
        assertEquals(4, count(a.getWindow().getDecorView(), R.id.person_list));
        a.findViewById(R.id.img_choice_person_type).performClick();
        // Item 2 keeps the window and leaves person 7 alone of the four.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        Screens.settle();
        assertEquals(1, count(a.getWindow().getDecorView(), R.id.person_list));
        assertEquals(7, personAt(a, 0));
    }
}

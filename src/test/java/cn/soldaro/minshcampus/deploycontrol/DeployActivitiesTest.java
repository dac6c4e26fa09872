/*
 * Starts three activities through their static start methods from a bare host activity. For each
 * one, started() checks the intent's target class, checks that the manifest resolves it, and then
 * builds it. The list activity must load rows, and its add button must open the add activity,
 * which submits an album photo. The compare activity then compares the same face taken from the
 * camera and from the album, and must score 100.00.
 */
package cn.soldaro.minshcampus.deploycontrol;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.deploycontrol.activity.DeployAddBlackListActivity;
import cn.soldaro.minshcampus.deploycontrol.activity.DeployControlActivity;
import cn.soldaro.minshcampus.deploycontrol.activity.Face1v1CompareActivity;

import static cn.soldaro.minshcampus.deploycontrol.ToolsTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The three activities nothing in the app opens, each started through its own start method. */
@RunWith(RobolectricTestRunner.class)
public class DeployActivitiesTest {

    /** The activity the last start method asked for, checked against the manifest and built. */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // This takes the next intent from the host's queue, so each start call must be followed by
        // its own started() call.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // resolveActivity finds nothing for an activity the manifest does not declare.
        assertNotNull("not in the manifest", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0));
        // The activity is built with the very intent that was started, so anything the start
        // method put on it reaches the activity.
        return Robolectric.buildActivity(type, i).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void activitiesWorkFromTheirStartMethods() throws Exception {
        // Points the app at the ToolsTests server before any activity makes a request.
        loggedIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeployControlActivity.start(host);
        DeployControlActivity list = started(host, DeployControlActivity.class);
        RecyclerView rows = list.findViewById(R.id.recy_black_list);
        await(() -> rows(rows) > 0);

        list.findViewById(R.id.add_deploy_person).performClick();
        DeployAddBlackListActivity add = started(list, DeployAddBlackListActivity.class);
        photo(add, add.findViewById(R.id.fl_choice_picture), false, "p4.jpg");
        // Activities have no fragment root view, so buttons are found from the window's decor
        // view.
        click(add.getWindow().getDecorView(), R.id.tv_commit);
        await(() -> "提交成功".equals(toast()));

        Face1v1CompareActivity.start(host);
        Face1v1CompareActivity compare = started(host, Face1v1CompareActivity.class);
        photo(compare, compare.findViewById(R.id.fl_choice_register), true, "p6.jpg");
        photo(compare, compare.findViewById(R.id.fl_choice_query), false, "p6.jpg");
        click(compare.getWindow().getDecorView(), R.id.tv_commit);
        // The same face on both sides must score exactly 100.00.
        await(() -> "比对分数:100.00".equals(text(compare.getWindow().getDecorView(), R.id.tv_score)));
    }
}

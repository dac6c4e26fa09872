/*
 * Robolectric tests of the main screen's tab bar, of opening it from a notification, and of the
 * work done when it starts: resetting the launcher badge, starting the alert service and asking
 * for permissions. Each test calls CampusTests.loggedIn before building the activity, so the app
 * points at the local stub server with a stored account. shown reads whichever fragment sits in
 * the fl_layout container. assertHighlighted compares every tab label's text colour against the
 * highlight and grey colours.
 */
package cn.soldaro.minshcampus;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.soldaro.minshcampus.deploycontrol.fragment.SoldaroToolsFragment;
import cn.soldaro.minshcampus.manage.fragment.ManageFragment;
import cn.soldaro.minshcampus.notification.fragment.AlertNotificationFragment;
import cn.soldaro.minshcampus.notification.service.NotificationService;
import cn.soldaro.minshcampus.reportForms.fragment.ChartStaticsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Labels of the four tabs in bar order; assertHighlighted checks only these, so a tab left out
     * here goes unchecked.
     */
    private static final int[] TABS = {R.id.tv_chart, R.id.tv_message, R.id.tv_deploy_control, R.id.tv_manager};

    /**
     * Returns the fragment now attached to the fl_layout container, or null if there is none.
     */
    private static Fragment shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
    }

    /** Checks that exactly the tab with the given label is highlighted. */
    private static void assertHighlighted(MainActivity a, int tab) {
        // Each label must be statusBar-coloured if it is the chosen tab and gray3 otherwise, so a
        // second highlighted label fails the check too.
        for (int id : TABS)
            assertEquals(a.getResources().getColor(id == tab ? R.color.statusBar : R.color.gray3), ((TextView) a.findViewById(id)).getCurrentTextColor());
    }

    @Test
    public void startsOnTheChartTabAndEachTabShowsItsFragment() {
        CampusTests.loggedIn();
        // setup runs create, start and resume, so the default tab is already chosen when get
        // returns.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(a) instanceof ChartStaticsFragment);
        assertEquals(a.getResources().getColor(R.color.statusBar), ((TextView) a.findViewById(R.id.tv_chart)).getCurrentTextColor());
        // The three arrays are parallel: tap i must show fragments[i] and highlight labels[i].
        // Taps mix the tab containers (rl_...) and the labels themselves, and the last tap repeats
        // the manager tab to check that picking the shown tab again keeps ManageFragment.
        int[] taps = {R.id.rl_message_mind, R.id.tv_deploy_control, R.id.rl_manager, R.id.rl_chart_img, R.id.tv_manager};
        int[] labels = {R.id.tv_message, R.id.tv_deploy_control, R.id.tv_manager, R.id.tv_chart, R.id.tv_manager};
        Class<?>[] fragments = {AlertNotificationFragment.class, SoldaroToolsFragment.class, ManageFragment.class, ChartStaticsFragment.class, ManageFragment.class};
        for (int i = 0; i < taps.length; i++) {
            a.findViewById(taps[i]).performClick();
            // The condition is true at once, so this only idles the main looper once, letting the
            // fragment change take effect before it is read.
            CampusTests.await(() -> true);
            assertEquals(fragments[i], shown(a).getClass());
            assertHighlighted(a, labels[i]);
        }
    }

    @Test
    public void notificationExtraOpensOnTheAlertsTab() {
        CampusTests.loggedIn();
        // The notification extra set to 1 must make the activity open on the alerts tab instead of
        // the chart tab.
        Intent intent = new Intent(SoldaroApplication.getmInstance(), MainActivity.class).putExtra("notification", 1);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(shown(a) instanceof AlertNotificationFragment);
        assertHighlighted(a, R.id.tv_message);
    }

    @Test
    public void startResetsTheBadgeAsksForPermissionsAndStartsTheAlertService() {
        CampusTests.loggedIn();
        SoldaroApplication app = SoldaroApplication.getmInstance();
        // Registers a fake launcher that answers the badge-update intent, so the package manager
        // reports a receiver for it when the activity resets the badge.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = launcher.resolvePackageName = "test.launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The badge reset must be the first broadcast sent, with a count of 0; -1 as the default
        // tells a missing extra apart from a zero one.
        Intent badge = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The request must use REQ_PERMISSION_WRITE and include storage-write and camera;
        // containsAll lets the activity ask for more.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(MainActivity.REQ_PERMISSION_WRITE, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)));
        int ok = PackageManager.PERMISSION_GRANTED, no = PackageManager.PERMISSION_DENIED;
        // The results are fed back by hand: all grants give the success toast, while one denial
        // among them gives the warning toast.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{ok, ok});
        assertEquals("获取权限成功！", ShadowToast.getTextOfLatestToast());
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{ok, no});
        assertEquals("没有相应权限部分功能将不能正常使用！", ShadowToast.getTextOfLatestToast());
    }
}

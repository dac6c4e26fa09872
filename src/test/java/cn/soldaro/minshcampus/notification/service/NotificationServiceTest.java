/*
 * Tests NotificationService against the test server and its message broker. After a real login the
 * service posts a foreground notification and connects through RabbitmqModule. It then turns each
 * alert into a notification unless that alert's switch is off, and sends a badge-count broadcast
 * per posted alert. A posted notification, when tapped, opens the alerts tab. Other tests check
 * that destroying the service cancels a waiting reconnect, and that ConvertType ties each alert
 * type to its own switch key. Tests that connect destroy the service in finally, because
 * RabbitmqModule is one instance reached through getInstance.
 */
package cn.soldaro.minshcampus.notification.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.annotation.Nullable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.soldaro.lib_common.soldaro_base.util.Prefs;
import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.module.RabbitmqModule;
import cn.soldaro.minshcampus.common.utils.ConvertType;
import cn.soldaro.minshcampus.notification.fragment.AlertNotificationFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /**
     * The broadcast action whose intents carry the badge count.
     */
    private static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    /** Logs in as LoginPresenter does, so the app holds a token. */
    private static void logIn() {
        CampusTests.loggedIn();
        Map<String, String> account = new HashMap<>();
        account.put("username", CampusTests.USER);
        account.put("password", CampusTests.PASSWORD);
        // loginCurrentThread runs the login on this thread, so the token is set before logIn
        // returns. A failed login fails the test through the thrown AssertionError.
        HttpInterfaceImp.loginCurrentThread(account, new Api.LoginCallback() {
            public void onSuccess(String token) { SoldaroApplication.setToken(token); }
            public void onResponse() { }
            public void onFailed(String message, @Nullable Throwable e) { throw new AssertionError(message); }
        });
    }

    /**
     * Scans every notification posted so far for the title. It returns null until one exists,
     * which the await loops below poll on.
     */
    private static Notification posted(String title) {
        ShadowNotificationManager manager = shadowOf((NotificationManager) SoldaroApplication.getmInstance().getSystemService(Context.NOTIFICATION_SERVICE));
        for (Notification n : manager.getAllNotifications())
            if (title.equals(shadowOf(n).getContentTitle().toString())) return n;
        return null;
    }

    /** Badge counts the app sent, one per notification posted (a stand-in launcher receives them). */
    private static List<Integer> badges() {
        List<Integer> counts = new ArrayList<>();
        for (Intent i : shadowOf(SoldaroApplication.getmInstance()).getBroadcastIntents())
            if (BADGE.equals(i.getAction())) counts.add(i.getIntExtra("badge_count", -1));
        return counts;
    }

    @Test
    public void serviceConnectsToTheBrokerAndPostsEachAlertNotSwitchedOff() throws Exception {
        logIn();
        // Registers a package that resolves the badge action with the shadow package manager.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = launcher.resolvePackageName = "test.launcher";
        shadowOf(SoldaroApplication.getmInstance().getPackageManager()).addResolveInfoForIntent(new Intent(BADGE), launcher);
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        try {
            Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
            assertEquals("智慧安防报警服务", shadowOf(foreground).getContentTitle());
            assertEquals("请随时关注报警通知", shadowOf(foreground).getContentText());
            CampusTests.await(() -> RabbitmqModule.getInstance().isConnect());

            // the queue is bound a moment after the connection opens: a camera alert raised before is not queued
            int[] polls = {0};
            CampusTests.await(() -> {
                if (posted("黑名单报警") == null && polls[0]++ % 20 == 0) CampusTests.server().raiseAlert("black_list", 10, 1);
                return posted("黑名单报警") != null;
            });
            // The badge broadcasts so far are counted so that the later checks isolate the new
            // ones.
            int badges = badges().size();
            String text = shadowOf(posted("黑名单报警")).getContentText().toString();
            assertTrue(text, text.startsWith(" 姓名:") && text.contains(" 设备:A栋大门相机\n 人员类型:"));

            // With the white-list switch off, the white-list alert posts nothing while the
            // device-offline alert posts. So exactly one badge is added.
            Prefs.put(SoldaroApplication.getmInstance(), "switch_white_list", false);
            CampusTests.server().raiseAlert("white_list", 8, 3);
            CampusTests.server().raiseAlert("device_offline", null, 4);
            CampusTests.await(() -> posted("设备故障报警") != null);
            assertTrue(shadowOf(posted("设备故障报警")).getContentText().toString().startsWith("设备:宿舍后门相机\n"));
            assertEquals(badges + 1, badges().size());
            // The new badge carries the number of badge broadcasts so far. For example, after two
            // earlier ones it carries 3.
            assertEquals(badges + 1, (int) badges().get(badges));

            // Sending the content intent starts an activity, and MainActivity built from that
            // intent must show the alerts fragment.
            posted("设备故障报警").contentIntent.send();
            Intent tap = shadowOf(SoldaroApplication.getmInstance()).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_layout) instanceof AlertNotificationFragment);
        } finally {
            service.destroy();
            // Waits for the disconnect so the next test starts without a live connection.
            CampusTests.await(() -> !RabbitmqModule.getInstance().isConnect());
        }
    }

    /** A retry that was waiting when the service stopped opens no connection. */
    @Test
    public void noReconnectAfterTheServiceStops() throws Exception {
        CampusTests.loggedIn();
        // A stale token makes the first connection attempt fail, so a retry is waiting when the
        // service is destroyed 1.5 s later.
        SoldaroApplication.setToken("stale");
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        Thread.sleep(1500);
        service.destroy();
        // A valid token is restored, so a retry that still ran would succeed. After four seconds
        // the module must still be disconnected.
        logIn();
        try {
            Thread.sleep(4000);
            assertFalse(RabbitmqModule.getInstance().isConnect());
        } finally {
            RabbitmqModule.getInstance().stopAmqInChildThread();
        }
    }

    @Test
    public void eachAlertTypeFollowsItsOwnSwitch() {
        String[][] switches = {{"black_list", "switch_black_list"}, {"white_list", "switch_white_list"},
                {"come_back_late", "switch_come_back_late"}, {"not_come_back", "switch_not_come_back"},
                {"crowded", "switch_crowed"}, {"device_offline", "switch_device_fault"}, {"long_time_no_leave", "switch_stay_long_time"}};
        for (String[] off : switches) {
            Prefs.put(SoldaroApplication.getmInstance(), off[1], false);
            // With one switch off, only its type reports false, and the type name is the assertion
            // message. The switch is put back before the next round, so only one is ever off.
            for (String[] s : switches) assertEquals(s[0], s != off, ConvertType.alertTypeSettingStatus(s[0]));
            Prefs.put(SoldaroApplication.getmInstance(), off[1], true);
        }
        // A type with no switch reports enabled.
        assertTrue(ConvertType.alertTypeSettingStatus("unknown"));
    }
}

/*
 * Drives the settings screen through Robolectric in one test. It checks the account and server
 * lines, opens the about and alert-switch screens, flips switches and reads the stored preferences
 * back, runs the update check and confirms logout. Screens helpers launch the activity and follow
 * each click to the activity it starts. Logout comes last because it clears the stored password
 * and token, stops the notification service and starts the login screen.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.soldaro.lib_common.soldaro_base.util.Prefs;
import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.common.utils.ConvertType;
import cn.soldaro.minshcampus.login.activity.LoginActivity;
import cn.soldaro.minshcampus.manage.Screens;
import cn.soldaro.minshcampus.notification.service.NotificationService;

import static cn.soldaro.minshcampus.manage.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void settingsShowAccountAboutAlertSwitchesUpdateAndLogout() {
        SettingActivity a = Screens.launch(SettingActivity::startActivity);
        assertEquals("当前账户:  admin", text(a, R.id.tv_user));
        // The server line puts the test server's base URL after a newline, so the expected text is
        // built from CampusTests rather than written out in full.
        assertEquals("当前服务地址:  \n" + CampusTests.server().baseUrl(), text(a, R.id.tv_host_name));
        Activity about = Screens.open(a.findViewById(R.id.rl_setting));
        assertEquals("版本号：1.0", text(about, R.id.tv_soldaro_version));

        Activity switches = Screens.open(a.findViewById(R.id.rl_msg_setting));
        switches.findViewById(R.id.switch_black_list).performClick();
        switches.findViewById(R.id.switch_device_fault).performClick();
        // One click on each switch turns it off. The black-list key reads false even with a
        // default of true, and ConvertType.alertTypeSettingStatus agrees with the same store,
        // while the untouched white-list type stays on.
        assertFalse(Prefs.getBoolean(switches, "switch_black_list", true));
        assertFalse(ConvertType.alertTypeSettingStatus(ConvertType.BLACK_LIST));
        assertFalse(ConvertType.alertTypeSettingStatus(ConvertType.DEVICE_FAULT));
        assertTrue(ConvertType.alertTypeSettingStatus(ConvertType.WHITE_LIST));
        // A second click turns the switch back on. Reading with a default of false proves that
        // true was stored, rather than the key being absent.
        switches.findViewById(R.id.switch_black_list).performClick();
        assertTrue(Prefs.getBoolean(switches, "switch_black_list", false));

        a.findViewById(R.id.rl_check_update).performClick();
        assertEquals("当前已是最新版本", Screens.toast());

        // A non-empty token is set first, so the checks below show that confirming logout empties
        // it.
        SoldaroApplication.setToken("t");
        a.findViewById(R.id.rl_login_out).performClick();
        // Logout asks in a dialog, and the stored values change only after its confirm view is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("", Prefs.getString(a, "password", "x"));
        assertEquals("", Prefs.getString(a, "token", "x"));
        // The user name survives logout while password and token become empty. The default "x"
        // tells an empty stored value apart from a missing key.
        assertEquals("admin", Prefs.getString(a, "user_name", ""));
        assertEquals("", SoldaroApplication.getToken());
        assertEquals(NotificationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        Intent login = Screens.next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK on the login intent drops the settings screen and everything under it from
        // the back stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}

/*
 * Runs LoginActivity under Robolectric against the shared CampusTests server. It covers three
 * cases: the first-start prompt for a server address and how that address is checked; a login with
 * a wrong password, then with the right one; and the jump straight to MainActivity when an account
 * is already stored. enterServer drives the address dialog and login drives the account form.
 * Prefs carries the host, account, password and token from one step to the next.
 */
package cn.soldaro.minshcampus.login.activity;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.soldaro.lib_common.soldaro_base.util.Prefs;
import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.config.HttpConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Types into the server dialog on screen, confirms, and checks the toast. */
    private static void enterServer(String url, String toast) {
        // The dialog under test is the latest alert dialog shown, which must still be on screen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.ed_face_id)).setText(url);
        dialog.findViewById(R.id.btn_confirm).performClick();
        CampusTests.await(() -> true);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The dialog closes even when the address is rejected, so each retry reopens it through
        // ll_redirect_ip.
        assertFalse(dialog.isShowing());
    }

    private static void login(LoginActivity a, String user, String password) {
        ((EditText) a.findViewById(R.id.edit_account)).setText(user);
        ((EditText) a.findViewById(R.id.edit_password)).setText(password);
        ArrayList<View> buttons = new ArrayList<>();
        // The login button is found by its text "登录" rather than by id, and the first match is
        // tapped.
        a.getWindow().getDecorView().findViewsWithText(buttons, "登录", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    @Test
    public void firstStartAsksForTheServerAndChecksTheAddress() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no host_name stored, the first start asks for a server address by toast.
        assertEquals("请填写服务地址", ShadowToast.getTextOfLatestToast());
        enterServer("", "请输入正确地址");
        a.findViewById(R.id.ll_redirect_ip).performClick();
        enterServer("http://localhost:8080", "请输入正确的地址");
        a.findViewById(R.id.ll_redirect_ip).performClick();
        enterServer("127.0.0.1:8080/campus", "请以http://或https://开头");
        // None of the rejected addresses was stored.
        assertEquals("", Prefs.getString(a, "host_name", ""));
        a.findViewById(R.id.ll_redirect_ip).performClick();
        String url = CampusTests.server().baseUrl();
        // The address is entered with a trailing "/", yet the stored host and HttpConfig.BASE_URL
        // equal the base URL without it.
        enterServer(url + "/", "设置完成");
        assertEquals(url, Prefs.getString(a, "host_name", ""));
        assertEquals(url, HttpConfig.BASE_URL);
    }

    @Test
    public void loginGoesToTheServerSetInTheDialogAndStoresTheAccount() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        enterServer(CampusTests.server().baseUrl(), "设置完成");
        login(a, CampusTests.USER, "wrong");
        CampusTests.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("用户名或密码错误"));
        // A failed login starts no activity.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        login(a, CampusTests.USER, CampusTests.PASSWORD);
        // peekNextStartedActivity waits without consuming the intent, so getNextStartedActivity
        // can still read it below.
        CampusTests.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CampusTests.USER, Prefs.getString(a, "user_name", ""));
        assertEquals(CampusTests.PASSWORD, Prefs.getString(a, "password", ""));
        // the saved password stays on the device: no backup takes the app's data
        assertEquals(0, a.getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
        // A successful login stores a non-empty token.
        assertNotEquals("", Prefs.getString(a, "token", ""));
    }

    @Test
    public void storedAccountGoesStraightToTheMainScreen() {
        // Stored host and account make LoginActivity start MainActivity on creation, with the
        // account field filled in.
        CampusTests.loggedIn();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CampusTests.USER, ((EditText) a.findViewById(R.id.edit_account)).getText().toString());
    }
}

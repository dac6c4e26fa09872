/*
 * Tests how a forbidden answer from the stub server is handled. With a stale token and a working
 * stored account, a place query must still return the two top places, leave a fresh token in both
 * Prefs and SoldaroApplication, and start no activity. With an empty or wrong password the same
 * query must fail with the expiry message, open LoginActivity and leave the token empty in both
 * places.
 */
package cn.soldaro.minshcampus.common.http.interceptor;

import android.content.Intent;
import android.support.annotation.Nullable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.soldaro.lib_common.soldaro_base.util.Prefs;
import cn.soldaro.minshcampus.CampusTests;
import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.http.request.QueryParms;
import cn.soldaro.minshcampus.login.activity.LoginActivity;
import cn.soldaro.minshcampus.notification.entity.BuildingLocate;
import io.reactivex.disposables.CompositeDisposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForbiddenInterceptorTest {
    /**
     * Filled by the callback in placeQuery: a List on success, a String on failure, null while
     * waiting.
     */
    private final Object[] result = new Object[1];

    /** Asks for the top places as the screens do; result[0] gets the list or the failure text. */
    private Object placeQuery() {
        // Cleared first, so the await below waits for this query's answer and not an earlier one.
        result[0] = null;
        QueryParms parms = new QueryParms();
        parms.equal("parentId", null);
        HttpInterfaceImp.placeQuery(CompositeDisposable::new, parms, true, new Api.PlaceQueryCallback() {
            @Override
            public void onSuccess(List<BuildingLocate> list) {
                result[0] = list;
            }

            @Override
            public void onResponse() {
            }

            @Override
            public void onFailed(String message, @Nullable Throwable t) {
                result[0] = message;
            }
        });
        // Answers come on network threads, so the main looper is idled until a callback has filled
        // the slot, failing after 15 s.
        CampusTests.await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void forbiddenRequestLogsInOnceByItselfAndGoesThrough() {
        CampusTests.loggedIn();
        // Makes the in-memory token stale as well as the stored one that loggedIn wrote.
        SoldaroApplication.setToken("stale");
        // Two top places must come back, and the stored token must have been replaced by a new one
        // that also matches the in-memory token.
        assertEquals(2, ((List<?>) placeQuery()).size());
        String token = Prefs.getString(SoldaroApplication.getmInstance(), "token", "");
        assertNotEquals("stale", token);
        assertEquals(token, SoldaroApplication.getToken());
        assertNull(shadowOf(SoldaroApplication.getmInstance()).getNextStartedActivity());
    }

    @Test
    public void withoutAWorkingAccountItOpensTheLoginScreen() {
        // Empty and wrong passwords are checked in turn; loggedIn restores the whole account each
        // round before the password is overwritten.
        for (String password : new String[]{"", "wrong"}) {
            CampusTests.loggedIn();
            Prefs.put(SoldaroApplication.getmInstance(), "password", password);
            SoldaroApplication.setToken("stale");
            assertEquals("验证过期，请重新提交数据", placeQuery());
            Intent next = shadowOf(SoldaroApplication.getmInstance()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // The default x shows that the token was stored as an empty string, not just removed.
            assertEquals("", Prefs.getString(SoldaroApplication.getmInstance(), "token", "x"));
            assertEquals("", SoldaroApplication.getToken());
        }
    }
}

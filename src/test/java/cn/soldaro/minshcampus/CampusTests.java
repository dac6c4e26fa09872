package cn.soldaro.minshcampus;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import campusstub.CampusServer;
import cn.soldaro.lib_common.soldaro_base.util.Prefs;
import cn.soldaro.minshcampus.common.http.ApiLoader;
import cn.soldaro.minshcampus.config.HttpConfig;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the end-to-end tests: the replacement server from stubs/ on a free local port, and the app
 * pointed at it the way its server dialog does.
 */
public final class CampusTests {
    public static final String USER = "admin";
    public static final String PASSWORD = "admin123";
    private static CampusServer server;

    private CampusTests() {
    }

    public static synchronized CampusServer server() {
        if (server == null) {
            try {
                server = CampusServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Points the app at the server, as LoginActivity.updateBaseUrl does. */
    public static void useServer() {
        String url = server().baseUrl();
        Prefs.put(SoldaroApplication.getmInstance(), "host_name", url);
        HttpConfig.BASE_URL = url;
        ApiLoader.resetApiLoader();
    }

    /** Points the app at the server and stores an account, as a past login leaves it; ForbiddenInterceptor logs in. */
    public static void loggedIn() {
        useServer();
        Prefs.put(SoldaroApplication.getmInstance(), "user_name", USER);
        Prefs.put(SoldaroApplication.getmInstance(), "password", PASSWORD);
        Prefs.put(SoldaroApplication.getmInstance(), "token", "stale");
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    public static void await(BooleanSupplier condition) {
        await(15000, condition);
    }

    /** The same with another bound, for jobs that chain several calls. */
    public static void await(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

/*
 * Verifies that CrashProcessApplication installs a default uncaught-exception handler that starts
 * CrashActivity carrying the throwable's stack trace and then calls _exit. CrashApp overrides
 * _exit to set a flag, so the test process keeps running and the started activity can be inspected
 * afterwards.
 */
package cn.soldaro.lib_common.soldaro_base.base;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.soldaro.lib_common.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = CrashProcessApplicationTest.CrashApp.class)
public class CrashProcessApplicationTest {

    public static class CrashApp extends CrashProcessApplication {
        boolean exited;

        /**
         * Setting a flag here lets the test see that the exit step ran without ending the test
         * JVM.
         */
        @Override
        protected void _exit() {
            exited = true;
        }
    }

    @Test
    public void uncaughtExceptionShowsItsTraceAndExits() {
        CrashApp app = (CrashApp) RuntimeEnvironment.getApplication();
        // With checkActivities(true), Robolectric throws if the started activity is not declared
        // in the manifest, so the crash screen's registration is checked as well.
        shadowOf(app).checkActivities(true);
        // The handler is called directly and synchronously, so the activity start and _exit have
        // both happened by the time it returns.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(app.exited);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), intent.getComponent().getClassName());
        CrashActivity activity = Robolectric.buildActivity(CrashActivity.class, intent).setup().get();
        String text = ((TextView) activity.findViewById(R.id.txt_exception)).getText().toString();
        // The test method's name must appear in the text, which shows that the full stack trace
        // reaches txt_exception and not only the message; text doubles as the failure message.
        assertTrue(text, text.contains("boom") && text.contains("uncaughtExceptionShowsItsTraceAndExits"));
    }
}

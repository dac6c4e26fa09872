/*
 * Checks the crash handling: the application object must be the default uncaught-exception
 * handler, and handing it an exception must write soldaro_log.txt in external storage, starting
 * with a fixed prefix and the exception, and then kill the process, which ShadowProcess records
 * without ending the test.
 */
package cn.soldaro.minshcampus;

import android.os.Environment;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SoldaroApplicationTest {

    @Test
    public void uncaughtExceptionIsWrittenWithItsTraceToTheCrashLogThenTheProcessEnds() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(SoldaroApplication.getmInstance(), handler);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File log = new File(Environment.getExternalStorageDirectory(), "soldaro_log.txt");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("错误日志,请联系示例开发人员:java.lang.IllegalStateException: boom"));
        // The frame matches because the exception is created inside this test method, whose name
        // starts with uncaughtException.
        assertTrue(text, text.contains("at " + getClass().getName() + ".uncaughtException"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

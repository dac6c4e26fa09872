/*
 * Checks under Robolectric that BaseApplication can tell at onCreate whether the previous run
 * ended through exitApp. The KEY_NORMAL_EXIT_FLAG key is present in Prefs while an instance is
 * running, and finding it at the next onCreate means the last run ended without exitApp. exitApp
 * finishes every live activity and removes the key.
 */
package cn.soldaro.lib_common.soldaro_base.base;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.soldaro.lib_common.soldaro_base.BaseConfig;
import cn.soldaro.lib_common.soldaro_base.util.Prefs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseApplicationTest {

    @Test
    public void exitFinishesAllActivitiesAndMarksNormalExit() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The first start finds no key, so it counts as a normal exit, and onCreate then writes
        // the key that the next assertion finds.
        assertTrue(app.isLastNormalExit());
        assertTrue(Prefs.contains(app, BaseConfig.KEY_NORMAL_EXIT_FLAG));
        // 未调用 exitApp 的下一次启动
        app.onCreate();
        assertFalse(app.isLastNormalExit());

        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // Both activities were created after the app started, so exitApp must reach them; after it
        // runs the key is gone and the next onCreate reports a normal exit.
        app.exitApp();
        assertTrue(first.isFinishing() && second.isFinishing());
        assertFalse(Prefs.contains(app, BaseConfig.KEY_NORMAL_EXIT_FLAG));
        app.onCreate();
        assertTrue(app.isLastNormalExit());
    }
}

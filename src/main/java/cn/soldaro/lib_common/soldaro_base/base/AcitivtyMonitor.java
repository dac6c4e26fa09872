/*
 * Keeps a list of every live activity in the application by listening to lifecycle callbacks, so
 * that they can all be finished at once. install() registers the monitor with the Application.
 * From then on, onActivityCreated adds each activity and onActivityDestroyed removes it, while the
 * other callbacks only log when BaseConfig.IS_DEBUG is set. finishAll() calls finish() on each
 * tracked activity and then empties the list.
 */
package cn.soldaro.lib_common.soldaro_base.base;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.soldaro.lib_common.soldaro_base.BaseConfig;

import java.util.LinkedList;
import java.util.List;

/**
 * 基础activity 监视器
 */
public class AcitivtyMonitor implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AcitivtyMonitor";

    /**
     * Activities in creation order; holds only those created after install() and not yet
     * destroyed.
     */
    private final List<Activity> mActivitys = new LinkedList<>();

    public AcitivtyMonitor() {
        if (BaseConfig.IS_DEBUG) {
            Log.i(TAG, "constructor");
        }
    }

    public void install(Application application) {
        if (BaseConfig.IS_DEBUG) {
            Log.i(TAG, "install");
        }

        // Application lifecycle callbacks exist only from API level 14, so on older devices
        // nothing is registered and the list stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (BaseConfig.IS_DEBUG) {
                Log.i(TAG, "registerActivityLifecycleCallbacks");
            }
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (BaseConfig.IS_DEBUG) {
            Log.i(TAG, "onActivityCreated: " + activity.getClass().getSimpleName() + " ，bundle is null? "
                    + (savedInstanceState == null));
        }

        mActivitys.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (BaseConfig.IS_DEBUG) {
            Log.i(TAG, "onActivityStarted: " + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (BaseConfig.IS_DEBUG) {
            Log.i(TAG, "onActivityResumed: " + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (BaseConfig.IS_DEBUG) {
            Log.i(TAG, "onActivityPaused: " + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (BaseConfig.IS_DEBUG) {
            Log.i(TAG, "onActivityStopped: " + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (BaseConfig.IS_DEBUG) {
            Log.i(TAG, "onActivitySaveInstanceState: " + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (BaseConfig.IS_DEBUG) {
            Log.i(TAG, "onActivityDestroyed: " + activity.getClass().getSimpleName());
        }

        mActivitys.remove(activity);
    }

    public void finishAll() {
        if (BaseConfig.IS_DEBUG) {
            Log.i(TAG, "finishAll");
        }

        // finish() returns before the activity is destroyed, so onActivityDestroyed does not
        // remove entries during this loop. The list is cleared afterwards, and the later removals
        // then find nothing left to remove.
        for (Activity activity : mActivitys) {
            if (BaseConfig.IS_DEBUG) {
                Log.i(TAG, "call finish(): " + activity.getClass().getSimpleName());
            }
            activity.finish();
        }

        if (BaseConfig.IS_DEBUG) {
            Log.i(TAG, "clear activity list");
        }
        mActivitys.clear();
    }
}

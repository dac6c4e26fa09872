/*
 * Base Application that, in the main process only, installs an AcitivtyMonitor and tracks whether
 * the previous run ended through exitApp(). onCreate reads a flag in Prefs and then sets it.
 * exitApp() finishes every tracked activity and removes the flag. A flag still present at the next
 * start therefore means the last run ended without exitApp().
 */
package cn.soldaro.lib_common.soldaro_base.base;

import android.app.Application;
import android.os.StrictMode;
import android.support.annotation.CallSuper;
import android.util.Log;

import cn.soldaro.lib_common.soldaro_base.BaseConfig;
import cn.soldaro.lib_common.soldaro_base.util.Apps;
import cn.soldaro.lib_common.soldaro_base.util.Prefs;

/**
 * Application 基类
 */

public class BaseApplication extends Application {

    private final AcitivtyMonitor mAcitivtyMonitor = new AcitivtyMonitor();
    protected String mClazzName;
    private boolean mIsNormalExit;

    public BaseApplication() {
        mClazzName = getClass().getSimpleName();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-------- " + mClazzName + " --------");
        }
    }

    @Override
    public void onCreate() {
        // StrictMode is set up before super.onCreate(), so violations during the rest of start-up
        // are covered. With only penaltyLog, violations are logged and never stop the app.
        if (BaseConfig.IS_DEBUG) {
            configStrictMode();
        }

        super.onCreate();
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onCreate: ");
        }

        // Other processes of the app skip this block, so neither the monitor nor the exit flag is
        // touched there.
        if (isMainProcess()) {
            mAcitivtyMonitor.install(this);

            // 判断上次退出是不是正常退出
            mIsNormalExit = !Prefs.contains(this, BaseConfig.KEY_NORMAL_EXIT_FLAG);
            // 设置本次启动为 异常退出
            Prefs.put(this, BaseConfig.KEY_NORMAL_EXIT_FLAG, System.currentTimeMillis());

            if (BaseConfig.IS_DEBUG) {
                if (mIsNormalExit) {
                    Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  last exit normally !");
                } else {
                    Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  last exit not normal !");
                }
            }
        }
    }

    /**
     * 配置严格模式
     */
    private void configStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }

    public boolean isMainProcess() {
        return Apps.isMainProcess(this);
    }

    /**
     * Meaningful only after onCreate has run in the main process; in any other process it keeps
     * the field's default, false.
     */
    public boolean isLastNormalExit() {
        return mIsNormalExit;
    }

    /**
     * 退出App
     */
    @CallSuper
    public void exitApp() {
        if (BaseConfig.IS_DEBUG) {
            Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  exitApp: ");
        }

        // 关闭所有Activity
        mAcitivtyMonitor.finishAll();

        // 设置本次启动为 正常退出
        Prefs.remove(this, BaseConfig.KEY_NORMAL_EXIT_FLAG);
    }
}

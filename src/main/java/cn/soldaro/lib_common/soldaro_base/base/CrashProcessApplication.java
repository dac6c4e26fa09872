/*
 * An Application that registers itself as the default uncaught exception handler in onCreate. Any
 * uncaught throwable on any thread is then printed, shown through CrashActivity, and the process
 * is killed. Subclasses can override _openCrashPage or _exit to change either step.
 */
package cn.soldaro.lib_common.soldaro_base.base;

import android.app.Application;
import android.util.Log;

import cn.soldaro.lib_common.soldaro_base.BaseConfig;

/**
 * 统一处理程序未捕获异常
 */
public abstract class CrashProcessApplication extends Application implements Thread.UncaughtExceptionHandler {

    protected String mClazzName;

    public CrashProcessApplication(){
        mClazzName = getClass().getSimpleName();
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-------- " + mClazzName + " --------");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onCreate: ");
        // Replaces any previously installed default handler; that handler is never called
        // afterwards.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        _openCrashPage(e);
        // The crash page is requested before the process is killed.
        _exit();
    }

    protected void _openCrashPage(Throwable e) {
        CrashActivity.start(this, e);
    }

    protected void _exit() {
        // Killing its own pid ends every thread at once, so control never returns to the thread
        // that crashed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

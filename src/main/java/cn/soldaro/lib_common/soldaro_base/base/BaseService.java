/*
 * A base service that logs each lifecycle callback under BaseConfig.TAG_LIFE_CYCLE when IS_DEBUG
 * is on and provides toast helpers that use the service itself as the Context. onBind returns
 * null, so a subclass can only be started, not bound, unless it overrides onBind.
 */
package cn.soldaro.lib_common.soldaro_base.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.soldaro.lib_common.soldaro_base.BaseConfig;
import cn.soldaro.lib_common.soldaro_base.util.Toasts;

/**
 * 封装了Service常用参数以及部分功能, 简化 Service 开发
 */
public abstract class BaseService extends Service {

    /**
     * Simple name of the concrete subclass, used as the label in the lifecycle log lines.
     */
    protected String mClazzName;

    public BaseService() {
        mClazzName = getClass().getSimpleName();
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-------- " + mClazzName + " --------");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onCreate: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onStartCommand: ");
        // Delegating to super keeps the platform's default return value for the restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onBind: ");
        // A null binder gives bindService clients no interface to call.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onUnbind: ");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onRebind: ");
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        // Logs before super.onDestroy, so the log line comes before the platform teardown.
        if (BaseConfig.IS_DEBUG) Log.v(BaseConfig.TAG_LIFE_CYCLE, "-- " + mClazzName + " --  onDestroy: ");
        super.onDestroy();
    }

    protected void toast(String msg){
        // A Service is a Context, so it is passed straight to Toasts.
        Toasts.showShort(this, msg);
    }

    protected void toastLong(String msg){
        Toasts.showLong(this, msg);
    }
}

/*
 * Static helpers for package information. getVersionName reads versionName from the
 * PackageManager. isMainProcess compares this process's name with the package name.
 */
package cn.soldaro.lib_common.soldaro_base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * App 信息工具类
 */
public class Apps {

    private Apps() {
        // Throwing here blocks instantiation even through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 版本名, 取不到时为 null
     */
    public static String getVersionName(Context context) {
        try {
            // Looks up the app's own package with flags 0. NameNotFoundException is the only
            // failure case caught.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 当前进程名与包名相同即主进程
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        // Scans running processes for the entry whose pid equals this process's pid. That entry's
        // name equals the package name only in the default process, so ":remote"-style processes
        // return false.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) return context.getPackageName().equals(info.processName);
        }
        // Reached when no entry carries this pid.
        return false;
    }
}

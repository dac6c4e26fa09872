/*
 * Process-wide application object. It keeps a static reference to itself, through which the static
 * methods reach a message counter and a token string. At startup it applies a saved host name to
 * HttpConfig.BASE_URL. It also installs itself as the default uncaught exception handler, which
 * writes the stack trace to a file on external storage and then kills the process.
 */
package cn.soldaro.minshcampus;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.soldaro.lib_common.soldaro_base.util.Prefs;
import cn.soldaro.minshcampus.config.HttpConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class SoldaroApplication extends MultiDexApplication implements Thread.UncaughtExceptionHandler {
    private static SoldaroApplication mInstance;
    private int messageCount;
    private String mToken = "";
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex has to be installed in attachBaseContext, before any class from a secondary dex
        // file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so the static accessors such as getToken and setToken have an instance
        // for the rest of the process.
        mInstance = this;
        Thread.setDefaultUncaughtExceptionHandler(this);
        //主机地址动态配置
        String hostName = Prefs.getString(this, "host_name", "");
        // An empty or missing saved value leaves HttpConfig's own BASE_URL in place.
        if (!TextUtils.isEmpty(hostName)) {
            HttpConfig.BASE_URL = hostName;
        }
    }

    public static SoldaroApplication getmInstance() {
        return mInstance;
    }

    public static void setmInstance(SoldaroApplication mInstance) {
        SoldaroApplication.mInstance = mInstance;
    }

    public int addMessageCount() {
        // A negative count is clamped to zero before the increment, so from 0 or from -3 this
        // returns 1.
        if (messageCount < 0)
            messageCount = 0;
        return ++messageCount;
    }

    public int removeMessageCount() {
        // Never goes below zero: at 0 it returns 0 unchanged.
        if (messageCount > 0)
            --messageCount;
        return messageCount;
    }

    private String _getToken() {
        return mToken;
    }

    private void _setToken(String token) {
        this.mToken = token;
    }

    public static String getToken() {
        return mInstance._getToken();
    }

    public static void setToken(String token) {
        mInstance._setToken(token);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        this.saveUncaughtException(e);
        // The process ends right after the trace is saved, and no previously installed default
        // handler is called.
        Process.killProcess(Process.myPid());
    }

    private void saveUncaughtException(Throwable exception) {
        if (null == exception) {
            return;
        }
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(filePath, "soldaro_log.txt");
        FileWriter fw = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            exception.printStackTrace(printWriter);
            // This FileWriter does not append, so the file holds only the most recent crash.
            fw = new FileWriter(file);
            fw.write("错误日志,请联系示例开发人员:" + writer.getBuffer().toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

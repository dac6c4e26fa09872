/*
 * Handler that forwards messages to an IHandler held only through a WeakReference, so queued
 * messages do not keep the target reachable; once the target is collected or release has run,
 * messages are dropped.
 */
package cn.soldaro.lib_common.soldaro_base.message.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 安全的Handler。
 */

public final class SafeHandler<T extends IHandler> extends Handler {

    private WeakReference<T> mReference;

    public SafeHandler(T t) {
        mReference = new WeakReference<>(t);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (mReference == null) {
            return;
        }
        IHandler handler = mReference.get();
        if (handler == null) {
            return;
        }
        handler.handleMessage(msg);
    }

    public void clear() {
        // A null token matches every pending callback and message.
        removeCallbacksAndMessages(null);
    }

    public final void release() {
        clear();
        if (mReference != null) {
            mReference.clear();
            mReference = null;
        }
    }


}

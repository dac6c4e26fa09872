/*
 * Callback that a SafeHandler forwards each of its messages to.
 */
package cn.soldaro.lib_common.soldaro_base.message.handler;

import android.os.Message;

/**
 * Handler回调接口。
 *
 */
public interface IHandler {
    void handleMessage(Message msg);
}

/*
 * Callbacks a presenter needs from its view: a message display and a Context.
 */
package cn.soldaro.lib_common.soldaro_base.mvp;

import android.content.Context;

/**
 * MVP 中的 View
 */
public interface IView {

    void show_message(String msg);

    Context context();
}

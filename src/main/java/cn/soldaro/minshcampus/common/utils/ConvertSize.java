/*
 * Converts a dp length to pixels for a context by delegating to Windows.dp2px.
 */
package cn.soldaro.minshcampus.common.utils;

import android.content.Context;

import cn.soldaro.lib_common.soldaro_base.util.Windows;

public class ConvertSize {

    public static int dp2px(Context context, float dp) {
        return Windows.dp2px(context, dp);
    }
}
